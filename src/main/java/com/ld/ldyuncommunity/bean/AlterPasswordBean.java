/*
 * Holds the phone number and password for a password change, both set by the constructor.
 */
package com.ld.ldyuncommunity.bean;

/**
 * 修改密码
 **/

public class AlterPasswordBean {
    public String phone;
    public String password;

    public AlterPasswordBean(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
