package app.net;

import com.ld.ldyuncommunity.net.bean.Result;

import g.a.r0.e_2;
import g.a.v0.o;

/**
 * App data matcher
 */
public class ResultDataFunc<T> implements o<Result<T>, T> {

    /**
     * Returns getData() as it is, including null.
     */
    @Override
    public T apply(@e_2 Result<T> result) throws Exception {
        return result.getData();
    }
}
