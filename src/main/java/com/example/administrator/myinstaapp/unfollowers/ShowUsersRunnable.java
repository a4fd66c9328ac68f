/*
 * Wraps fragment.showUsers as a Runnable so a background thread can post it and have the list
 * built on the main thread.
 */
package com.example.administrator.myinstaapp.unfollowers;

/**
 * Posted to the UI thread by the scan thread once the comparison ends.
 */
class ShowUsersRunnable implements Runnable {

    final UnfollowersFragment2 fragment;
    ShowUsersRunnable(UnfollowersFragment2 parent) {
        fragment = parent;
    }
    @Override
    public void run() {
        fragment.showUsers();
    }
}
