// Stand-in for androidx's BiometricPrompt.PromptInfo: the texts the prompt shows.
package androidx.biometric;

public class PromptInfo {
    public final CharSequence title;
    public final CharSequence subtitle;
    public final CharSequence description;
    public final CharSequence negativeButtonText;

    /**
     * Accepts an empty title; androidx's PromptInfo builder throws on one.
     */
    public PromptInfo(CharSequence title, CharSequence subtitle, CharSequence description, CharSequence negativeButtonText) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.negativeButtonText = negativeButtonText;
    }
}
