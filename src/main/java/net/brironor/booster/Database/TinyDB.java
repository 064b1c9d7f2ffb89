/*
 * Stores a string list as one preference value by joining its elements with a unit-separator
 * character, and splits that value back into a list on read.
 */
package net.brironor.booster.Database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps lists of strings in the default SharedPreferences, one list a key, in order.
 */
public class TinyDB {

    /**
     * An element that itself contains this character would come back as two elements.
     */
    private static final String SEPARATOR = "\u001F";

    private SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<String> getListString(String key) {
        // A missing key reads as an empty string, which TextUtils.split turns into an empty list,
        // so unsaved and saved-empty lists look the same.
        return new ArrayList<String>(Arrays.asList(TextUtils.split(preferences.getString(key, ""), SEPARATOR)));
    }

    public void putListString(String key, ArrayList<String> list) {
        // commit writes before returning, so a read straight after sees the new list.
        preferences.edit().putString(key, TextUtils.join(SEPARATOR, list)).commit();
    }
}
