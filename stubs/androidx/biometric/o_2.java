// Stand-in for androidx's delayed prompt task: shows the fragment's prompt.
package androidx.biometric;

public class o_2 implements Runnable {
    private final p_2 fragment;

    public o_2(p_2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.R();
    }
}
