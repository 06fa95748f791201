// Stand-in for Cordova's config.xml parser: the app ships no config.xml, so no Cordova plugin entries and default preferences.
package org.apache.cordova;

import android.content.Context;

import java.util.ArrayList;

public class ConfigXmlParser {
    public ArrayList pluginEntries;
    public CordovaPreferences preferences;

    public void parse(Context context) {
        pluginEntries = new ArrayList();
        preferences = new CordovaPreferences();
    }
}
