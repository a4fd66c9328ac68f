/*
 * When the fragment's interstitial finishes loading, it is shown at once, and the current time in
 * whole epoch seconds goes into the fragment's AdPrefs.
 */
package com.example.administrator.myinstaapp.unfollowers;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the interstitial once it has loaded and stores now as the last ad time.
 */
class InterstitialAdListener extends AdListener {

    final UnfollowersFragment2 fragment;
    InterstitialAdListener(UnfollowersFragment2 parent) {
        fragment = parent;
    }
    @Override
    public void onAdLoaded() {
        fragment.interstitialAd.show();
        fragment.adPrefs.setLastAdTime(String.valueOf(System.currentTimeMillis() / 1000));
    }
}
