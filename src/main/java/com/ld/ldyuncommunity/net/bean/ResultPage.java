/*
 * Response wrapper whose data is a Page; the getters delegate to that page, so a missing page
 * reads as count 0, total 0 and null results.
 */
package com.ld.ldyuncommunity.net.bean;

import app.net.ApiConfig;

import java.io.Serializable;
import java.util.List;

public class ResultPage<T> implements IResult, Serializable {
    public int code;
    public String msg;
    public Page<T> data;

    public int getCount() {
        return data != null ? data.getCount() : 0;
    }

    public List<T> getResults() {
        return data != null ? data.getResults() : null;
    }

    public int getTotal() {
        return data != null ? data.getTotal() : 0;
    }

    @Override
    public boolean isOk() {
        return code == ApiConfig.getSucceedCode();
    }
}
