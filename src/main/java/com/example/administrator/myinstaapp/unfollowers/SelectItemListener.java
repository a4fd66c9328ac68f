/*
 * Toggles a row's selection on tap, keeping the row's isSelected flag and the fragment's
 * selectedIds queue in step. It also swaps the mass-unfollow bar with the ad area, so the bar
 * shows while at least one row is selected. The fragment registers it only when the
 * mass_unfollow_enabled setting is "1".
 */
package com.example.administrator.myinstaapp.unfollowers;

import android.view.View;
import android.widget.AdapterView;

import com.example.administrator.myinstaapp.utils.DebugLog;

class SelectItemListener implements AdapterView.OnItemClickListener {


    final UnfollowersFragment2 fragment;

    SelectItemListener(UnfollowersFragment2 parent) {
        fragment = parent;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String userId = fragment.users.get(position).id;
        DebugLog.log("Adding: "+ position);
        if (fragment.users.get(position).isSelected) {
            fragment.users.get(position).isSelected = false;
            // userId is a String, so this is List.remove(Object), which drops the id by value
            // rather than by position.
            fragment.selectedIds.remove(userId);
            if (fragment.selectedIds.size() == 0) {
                fragment.massUnfollowLayout.setVisibility(View.GONE);
                fragment.adLayout.setVisibility(View.VISIBLE);
            }
            fragment.userAdapter.notifyDataSetChanged();
        } else {
            fragment.users.get(position).isSelected = true;
            fragment.selectedIds.add(userId);
            fragment.userAdapter.notifyDataSetChanged();
            fragment.massUnfollowLayout.setVisibility(View.VISIBLE);
            fragment.adLayout.setVisibility(View.GONE);
        }
    }



}
