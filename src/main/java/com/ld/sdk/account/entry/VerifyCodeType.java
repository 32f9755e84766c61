package com.ld.sdk.account.entry;

/**
 * What an SMS code is asked for; AccountMgr.getType turns each into the service's smstype.
 */
public enum VerifyCodeType {
    TYPE_FIND_PASSWORD_CODE,
    TYPE_BANG_PHONE_CODE,
    TYPE_UNBIND_PHONE_CODE,
    TYPE_RECEIVE_PACKAGE,
    TYPE_USER_GET_VERIFY_SMS_PHONE,
    TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS,
    TYPE_LOGOFF_ACCOUNT
}
