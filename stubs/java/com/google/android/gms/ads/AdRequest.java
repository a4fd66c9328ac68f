// Stand-in for the ad SDK's AdRequest (not rebuilt): keeps the test device ids it is given.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    final List<String> testDevices;

    AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<String>();

        /** Adds a test device. */
        public Builder b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest(testDevices);
        }
    }
}
