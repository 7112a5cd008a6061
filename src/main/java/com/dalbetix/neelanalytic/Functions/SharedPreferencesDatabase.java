package com.dalbetix.neelanalytic.Functions;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (login state, user, last temperature) in one SharedPreferences file.
 */
public class SharedPreferencesDatabase {
    private static final String NAME = "neelanalytic";
    private final Context context;
    private SharedPreferences sharedPreferences;

    public SharedPreferencesDatabase(Context context) {
        this.context = context;
    }

    public void createDatabase() {
        sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void addData(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /** A key never stored reads as "". */
    public String getData(String key) {
        return sharedPreferences.getString(key, "");
    }
}
