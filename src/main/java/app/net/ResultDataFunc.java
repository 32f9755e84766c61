/*
 * RxJava function that unwraps a Result envelope to its data payload, for use in a map step.
 */
package app.net;

import com.ld.ldyuncommunity.net.bean.Result;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * App data matcher
 */
public class ResultDataFunc<T> implements Function<Result<T>, T> {

    @Override
    public T apply(@NonNull Result<T> result) throws Exception {
        return result.getData();
    }
}
