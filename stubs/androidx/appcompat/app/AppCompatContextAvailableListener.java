// Stand-in for AppCompat's context-available listener; it has nothing to restore here.
package androidx.appcompat.app;

public class AppCompatContextAvailableListener {
    public final AppCompatActivity activity;

    public AppCompatContextAvailableListener(AppCompatActivity activity) {
        this.activity = activity;
    }
}
