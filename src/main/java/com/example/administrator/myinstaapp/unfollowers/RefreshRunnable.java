/*
 * Runs one second after a swipe refresh: it turns the spinner on and sends message 0 to the
 * fragment's handler.
 */
package com.example.administrator.myinstaapp.unfollowers;

class RefreshRunnable implements Runnable {

    final UnfollowersFragment2 fragment;
    RefreshRunnable(UnfollowersFragment2 parent) {
        fragment = parent;
    }
    @Override
    public void run() {
        fragment.swipeRefresh.setRefreshing(true);
        fragment.handler.sendEmptyMessage(0);
    }


}
