package app.net;

import com.ld.ldyuncommunity.net.bean.Result;

import g.a.r0.e_2;
import g.a.v0.o;

/**
 * App result matcher
 */
public class ResultOkFunc implements o<Result, Boolean> {

    /**
     * The result must be non-null. Maps isOk() to a Boolean.
     */
    @Override
    public Boolean apply(@e_2 Result result) throws Exception {
        return result.isOk() ? Boolean.TRUE: Boolean.FALSE;
    }
}
