/*
 * Test helper. open points the API client at the local ApiServer and starts ActivityHome with that
 * server's token, waitUntil pumps the main looper until a condition holds, and rows reads the
 * account names off the list.
 */
package com.example.administrator.myinstaapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.administrator.myinstaapp.Pojo.FollowUserDataType;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import api.ApiServer;
import follow.unfollow.R;

/** Starts ActivityHome against the API stand-in as the program is started, and reads its screen. */
public class ScreenDriver {

    public static ActivityHome open(ApiServer server) {
        // This is a JVM-wide property, so it must be set before setup triggers the first requests,
        // and it stays set for later tests.
        System.setProperty("api.base", server.baseUrl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHome.class)
                .putExtra("AUTH_TOKEN", server.accounts.token);
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(ActivityHome.class, intent).setup().get();
    }

    /** Runs the main looper, with real time passing for the HTTP calls, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // idle runs everything posted to the paused main looper, and the sleep gives the HTTP
            // threads real time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static void waitForScan(final ActivityHome activity) throws Exception {
        waitUntil(() -> !activity.findViewById(R.id.pBar).isShown());
    }

    public static List<String> rows(ActivityHome activity) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listUser)).getAdapter();
        // Before any adapter is set the list has none, and an empty list is returned.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((FollowUserDataType) adapter.getItem(i)).username);
        }
        return names;
    }
}
