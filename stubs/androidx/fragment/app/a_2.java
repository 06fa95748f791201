// Stand-in for androidx's fragment transaction: adds one fragment under a tag when committed.
package androidx.fragment.app;

import androidx.biometric.p_2;

public class a_2 {
    private final m0_2 manager;
    private p_2 fragment;
    private String tag;

    public a_2(m0_2 manager) {
        this.manager = manager;
    }

    public void f(int containerViewId, p_2 fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    public void e(boolean allowStateLoss, boolean reorderingAllowed) {
        manager.pending.add(() -> manager.add(tag, fragment));
    }
}
