/*
 * Bundles key and cipher parameters into one value. The private constructor leaves DEFAULT as the
 * only instance, and the package-private fields are readable only inside this package.
 */
package app.security.crypto;

/**
 * Algorithm settings shared by SecureStore (the key) and CryptoHelper (the cipher).
 */
public final class CryptoConfig {
    /**
     * AES with 256-bit keys in GCM mode, using a 12-byte IV and a 128-bit authentication tag.
     */
    public static final CryptoConfig DEFAULT = new CryptoConfig("AES", 256, "AES/GCM/NoPadding", 12, 128);

    final String keyAlgorithm;
    final int keySize;
    final String transformation;
    final int ivLength;
    final int tagLength;

    private CryptoConfig(String keyAlgorithm, int keySize, String transformation, int ivLength, int tagLength) {
        this.keyAlgorithm = keyAlgorithm;
        this.keySize = keySize;
        this.transformation = transformation;
        this.ivLength = ivLength;
        this.tagLength = tagLength;
    }
}
