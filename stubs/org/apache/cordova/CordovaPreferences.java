// Stand-in for Cordova's preferences: the app ships no config.xml, so each preference has its default.
package org.apache.cordova;

public class CordovaPreferences {
    public boolean getBoolean(String name, boolean defaultValue) {
        return defaultValue;
    }
}
