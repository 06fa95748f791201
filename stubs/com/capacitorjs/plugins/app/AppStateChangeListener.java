// Stand-in for the App plugin's app-state listener: holds the plugin that tells the page.
package com.capacitorjs.plugins.app;


public class AppStateChangeListener {
    public final AppPlugin plugin;

    public AppStateChangeListener(AppPlugin plugin) {
        this.plugin = plugin;
    }
}
