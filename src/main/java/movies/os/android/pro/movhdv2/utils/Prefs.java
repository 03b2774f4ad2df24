/*
 * Wraps one private preferences file in typed get and set pairs. Each getter returns its second
 * argument when the key is absent.
 */
package movies.os.android.pro.movhdv2.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file, named by UtilsX.MONSTER_SDK_DATA_STORED_KEY: the remote
 * config and every flag go through it.
 */
public class Prefs {
    private SharedPreferences preferences;

    public Prefs(Context context) {
        // Every instance opens the same file, so a value set through one is seen by all.
        preferences = context.getSharedPreferences(UtilsX.MONSTER_SDK_DATA_STORED_KEY, Context.MODE_PRIVATE);
    }

    public String getString(String key, String value) {
        return preferences.getString(key, value);
    }

    public void setString(String key, String value) {
        // The apply call changes memory at once and writes to disk in the background, so a
        // following get sees the value but a failed disk write is not reported.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean value) {
        return preferences.getBoolean(key, value);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInteger(String key, int value) {
        return preferences.getInt(key, value);
    }

    public void setInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
