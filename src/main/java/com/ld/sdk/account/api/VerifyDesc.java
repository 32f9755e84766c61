/*
 * Static validators for login, registration, phone, SMS code, real-name and profile inputs. Each
 * check runs its rules in a fixed order and returns the first failing message, so a form shows one
 * problem at a time. Helpers chain: phoneAndCodePasswordValidation checks the phone, then the
 * code, then the password. The two methods that take a Context show the message as a toast and
 * return a boolean instead.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.widget.Toast;

import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.listener.LoginListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The input rules of the account screens. Each String check gives "" when the input is good,
 * otherwise the message the screen shows.
 */
public class VerifyDesc {
    /**
     * Eleven digits starting with 1 and then 3 to 9: 13812345678 passes, 12812345678 fails.
     */
    private static final String PHONE = "^1[3-9]\\d{9}$";
    private static final String CODE = "^\\d{4,6}$";
    private static final String USER_NAME = "^[A-Za-z0-9]{6,20}$";
    /**
     * Two to fifteen characters, each a CJK ideograph from U+4E00 to U+9FA5 or the middle dot.
     * Latin letters and spaces fail.
     */
    private static final String REAL_NAME = "^[\\u4e00-\\u9fa5·]{2,15}$";
    private static final String CARD = "^\\d{17}[\\dXx]$";
    /**
     * Weights for the first 17 digits of an ID number. CARD_CHECKS maps the weighted sum mod 11 to
     * the expected last character.
     */
    private static final int[] CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CARD_CHECKS = "10X98765432";

    /**
     * Checks a login by its mode; a bad one is reported to the listener with 1004.
     */
    public static boolean checkLogin(LoginInfo loginInfo, LoginListener listener) {
        String check;
        // Mode "phone" checks the phone and takes auth as the SMS code, and "auto" needs a stored
        // uid and auth. Any other mode, including null, is treated as account plus password.
        if ("phone".equals(loginInfo.loginmode)) {
            check = phoneAndCodeValidation(loginInfo.phone, loginInfo.auth);
        } else if ("auto".equals(loginInfo.loginmode)) {
            check = isEmpty(loginInfo.uid) || isEmpty(loginInfo.auth) ? "登录已失效，请重新登录" : "";
        } else if (isEmpty(loginInfo.username)) {
            check = "请输入账号";
        } else {
            check = isEmpty(loginInfo.password) ? "请输入密码" : "";
        }
        if (!check.isEmpty()) {
            listener.callback(1004, check, null);
            return false;
        }
        return true;
    }

    public static String accountRegister(String userName, String password, String password2) {
        if (isEmpty(userName)) {
            return "请输入账号";
        }
        // "abc12" fails for length and "user_01" fails for the underscore.
        if (!userName.matches(USER_NAME)) {
            return "账号为6-20位字母或数字";
        }
        String check = password(password);
        // The confirmation is compared only after the password itself passes; a null password2
        // then gives the mismatch message.
        if (check.isEmpty() && !password.equals(password2)) {
            return "两次输入的密码不一致";
        }
        return check;
    }

    public static String phoneValidation(String phone) {
        if (isEmpty(phone)) {
            return "请输入手机号";
        }
        return phone.matches(PHONE) ? "" : "请输入正确的手机号";
    }

    public static String phoneAndCodeValidation(String phone, String code) {
        String check = phoneValidation(phone);
        if (!check.isEmpty()) {
            return check;
        }
        if (isEmpty(code)) {
            return "请输入验证码";
        }
        return code.matches(CODE) ? "" : "验证码格式不正确";
    }

    public static String phoneAndCodePasswordValidation(String phone, String password, String code) {
        String check = phoneAndCodeValidation(phone, code);
        return check.isEmpty() ? password(password) : check;
    }

    public static String verifyIdCard(String card, String realName) {
        if (isEmpty(realName)) {
            return "请输入真实姓名";
        }
        if (!realName.matches(REAL_NAME)) {
            return "请输入正确的姓名";
        }
        if (isEmpty(card)) {
            return "请输入身份证号";
        }
        return isIdCard(card) ? "" : "请输入正确的身份证号";
    }

    /**
     * Shows the message itself when the password is refused.
     */
    public static boolean passwordValidation(Context context, String password, String confirm) {
        String check = password(password);
        if (check.isEmpty() && !password.equals(confirm)) {
            check = "两次输入的密码不一致";
        }
        return show(context, check);
    }

    /**
     * Shows the message itself when the nickname is refused.
     */
    public static boolean nickNameValidation(Context context, String nickName) {
        String check = "";
        // A nickname made only of spaces counts as empty. The limit of 12 counts Java chars, so a
        // Chinese character counts as one.
        if (isEmpty(nickName) || nickName.trim().isEmpty()) {
            check = "请输入昵称";
        } else if (nickName.length() > 12) {
            check = "昵称不能超过12个字符";
        }
        return show(context, check);
    }

    public static String password(String password) {
        if (isEmpty(password)) {
            return "请输入密码";
        }
        // Only the length is checked: 6 to 20 UTF-16 units of any kind.
        return password.length() >= 6 && password.length() <= 20 ? "" : "密码长度为6-20位";
    }

    /**
     * 18 digits (the last may be X) with a real birth date and the right check digit.
     */
    private static boolean isIdCard(String card) {
        if (!card.matches(CARD)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects dates such as month 13 or February 30 instead of rolling
        // them over. A birth date later than now is also rejected.
        format.setLenient(false);
        try {
            Date birth = format.parse(card.substring(6, 14));
            if (birth.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        // The sum is each of the first 17 digits times its weight. A sum with remainder 0 expects
        // '1' as the last character, and remainder 2 expects 'X'.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * CARD_WEIGHTS[i];
        }
        // Upper-casing first lets a lower-case x pass.
        return Character.toUpperCase(card.charAt(17)) == CARD_CHECKS.charAt(sum % 11);
    }

    private static boolean show(Context context, String check) {
        if (check.isEmpty()) {
            return true;
        }
        // A null context still gives false, only without a toast.
        if (context != null) {
            Toast.makeText(context, check, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
