// Stand-in for Play Integrity's integrity manager.
package com.google.android.play.core.integrity;

/**
 * Declares no methods, while Play Integrity's interface declares prepareIntegrityToken.
 */
public interface StandardIntegrityManager {
}
