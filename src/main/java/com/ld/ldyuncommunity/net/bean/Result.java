/*
 * Response wrapper holding a single data item; isOk compares code with ApiConfig's success code,
 * and msg has no getter.
 */
package com.ld.ldyuncommunity.net.bean;

import app.net.ApiConfig;

import java.io.Serializable;

public class Result<T> implements IResult, Serializable {
    public T data;
    public int code;
    public String msg;

    public T getData() {
        return data;
    }

    @Override
    public boolean isOk() {
        return code == ApiConfig.getSucceedCode();
    }
}
