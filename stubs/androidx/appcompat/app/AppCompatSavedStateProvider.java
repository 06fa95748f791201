// Stand-in for AppCompat's saved-state provider, registered under "androidx:appcompat"; it has no state to save here.
package androidx.appcompat.app;

public class AppCompatSavedStateProvider {
    public final AppCompatActivity activity;

    public AppCompatSavedStateProvider(AppCompatActivity activity) {
        this.activity = activity;
    }
}
