// Stand-in for the push SDK's crypto helper: AES/CBC with a random IV put before the ciphertext, key = SHA-256 of the key string.
package com.igexin.lib.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    public static byte[] encrypt(byte[] data, String key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, String key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] d, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec k = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
            if (mode == Cipher.DECRYPT_MODE) {
                c.init(mode, k, new IvParameterSpec(d, 0, 16));
                return c.doFinal(d, 16, d.length - 16);
            }
            c.init(mode, k);
            byte[] out = c.doFinal(d);
            byte[] r = Arrays.copyOf(c.getIV(), 16 + out.length);
            System.arraycopy(out, 0, r, 16, out.length);
            return r;
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }
}
