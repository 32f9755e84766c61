/*
 * Every read and write goes through one SDK Preference created with the name "community", so all
 * keys share one namespace. Getters take the caller's default, except getString.
 */
package app.util;

import android.content.Context;

import com.ld.sdk.common.tools.pref.Preference;

/**
 * The app's settings, in one preferences file.
 */
public final class PrefUtil {

    private static final Preference PREFERENCE = new Preference("community");

    private PrefUtil() {
    }

    public static int getInt(Context context, String key, int def) {
        return PREFERENCE.getPrefInt(context, key, def);
    }

    public static void putInt(Context context, String key, int value) {
        PREFERENCE.setPrefInt(context, key, value);
    }

    /**
     * A missing key yields "" rather than null, so callers test for emptiness, as ListPrefs does.
     */
    public static String getString(Context context, String key) {
        return PREFERENCE.getPrefString(context, key, "");
    }

    public static void putString(Context context, String key, String value) {
        PREFERENCE.setPrefString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return PREFERENCE.getPrefBoolean(context, key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PREFERENCE.setPrefBoolean(context, key, value);
    }
}
