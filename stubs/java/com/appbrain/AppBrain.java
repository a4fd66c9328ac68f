// Stand-in for the ad network's SDK entry point (not rebuilt): starting it sets nothing up, and its
// remote settings are read from Java system properties.
package com.appbrain;

import android.content.Context;

public class AppBrain {

    public static void init(Context context) {
    }

    public static RemoteSettings getSettings() {
        return new RemoteSettings();
    }
}
