/*
 * Unfollows a single row when its own button is pressed; the row position comes from the view's
 * tag.
 */
package com.example.administrator.myinstaapp.unfollowers;

import android.view.View;

import follow.unfollow.R;

class UnfollowButtonListener2 implements View.OnClickListener {


    final UnfollowersFragment2 fragment;

    UnfollowButtonListener2(UnfollowersFragment2 parent) {
        fragment = parent;
    }
    @Override
    public void onClick(View v) {
        int pos = Integer.valueOf(v.getTag(R.string.app_name).toString());
        fragment.pendingUser = fragment.users.get(pos);
        // With no other row selected, unfollowUser dequeues exactly this id, so the unfollowNext
        // that follows finds the queue empty and finishes.
        fragment.selectedIds.add(fragment.users.get(pos).id);
        fragment.unfollowUser(fragment.users.get(pos).id);
    }



}
