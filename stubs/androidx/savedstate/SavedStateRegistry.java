// Stand-in for androidx's saved-state registry: providers by key.
package androidx.savedstate;

import java.util.HashMap;
import java.util.Map;

public class SavedStateRegistry {
    public final Map<String, Object> providers = new HashMap<>();

    public void registerSavedStateProvider(String key, Object provider) {
        // A repeated key replaces the provider here; androidx throws IllegalArgumentException.
        providers.put(key, provider);
    }
}
