/*
 * Reads and writes two keys of the ad_prefs preferences file; every instance opens the same file,
 * so instances made anywhere see the same values.
 */
package com.example.administrator.myinstaapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad state kept in the app's SharedPreferences: the last ad time (a decimal string of epoch
 * seconds, "" until set) and whether a donation has switched ads off.
 */
public class AdPrefs {

    private static final String LAST_AD_TIME = "last_ad_time";
    private static final String ADS_DISABLED = "ads_disabled";

    private final SharedPreferences prefs;

    private AdPrefs(Context context) {
        prefs = context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    }

    public static AdPrefs getInstance(Context context) {
        // The application context is kept, so an instance never holds on to an Activity.
        return new AdPrefs(context.getApplicationContext());
    }

    public String getLastAdTime() {
        return prefs.getString(LAST_AD_TIME, "");
    }

    public void setLastAdTime(String time) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new time.
        prefs.edit().putString(LAST_AD_TIME, time).apply();
    }

    public boolean isAdsDisabled() {
        return prefs.getBoolean(ADS_DISABLED, false);
    }

    public void setAdsDisabled(boolean disabled) {
        prefs.edit().putBoolean(ADS_DISABLED, disabled).apply();
    }
}
