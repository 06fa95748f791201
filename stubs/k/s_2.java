// Stand-in for androidx's saved-state registry: providers by key.
package k;

import java.util.HashMap;
import java.util.Map;

public class s_2 {
    public final Map<String, Object> providers = new HashMap<>();

    public void f(String key, Object provider) {
        providers.put(key, provider);
    }
}
