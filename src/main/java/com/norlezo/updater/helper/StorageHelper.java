package com.norlezo.updater.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. init must run (AppController.onCreate) before anything is read or
 * written.
 */
public class StorageHelper {
    private static final String PREFERENCES_NAME = "updater_preferences";
    private static StorageHelper instance;
    private SharedPreferences mPreferences;

    public static synchronized StorageHelper getInstance() {
        if (instance == null) {
            instance = new StorageHelper();
        }
        return instance;
    }

    public void init(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void putPreferences(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key was never stored.
     */
    public String getPreferences(String key) {
        return mPreferences.getString(key, null);
    }

    public void putBoolPreferences(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putLongPreferences(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Returns 0 when the key was never stored.
     */
    public long getLongPreferences(String key) {
        return mPreferences.getLong(key, 0);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
