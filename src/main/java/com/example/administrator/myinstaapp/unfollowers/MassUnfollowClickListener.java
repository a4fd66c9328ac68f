/*
 * Mass-unfollow button handler: it hides the button bar, then unfollowNext sends one unfollow
 * request per queued id, front first.
 */
package com.example.administrator.myinstaapp.unfollowers;

import android.view.View;

class MassUnfollowClickListener implements View.OnClickListener {

    final UnfollowersFragment2 fragment;
    MassUnfollowClickListener(UnfollowersFragment2 parent) {
        fragment = parent;
    }
    @Override
    public void onClick(View v) {
        fragment.massUnfollowLayout.setVisibility(View.GONE);
        fragment.unfollowNext();
    }
}
