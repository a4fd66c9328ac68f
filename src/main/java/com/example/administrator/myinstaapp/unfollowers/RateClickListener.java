/*
 * Forwards a tap on its view to the fragment's openStorePage, holding the fragment it was created
 * with.
 */
package com.example.administrator.myinstaapp.unfollowers;

import android.view.View;

/**
 * Tapping the "Hurray!" text opens this app's store page.
 */
class RateClickListener implements View.OnClickListener {

    final UnfollowersFragment2 fragment;
    RateClickListener(UnfollowersFragment2 parent) {
        fragment = parent;
    }
    @Override
    public void onClick(View v) {
        fragment.openStorePage();
    }
}
