// Stand-in for the ad SDK's full-screen ad (not rebuilt): the load is reported later on the main
// looper, and show() puts up a plain dialog saying "Ad".
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored and a load always succeeds, whereas the SDK can report a failed load
     * to its listener.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle("Ad").setMessage(adUnitId)
                .setPositiveButton("Close", null).show();
    }
}
