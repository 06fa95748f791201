// Stand-in for Cordova's preferences: the app ships no config.xml, so each preference has its default.
package z1;

public class n_2 {
    public boolean a(String name, boolean defaultValue) {
        return defaultValue;
    }
}
