/*
 * Reads and writes app settings in the private SharedPreferences file "settings": the accent
 * colour, theme style id, night mode, and first-open and notification flags. When a key is absent,
 * getters return fixed defaults, such as "system" for night mode and true for both flags. Each
 * setter writes through the one editor made in the constructor and calls apply(), which saves
 * asynchronously.
 */
package com.calleza.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calleza.quotespro.R;

public class AppPreferences {
    private static String PREF_NAME = "settings";
    private static String KEY_COLOR = "color";
    private static String KEY_THEME="theme";
    private static String KEY_NIGHT_MODE="nightmode";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    public AppPreferences(Context c) {
        prefs=c.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        editor=prefs.edit();
    }

    public int getColor(){
        return prefs.getInt(KEY_COLOR, 0xfff67f21);
    }
    public String getNightMode(){
        return prefs.getString(KEY_NIGHT_MODE, "system");
    }

    public Boolean isFirstOpen(){
        return prefs.getBoolean("firstopen", true);
    }

    /**
     * Stores a style resource id and falls back to R.style.AppTheme when unset.
     */
    public int getTheme(){return prefs.getInt(KEY_THEME,R.style.AppTheme);}


    public void setColor(int color){
        editor.putInt(KEY_COLOR,color);
        editor.apply();
    }
    public void setNightMode(String value){
        editor.putString(KEY_NIGHT_MODE, value);
        editor.apply();
    }

    public void setFirstOpen(Boolean val){
        editor.putBoolean("firstopen", val);
        editor.apply();
    }

    public Boolean getNotification(){
        return prefs.getBoolean("noti", true);
    }

    public void setNotification(Boolean val){
        editor.putBoolean("noti", val);
        editor.apply();
    }

    public void setTheme(int theme){
        editor.putInt(KEY_THEME,theme);
        editor.apply();
    }
}
