// Stand-in for Cordova's plugin manager; the app has no Cordova plugins.
package org.apache.cordova;

public class PluginManager {
}
