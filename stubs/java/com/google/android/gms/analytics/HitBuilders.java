// Stand-in for the analytics SDK's hit builders (not rebuilt).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        /**
         * Unlike the analytics SDK, whose screen-view builder presets the screenview hit type,
         * this map starts empty.
         */
        private final Map<String, String> hit = new HashMap<String, String>();

        public ScreenViewBuilder set(String name, String value) {
            hit.put(name, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }
}
