/*
 * Encrypts and decrypts strings with AES in CBC mode. The AES key is derived lazily from the pass
 * phrase and salt given to the constructor, then cached for every later call on the instance.
 * encrypt puts a random IV in front of the cipher text and Base64-encodes both. decrypt splits the
 * decoded bytes at the IV length again, so it reads only text laid out that way.
 */
package io.summa.coligo.grid.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with a key derived from a pass phrase and a salt by PBKDF2. Each
 * encrypt uses a fresh IV, written in front of the cipher text; the result is Base64 text.
 */
public class AES implements Encryption<String, String> {

    private static final String KEY_FACTORY = "PBKDF2WithHmacSHA1";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * One AES block: encrypt writes exactly this many IV bytes at the front, and decrypt takes
     * exactly this many back off before the cipher text.
     */
    private static final int IV_LENGTH = 16;

    private final String key;
    private final String salt;
    /**
     * One generator serves every encrypt on this instance; each call draws a fresh IV from it.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Null until the first encrypt or decrypt. It is volatile so that a key written under the lock
     * by one thread is fully seen by threads that read it without the lock.
     */
    private volatile SecretKey secretKey;

    public AES(String key, String salt) {
        // Empty strings are refused as well as null, so key derivation always gets a non-empty
        // pass phrase and salt.
        if (key == null || key.isEmpty() || salt == null || salt.isEmpty()) {
            throw new IllegalArgumentException("AES needs a key and a salt");
        }
        this.key = key;
        this.salt = salt;
    }

    public String getSalt() {
        return salt;
    }

    /**
     * Key length in bits handed to PBKDF2. An override here or of getIterationCount only counts
     * before the first derivation, because the result is cached.
     */
    protected int getKeyLength() {
        return 256;
    }

    protected int getIterationCount() {
        return 1000;
    }

    /**
     * Double-checked lazy init. The volatile field is read once into a local, and only when it is
     * null does the thread lock and check again. Concurrent first callers therefore derive the key
     * once, and later calls take no lock.
     */
    private SecretKey secretKey() throws GeneralSecurityException {
        SecretKey result = secretKey;
        if (result == null) {
            synchronized (this) {
                if (secretKey == null) {
                    PBEKeySpec spec = new PBEKeySpec(key.toCharArray(), salt.getBytes(StandardCharsets.UTF_8),
                            getIterationCount(), getKeyLength());
                    // With the default 256 bits, the derived material is 32 bytes, which
                    // SecretKeySpec wraps as an AES-256 key.
                    byte[] encoded = SecretKeyFactory.getInstance(KEY_FACTORY).generateSecret(spec).getEncoded();
                    secretKey = new SecretKeySpec(encoded, "AES");
                }
                result = secretKey;
            }
        }
        return result;
    }

    @Override
    public String encrypt(String data) throws GeneralSecurityException {
        if (data == null) {
            throw new GeneralSecurityException("Nothing to encrypt");
        }
        // A fresh IV per call means encrypting the same text twice gives different output. Both
        // outputs decrypt to the same text.
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(), new IvParameterSpec(iv));
        // PKCS5 always adds 1 to 16 bytes of padding, so the cipher text rounds up to the next
        // multiple of 16. For example, the 5 bytes of "hello" give 16, and exactly 16 bytes give
        // 32.
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        // The layout is IV then cipher text. For "hello" that is 16 + 16 = 32 bytes, which NO_WRAP
        // turns into one 44-character Base64 line with no line breaks.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    @Override
    public String decrypt(String source) throws GeneralSecurityException {
        if (source == null) {
            throw new GeneralSecurityException("Nothing to decrypt");
        }
        byte[] in;
        try {
            in = Base64.decode(source, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Bad Base64 is rethrown as GeneralSecurityException, like every other failure here,
            // so callers handle one checked type.
            throw new GeneralSecurityException("Not encrypted text", e);
        }
        // An input of 16 bytes or fewer has no cipher text after the IV, so it is rejected before
        // any Cipher is set up.
        if (in.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Not encrypted text");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A wrong key or altered text fails in doFinal with BadPaddingException or
        // IllegalBlockSizeException. Both are GeneralSecurityException subclasses, so they pass
        // through this method's throws clause.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(), new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
