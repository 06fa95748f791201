// Stand-in for androidx's FragmentManager, for the one fragment the app adds: the biometric prompt's.
package androidx.fragment.app;

import androidx.biometric.p_2;

import g.j_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class m0_2 {
    public boolean stateSaved;
    private final j_2 activity;
    private final Map<String, p_2> added = new HashMap<>();
    final List<Runnable> pending = new ArrayList<>();

    public m0_2(j_2 activity) {
        this.activity = activity;
    }

    /** Whether the activity's state has been saved, after which no transaction may run. */
    public boolean N() {
        return stateSaved;
    }

    public Object C(String tag) {
        return added.get(tag);
    }

    void add(String tag, p_2 fragment) {
        fragment.attach(activity);
        added.put(tag, fragment);
    }

    /** Runs the committed transactions; true when there were any. */
    public boolean z(boolean allowStateLoss) {
        boolean ran = !pending.isEmpty();
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
        return ran;
    }

    public void D() {
        z(true);
    }
}
