/*
 * Sends debug-level messages to Android's log, under the tag Unfollowers unless a tag is given.
 */
package com.example.administrator.myinstaapp.utils;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "Unfollowers";

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
