/*
 * Restarts the scan on the main thread, clearing the old result and both done flags before
 * starting both loads.
 */
package com.example.administrator.myinstaapp.unfollowers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0, from RefreshRunnable, runs the whole scan again from empty lists.
 */
class ScanHandler extends Handler {

    final UnfollowersFragment2 fragment;

    ScanHandler(UnfollowersFragment2 parent) {
        // Bound to the main looper so handleMessage may touch the views, wherever the message was
        // sent from.
        super(Looper.getMainLooper());
        fragment = parent;
    }
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            fragment.reset();
            fragment.clearUsers();
            fragment.followingDone = false;
            fragment.followersDone = false;
            fragment.loadFollowing();
            fragment.loadFollowersList();
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
