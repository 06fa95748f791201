// Stand-in for Play Integrity's token provider.
package com.google.android.play.core.integrity;

/**
 * Declares no methods, while Play Integrity's interface declares request, which returns a task of
 * the token.
 */
public interface StandardIntegrityTokenProvider {
}
