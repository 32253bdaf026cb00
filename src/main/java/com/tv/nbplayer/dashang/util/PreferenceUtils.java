/*
 * Thin wrapper over one SharedPreferences file: the getters fall back to the default they are
 * given, and each setter saves its value at once.
 */
package com.tv.nbplayer.dashang.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private final SharedPreferences sp;

    /**
     * 应用全局的配置文件，与由哪个 Activity 创建无关
     */
    public PreferenceUtils(Context context) {
        // Builds the same name the framework uses for its default preferences file.
        this(context, context.getPackageName() + "_preferences");
    }

    public PreferenceUtils(Context context, String name) {
        // Uses the application context, so holding this object does not keep an Activity alive.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBooleanPreference(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void setBooleanPreference(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // it already sees the value.
        sp.edit().putBoolean(key, value).apply();
    }

    public int getIntPreference(String key, int def) {
        return sp.getInt(key, def);
    }

    public void setIntPreference(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getStringPreference(String key, String def) {
        return sp.getString(key, def);
    }

    public void setStringPreference(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
