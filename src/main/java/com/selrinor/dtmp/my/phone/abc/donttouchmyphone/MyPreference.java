/*
 * Keeps a single SharedPreferences file open behind a process-wide singleton and offers typed
 * save/read pairs, one pair per setting, with the caller choosing the key. Each setter writes
 * synchronously with commit, so the value is on disk before the method returns. Each getter falls
 * back to a fixed default when the key is absent: 0, false or an empty string for most, 4 for both
 * delays, 2 for tips and 3 for the main setting. A key must be read with the same type its setter
 * wrote, because SharedPreferences throws ClassCastException when the stored type differs.
 */
package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {
    /**
     * Created on the first getInstance call and then shared by every caller in the process.
     */
    private static MyPreference myPreference;
    private SharedPreferences sharedPreferences;

    /**
     * Only the context from the first call is used; later calls ignore their argument and return
     * the existing instance.
     */
    public static MyPreference getInstance(Context context) {
        if (myPreference == null) {
            myPreference = new MyPreference(context);
        }
        return myPreference;
    }

    private MyPreference(Context context) {
        // MODE_PRIVATE makes the file readable only by this app.
        sharedPreferences = context.getSharedPreferences("YourCustomNamedPreference", Context.MODE_PRIVATE);
    }

    public void saveData(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // commit blocks until the write finishes, and its success flag is not checked; every
        // setter below follows the same edit, put, commit pattern.
        editor.commit();
    }

    public int getData(String key) {
        return sharedPreferences != null ? sharedPreferences.getInt(key, 0) : 0;
    }

    public void put_text_size(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as a string, which is what get_text_size reads back.
        editor.putString(key, String.valueOf(value));
        editor.commit();
    }

    /**
     * Returns the text stored by put_text_size, for example "18" after put_text_size(key, 18), or
     * "" when nothing is stored, so a caller has to handle "" before parsing it as a number.
     */
    public String get_text_size(String key) {
        return sharedPreferences != null ? sharedPreferences.getString(key, "") : "";
    }

    public void save_tone(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * The default 0 is used by SettingActivity as an index into its tone array, so with nothing
     * saved the first tone is chosen.
     */
    public int get_tone(String key) {
        return sharedPreferences != null ? sharedPreferences.getInt(key, 0) : 0;
    }

    public void save_vol(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean get_vol(String key) {
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, false) : false;
    }

    public void set_sw(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean get_sw(String key) {
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, false) : false;
    }

    public void set_inst(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean get_inst(String key) {
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, false) : false;
    }

    public void save_pass(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * SettingActivity treats the empty-string default as meaning that no PIN has been set yet.
     */
    public String get_pass(String key) {
        return sharedPreferences != null ? sharedPreferences.getString(key, "") : "";
    }

    public void set_vib(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean get_vib(String key) {
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, false) : false;
    }

    public void set_mode(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean get_mode(String key) {
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, false) : false;
    }

    public void set_surface_delay(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int get_surface_delay(String key) {
        // Reads 4 when the key has never been written; get_pocket_delay below uses the same
        // default.
        return sharedPreferences != null ? sharedPreferences.getInt(key, 4) : 4;
    }

    public void set_pocket_delay(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int get_pocket_delay(String key) {
        return sharedPreferences != null ? sharedPreferences.getInt(key, 4) : 4;
    }

    public void set_tips_ad(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int get_tips_ad(String key) {
        // Reads 2 when the key has never been written.
        return sharedPreferences != null ? sharedPreferences.getInt(key, 2) : 2;
    }

    public void set_main_set(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int get_main_set(String key) {
        // Reads 3 when the key has never been written.
        return sharedPreferences != null ? sharedPreferences.getInt(key, 3) : 3;
    }


}
