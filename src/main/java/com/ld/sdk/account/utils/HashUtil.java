/*
 * Computes MD5 digests as hex text and checks whether a string is all digits, keeping no state.
 * md5Hex passes its digest to toHexString and gets uppercase hex. md5String hashes the string's
 * bytes in the platform default charset and builds lowercase hex itself, so the two give different
 * letter case for the same input.
 */
package com.ld.sdk.account.utils;

import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提供有关hash的方法
 * <p/>
 * 提供的方法有:
 * <ul>
 * <li>md5字符串.{@link #md5String(String)}</li>
 * <li>byte数组的md5.{@link #md5Hex(byte[])}</li>
 * <li>判断是否是数字 {@link #isDigits(String)}</li>
 * </ul>
 * <p/>
 */

public class HashUtil {


    /**
     * 返回MD5校验和
     */
    public static String md5Hex(byte[] bytes) {
        // Any failure, including a missing MD5 provider, makes this return null rather than throw.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            return toHexString(md.digest());
        } catch (Exception e) {
            Log.getStackTraceString(e);
            return null;
        }
    }

    /**
     * 以十六进制进行编码
     */
    public static String toHexString(byte[] bytes) {
        char[] hex = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Each byte becomes two characters, high nibble first: for 0x3C, (0x3C & 0xF0) >>> 4
            // is 3 and 0x3C & 0x0F is 12, giving "3C".
            sb.append(hex[(bytes[i] & 0xF0) >>> 4]);
            sb.append(hex[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 返回MD5字符串
     */
    public static String md5String(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] bytes = text.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte[] digest = md.digest();

            String md5Str = "";
            for (byte b : digest) {
                int v = b & 0xFF;
                String s = Integer.toHexString(v);
                // Integer.toHexString drops leading zeros, so byte 0x05 gives "5" and is padded to
                // "05", keeping two characters per byte.
                if (s.length() == 1) {
                    s = "0" + s;
                }
                md5Str += s;
            }
            return md5Str;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断是否是数字
     */
    public static boolean isDigits(String str) {
        // The * quantifier also matches the empty string, so "" returns true; a sign, space or
        // decimal point returns false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();

    }

}
