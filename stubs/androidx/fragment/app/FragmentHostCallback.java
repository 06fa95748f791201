// Stand-in for androidx's fragment host: holds the activity's fragment manager.
package androidx.fragment.app;

import androidx.appcompat.app.AppCompatActivity;

public class FragmentHostCallback {
    public final FragmentManager fragmentManager;

    public FragmentHostCallback(AppCompatActivity activity) {
        fragmentManager = new FragmentManager(activity);
    }
}
