// Stand-in for the ad SDK's MobileAds (not rebuilt): starting the SDK has nothing to set up here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
