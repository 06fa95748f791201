// Stand-in for androidx's fragment transaction: adds one fragment under a tag when committed.
package androidx.fragment.app;

import androidx.biometric.BiometricFragment;

public class BackStackRecord {
    private final FragmentManager manager;
    private BiometricFragment fragment;
    private String tag;

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    public void doAddOp(int containerViewId, BiometricFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    /**
     * Unlike androidx, never throws on a second commit or after saved state.
     */
    public void commitInternal(boolean allowStateLoss, boolean reorderingAllowed) {
        manager.pending.add(() -> manager.add(tag, fragment));
    }
}
