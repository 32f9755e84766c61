/*
 * Callback that receives the LDQInfoResult, as the version-information query uses it.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.LDQInfoResult;

public interface LDQInfoListener {
    void callback(LDQInfoResult result);
}
