// Stand-in for the ad network's remote settings (not rebuilt): a setting's value is the Java
// system property of the same name, null when it is not set.
package com.appbrain;

import android.content.Context;

public class d_2 {

    /** Starts the SDK. */
    public static void a(Context context) {
    }

    /** The remote settings. */
    public static d_2 b() {
        return new d_2();
    }

    /** The value of a remote setting. */
    public String a(String name) {
        return System.getProperty(name);
    }
}
