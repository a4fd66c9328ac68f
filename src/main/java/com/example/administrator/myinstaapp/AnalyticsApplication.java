/*
 * Caches one tracker per TrackerName: getTracker creates it on the first request and returns that
 * same instance afterwards.
 */
package com.example.administrator.myinstaapp;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one analytics tracker per kind for the whole app.
 */
public class AnalyticsApplication extends Application {

    public enum TrackerName { APP_TRACKER }

    private final Map<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized because the HashMap is not thread-safe, and two first calls could otherwise
     * create two trackers.
     */
    public synchronized Tracker getTracker(TrackerName name) {
        if (!trackers.containsKey(name)) {
            trackers.put(name, new Tracker());
        }
        return trackers.get(name);
    }
}
