/*
 * Holds a single int field, msgType, with no other members.
 */
package com.ld.sdk.account.entry.info;

public class AccountMsgInfo {
    public int msgType;
}
