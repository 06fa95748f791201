/*
 * Exposes seal and open to the Capacitor web layer, encrypting and decrypting strings with an AES
 * key kept in the Android Keystore. getOrCreateKey returns the key stored under a fixed alias and
 * generates a 256-bit AES/GCM key the first time it is called. seal encrypts UTF-8 text and
 * returns the IV and ciphertext as one versioned string. open splits that string, checks the
 * version and decrypts with the same key. Failures are reported through call.reject.
 */
package com.cytavex.pro;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "SecureVault")
public class SecureVaultPlugin extends Plugin {
    private static final String KEYSTORE = "AndroidKeyStore";
    /**
     * If this alias changes, getOrCreateKey generates a new key, and values sealed under the old
     * alias can no longer be opened.
     */
    private static final String ALIAS = "streammanager_pro_v4_local_vault";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private javax.crypto.SecretKey getOrCreateKey() throws Exception {
        java.security.KeyStore keyStore = java.security.KeyStore.getInstance(KEYSTORE);
        keyStore.load(null);
        if (keyStore.containsAlias(ALIAS)) {
            return ((java.security.KeyStore.SecretKeyEntry) keyStore.getEntry(ALIAS, null)).getSecretKey();
        }
        javax.crypto.KeyGenerator generator = javax.crypto.KeyGenerator.getInstance(
            android.security.keystore.KeyProperties.KEY_ALGORITHM_AES,
            KEYSTORE
        );
        android.security.keystore.KeyGenParameterSpec spec = new android.security.keystore.KeyGenParameterSpec.Builder(
            ALIAS,
            android.security.keystore.KeyProperties.PURPOSE_ENCRYPT | android.security.keystore.KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(android.security.keystore.KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(android.security.keystore.KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .setRandomizedEncryptionRequired(true)
            .build();
        generator.init(spec);
        return generator.generateKey();
    }

    @PluginMethod
    public void seal(PluginCall call) {
        String plain = call.getString("value", null);
        if (plain == null) {
            call.reject("Valor requerido.", null, (Exception) null);
            return;
        }
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, getOrCreateKey());
            byte[] encrypted = cipher.doFinal(plain.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // The IV is read from the cipher after init. Standard Base64 never contains a colon,
            // so the colons in the sealed string stay unambiguous.
            String iv = android.util.Base64.encodeToString(cipher.getIV(), android.util.Base64.NO_WRAP);
            String data = android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP);
            JSObject out = new JSObject();
            // Sealed format: v1:<Base64 IV>:<Base64 ciphertext>
            out.put("value", "v1:" + iv + ":" + data);
            call.resolve(out);
        } catch (Exception error) {
            call.reject("No se pudo proteger la información local.", null, error);
        }
    }

    @PluginMethod
    public void open(PluginCall call) {
        String sealed = call.getString("value", null);
        if (sealed == null || sealed.isEmpty()) {
            call.reject("Valor requerido.", null, (Exception) null);
            return;
        }
        try {
            // A limit of 3 splits at most twice. For example "v1:abc:def" gives three parts, while
            // a value with only one colon gives two parts and is rejected below.
            String[] parts = sealed.split(":", 3);
            if (parts.length != 3 || !"v1".equals(parts[0])) {
                call.reject("Formato de bóveda no compatible.", null, (Exception) null);
                return;
            }
            byte[] iv = android.util.Base64.decode(parts[1], android.util.Base64.NO_WRAP);
            byte[] encrypted = android.util.Base64.decode(parts[2], android.util.Base64.NO_WRAP);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION);
            cipher.init(
                javax.crypto.Cipher.DECRYPT_MODE,
                getOrCreateKey(),
                new javax.crypto.spec.GCMParameterSpec(128, iv)
            );
            String decoded = new String(cipher.doFinal(encrypted), java.nio.charset.StandardCharsets.UTF_8);
            JSObject out = new JSObject();
            out.put("value", decoded);
            call.resolve(out);
        } catch (Exception error) {
            call.reject("No se pudo abrir la información protegida.", null, error);
        }
    }
}
