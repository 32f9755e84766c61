/*
 * Wraps one named Android SharedPreferences file, chosen by the constructor argument, with typed
 * getters and setters plus key checks, removal and clearing. The instance keeps only the file
 * name, and every method reopens the file from the Context it is given. Writers differ in how they
 * persist. The boolean, float, int and long setters, clearPreference and clearKey commit
 * synchronously. The string and string-set setters and removePre apply asynchronously.
 */
package com.ld.sdk.common.tools.pref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class Preference {

    public final static String MSG_TAG                   = "msgSet";
    public final static String COUPON_TAG                = "couponSet";
    public final static String GIFT_TAG                  = "giftSet";
    public final static String MY_GIFT_TAG               = "myGiftSet";
    public final static String DIALOG_MSG_TAG            = "dialogMsgSet";
    public final static String DIALOG_ERERYDAY_MSG_TAG   = "dialogEveryDayMsgSet";
    public final static String DIALOG_COUPON_TAG         = "dialogCouponSet";
    public final static String INVISIBLE_USERINFO        = "Invisible_UserInfo";
    public final static String PHONE_STATE_PERMISSION        = "phone_state_permission";

    private String name;

    public Preference(String prefName) {
        this.name = prefName;
    }

    /**
     * @param context 获取preference模式
     * @return SharedPreferences对象
     */
    private SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app; the platform caches the returned object per
        // name, so the repeated lookups in every method reuse one instance.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 从SharedPreferences对象根据key获取对于数值所对应的类型，boolean
     */
    public boolean getPrefBoolean(Context context, String key, boolean dft) {
        // Returns dft only when the key is absent; a key stored under a different type makes the
        // platform throw ClassCastException instead of falling back.
        return getSharedPreferences(context).getBoolean(key, dft);
    }
    
    /**
     * 从SharedPreferences对象根据key获取对于数值所对应的类型，float
     */
    public float getPrefFloat(Context context, String key, float dft) {
        return getSharedPreferences(context).getFloat(key, dft);
    }

    /**
     * 从SharedPreferences对象根据key获取对于数值所对应的类型，int
     */
    public int getPrefInt(Context context, String key, int dft) {
        return getSharedPreferences(context).getInt(key, dft);
    }

    /**
     * 从SharedPreferences对象根据key获取对于数值所对应的类型，long
     */
    public long getPrefLong(Context context, String key, long dft) {
        return getSharedPreferences(context).getLong(key, dft);
    }

    /**
     * 从SharedPreferences对象根据key获取对于数值所对应的类型，String
     */
    public String getPrefString(Context context, String key, String dft) {
        return getSharedPreferences(context).getString(key, dft);
    }

    /**
     * Returns null, not an empty set, when the key is absent; the platform documents that the
     * returned set must not be modified, so callers should copy it before changing it.
     */
    public Set getPrefStringSet(Context context, String key) {
        return getSharedPreferences(context).getStringSet(key,null);
    }

    /**
     * 设置Preferences对象，boolean
     */
    public void setPrefBoolean(Context context, String key, boolean value) {
        // commit writes to disk on the calling thread and returns a success flag, which is ignored
        // here.
        getSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 设置Preferences对象，float
     */
    public void setPrefFloat(Context context, String key, float value) {
        getSharedPreferences(context).edit().putFloat(key, value).commit();
    }

    /**
     * 设置Preferences对象，int
     */
    public void setPrefInt(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * 设置Preferences对象，long
     */
    public void setPrefLong(Context context, String key, long value) {
        getSharedPreferences(context).edit().putLong(key, value).commit();
    }

    /**
     * 设置Preferences对象，String
     */
    public void setPrefString(Context context, String key, String value) {
        // Unlike the numeric setters, apply updates memory at once and writes to disk in the
        // background, so the write is not yet on disk when this returns.
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public void setPrefStringSet(Context context, String key, Set value) {
        getSharedPreferences(context).edit().putStringSet(key, value).apply();
    }

    /**
     * @param key 判断key值是否存在
     * @return boolean
     */
    public boolean hasKey(Context context, String key) {
        return getSharedPreferences(context).contains(key);
    }

    /**
     * @param key 根据key值移除preferences的某个值
     */
    public void removePre(Context context, String key) {
        // Same removal as clearKey, but through apply, so the disk write happens asynchronously.
        getSharedPreferences(context).edit().remove(key).apply();
    }

    /**
     * 清空preferences中的缓存
     */
    public void clearPreference(Context context) {
        // Removes every key in this file, not just those named by the constants, and writes
        // synchronously.
        getSharedPreferences(context).edit().clear().commit();
    }


    /**
     * 清空preferences中的key
     */
    public void clearKey(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).commit();
    }

}
