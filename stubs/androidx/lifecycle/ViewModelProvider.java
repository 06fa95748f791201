// Stand-in for androidx's ViewModelProvider: the activity's one instance of each view model class.
package androidx.lifecycle;

import androidx.appcompat.app.AppCompatActivity;

public class ViewModelProvider {
    private final AppCompatActivity activity;

    public ViewModelProvider(AppCompatActivity activity) {
        this.activity = activity;
    }

    public <T> T get(Class<T> type) {
        return type.cast(activity.viewModels.computeIfAbsent(type, key -> {
            try {
                // Creates only through a no-arg constructor, where androidx asks a factory.
                return key.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Cannot create " + key, exception);
            }
        }));
    }
}
