package app.security.crypto;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Authenticated encryption of short strings: a fresh random IV per value, stored in front of the
 * cipher text, all as Base64 text.
 */
public class CryptoHelper {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final CryptoConfig config;

    public CryptoHelper(CryptoConfig config) {
        this.config = config;
    }

    public String encrypt(String plain, SecretKey key) {
        try {
            byte[] iv = new byte[config.ivLength];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(config.transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(config.tagLength, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws when the text was not made by encrypt with this key.
     */
    public String decrypt(String encoded, SecretKey key) throws GeneralSecurityException {
        byte[] data = Base64.decode(encoded, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(config.transformation);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(config.tagLength, data, 0, config.ivLength));
        return new String(cipher.doFinal(data, config.ivLength, data.length - config.ivLength), StandardCharsets.UTF_8);
    }
}
