// Stand-in for Cordova's preferences: named values, the default where none is set.
package z1;

import java.util.HashMap;
import java.util.Map;

public class n_2 {
    public final Map<String, String> values = new HashMap<>();

    public boolean a(String name, boolean defaultValue) {
        String value = values.get(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
