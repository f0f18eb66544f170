/*
 * Reads and writes int and boolean values in a second private SharedPreferences file, so the same
 * key can hold different values here and in PreferencesUtils.
 */
package win.sanyuehuakai.bluetooth.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * DATAUtil1's own settings store, kept apart from PreferencesUtils so its keys do not mix.
 */
public class PreferencesUtils1 {
    public static final String PREFERENCE_NAME = "bluetooth1";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putInt(Context context, String key, int value) {
        // Synchronous commit; the result tells whether the write was saved.
        return prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * Unlike PreferencesUtils, every read here needs an explicit default.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
