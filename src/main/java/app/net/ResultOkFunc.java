/*
 * RxJava function that turns a Result envelope into its isOk() flag, for use in filter or map
 * steps.
 */
package app.net;

import com.ld.ldyuncommunity.net.bean.Result;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * App result matcher
 */
public class ResultOkFunc implements Function<Result, Boolean> {

    @Override
    public Boolean apply(@NonNull Result result) throws Exception {
        return result.isOk();
    }
}
