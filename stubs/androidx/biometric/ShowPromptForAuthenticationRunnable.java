// Stand-in for androidx's delayed prompt task: shows the fragment's prompt.
package androidx.biometric;

public class ShowPromptForAuthenticationRunnable implements Runnable {
    /**
     * Held strongly and called without a check, unlike androidx, which keeps a weak reference and
     * skips a fragment that is gone.
     */
    private final BiometricFragment fragment;

    public ShowPromptForAuthenticationRunnable(BiometricFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showPromptForAuthentication();
    }
}
