// Stand-in for androidx's FragmentManager, for the one fragment the app adds: the biometric prompt's.
package androidx.fragment.app;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentManager {
    public boolean stateSaved;
    private final AppCompatActivity activity;
    private final Map<String, BiometricFragment> added = new HashMap<>();
    final List<Runnable> pending = new ArrayList<>();

    public FragmentManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** Whether the activity's state has been saved, after which no transaction may run. */
    public boolean isStateSaved() {
        // Reads stateSaved alone; androidx also counts a stopped manager as saved.
        return stateSaved;
    }

    public Object findFragmentByTag(String tag) {
        return added.get(tag);
    }

    void add(String tag, BiometricFragment fragment) {
        fragment.attach(activity);
        // Replaces any fragment under the same tag; androidx would keep both.
        added.put(tag, fragment);
    }

    /** Runs the committed transactions; true when there were any. */
    public boolean execPendingActions(boolean allowStateLoss) {
        boolean ran = !pending.isEmpty();
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
        return ran;
    }

    public void forcePostponedTransactions() {
        execPendingActions(true);
    }
}
