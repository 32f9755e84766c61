/*
 * Yes/no checks on a Session's fields. The isbindwxqq checks treat 1 as WeChat only, 2 as QQ only
 * and 3 as both; any other value counts as neither.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ld.sdk.account.entry.info.Session;

public class SessionUtils {

  public static boolean hasMobile(@NonNull Session session) {
    return !TextUtils.isEmpty(session.mobile);
  }

  public static boolean isQqBound(@NonNull Session session) {
    int bindState = session.isbindwxqq;
    return bindState == 2 || bindState == 3;
  }

  public static boolean isWechatBound(@NonNull Session session) {
    int bindState = session.isbindwxqq;
    return bindState == 1 || bindState == 3;
  }

  public static boolean hasRealName(@NonNull Session session) {
    return !TextUtils.isEmpty(session.realName);
  }
}
