// Stand-in for Play Integrity's token response.
package com.google.android.play.core.integrity;

/**
 * Declares no methods, while Play Integrity's interface declares token(), which returns the token
 * string.
 */
public interface StandardIntegrityToken {
}
