// Stand-in for the ad SDK's ad listener (not rebuilt).
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here, while the SDK's listener also has callbacks for a failed load, an
 * opened ad and a closed ad.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
