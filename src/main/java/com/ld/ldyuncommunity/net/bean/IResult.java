/*
 * Success check implemented by the response wrapper types.
 */
package com.ld.ldyuncommunity.net.bean;

public interface IResult {
    /**
     * 是否成功
     */
    boolean isOk();
}
