// Stand-in for the analytics SDK's hit builders (not rebuilt).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class g {

    public static class b_2 {
        private final Map<String, String> hit = new HashMap<String, String>();

        /** Sets the event category and action. */
        public b_2 a(String category, String action) {
            hit.put("category", category);
            hit.put("action", action);
            return this;
        }

        /** Builds the hit. */
        public Map<String, String> a() {
            return new HashMap<String, String>(hit);
        }
    }
}
