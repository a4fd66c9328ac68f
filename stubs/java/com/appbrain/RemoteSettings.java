// Stand-in for the ad network's remote settings (not rebuilt): a setting's value is the Java system
// property of the same name, null when it is not set.
package com.appbrain;

public class RemoteSettings {

    public String get(String name) {
        return System.getProperty(name);
    }
}
