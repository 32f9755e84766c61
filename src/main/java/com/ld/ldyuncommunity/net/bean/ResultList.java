/*
 * Response wrapper whose data is a list, exposed through getResults; success means code equals
 * ApiConfig's success code.
 */
package com.ld.ldyuncommunity.net.bean;

import app.net.ApiConfig;

import java.io.Serializable;
import java.util.List;

public class ResultList<T> implements IResult, Serializable {
    public int code;
    public String msg;
    public List<T> data;

    public List<T> getResults() {
        return data;
    }

    @Override
    public boolean isOk() {
        return code == ApiConfig.getSucceedCode();
    }
}
