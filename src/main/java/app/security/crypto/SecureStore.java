/*
 * Generates secret keys and saves their raw bytes as Base64 strings in private SharedPreferences,
 * keyed by alias; getKey later rebuilds a key from those bytes. Both methods take a config only to
 * pick the algorithm, and generateKey also uses it to pick the key size.
 */
package app.security.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps secret keys by alias in the app's private storage, so a key outlives the process. A null
 * config means CryptoConfig.DEFAULT.
 */
public class SecureStore {
    private final SharedPreferences store;

    public SecureStore(Context context) {
        store = context.getSharedPreferences("secure_store", Context.MODE_PRIVATE);
    }

    /**
     * Reports only that an entry exists under the alias, not whether it decodes to a usable key.
     */
    public boolean hasKey(String alias) {
        return store.contains(alias);
    }

    /**
     * Always makes a fresh key and overwrites any earlier one under the same alias, so data sealed
     * with the old key cannot be opened with what getKey then returns.
     */
    public SecretKey generateKey(String alias, CryptoConfig config) {
        config = config == null ? CryptoConfig.DEFAULT : config;
        try {
            KeyGenerator generator = KeyGenerator.getInstance(config.keyAlgorithm);
            generator.init(config.keySize);
            SecretKey key = generator.generateKey();
            // commit writes synchronously, so the key is stored before it is returned.
            store.edit().putString(alias, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public SecretKey getKey(String alias, CryptoConfig config) {
        config = config == null ? CryptoConfig.DEFAULT : config;
        // The key length comes from the stored bytes; the config only supplies the algorithm name.
        return new SecretKeySpec(Base64.decode(store.getString(alias, ""), Base64.NO_WRAP), config.keyAlgorithm);
    }
}
