/*
 * Click handler for the cancel button: it calls refreshList, which restores every row and drops
 * the current selection.
 */
package com.example.administrator.myinstaapp.unfollowers;

import android.view.View;

class CancelClickListener implements View.OnClickListener {


    final UnfollowersFragment2 fragment;

    CancelClickListener(UnfollowersFragment2 parent) {
        fragment = parent;
    }
    @Override
    public void onClick(View v) {
        fragment.refreshList();
    }

}
