package io.summa.coligo.grid.security.encryption;

import i.z.c.Checks;

import io.summa.coligo.grid.security.commons.JsonDeserialization;

import java.security.GeneralSecurityException;

/**
 * A deserialization with decryption model.
 */
public interface Decrypt<T> extends JsonDeserialization<T> {

    /**
     * Create an instance of T with decrypted [source] data.
     * @param source the data to be decrypted.
     * @param encryption the [Encryption] instance.
     * @throws GeneralSecurityException encryption library-specific exceptions.
     * @return an instance of T with decrypted [source] data.
     */
    T decrypt(String source, Encryption<String, String> encryption) throws GeneralSecurityException;

    /**
     * Deserialization with decryption model implementation.
     */
    public final static class DefaultImpls {

        /**
         * Create an instance of T with decrypted [source] data.
         * @param source the data to be decrypted.
         * @param encryption the [Encryption] instance.
         * @throws GeneralSecurityException encryption library-specific exceptions.
         * @return an instance of T with decrypted [source] data.
         */
        public static <T> T decrypt(Decrypt<T> $this, String source, Encryption<String, String> encryption) throws GeneralSecurityException {


            // Both arguments are checked before anything else runs, so a null fails fast and the
            // Encryption instance is never called.
            Checks.checkNotNull(source, "source");
            Checks.checkNotNull(encryption, "encryption");
            // Order matters here: source is ciphertext, so it is decrypted first and only the
            // resulting plain text is parsed as JSON. A decryption failure is thrown before any
            // parsing starts.
            return $this.fromJson(encryption.decrypt(source));
        }
    }
}
