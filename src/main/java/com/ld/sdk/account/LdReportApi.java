/*
 * Declares the reporting operations an implementation must offer: activity pause and resume hooks,
 * setup from an Application or a Context, login, role, purchase, register and custom event
 * reports, plus three int getters. Most parameters have only positional names.
 */
package com.ld.sdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface LdReportApi {
    void activityPause(Activity activity);

    void activityResume(Activity activity);

    String getReportGameId();

    void init(Application application);

    void initReportSdk(Context context);

    int isCoupon();

    int isLdbit();

    int isVip();

    void onLogin();

    void onReportRoleInfo(String paramString1, String paramString2);

    void setPurchase(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean, int paramInt);

    void setRegister(String paramString1, boolean paramBoolean, String paramString2);

    void userEvent(String paramString1, String paramString2, String paramString3);
}
