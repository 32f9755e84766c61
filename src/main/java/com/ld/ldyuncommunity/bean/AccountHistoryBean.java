package com.ld.ldyuncommunity.bean;

import android.text.TextUtils;

/**
 * A saved login: account and password. Two entries are the same saved login when their accounts
 * match.
 */
public class AccountHistoryBean {
    private String accountNumber;
    private String password;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AccountHistoryBean && TextUtils.equals(accountNumber, ((AccountHistoryBean) o).accountNumber);
    }

    @Override
    public int hashCode() {
        return accountNumber != null ? accountNumber.hashCode() : 0;
    }
}
