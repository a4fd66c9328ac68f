/*
 * Puts the unfollowers fragment into the window's content area on a fresh start, passing it the
 * token from the AUTH_TOKEN extra, and inflates the home menu.
 */
package com.example.administrator.myinstaapp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;

import com.example.administrator.myinstaapp.unfollowers.UnfollowersFragment2;

import follow.unfollow.R;

/**
 * Hosts the unfollowers screen and its options menu. Sign-in is not part of this app: whoever
 * starts the activity hands the access token in as the Intent extra AUTH_TOKEN.
 */
public class ActivityHome extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the fragment manager restores the fragment itself; replacing it
        // again would add a second fragment and start another scan.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content,
                            UnfollowersFragment2.newInstance(getIntent().getStringExtra("AUTH_TOKEN")))
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
