package io.summa.coligo.grid.security.encryption;

import i.z.c.Checks;

import io.summa.coligo.grid.security.commons.JsonSerialization;

import java.security.GeneralSecurityException;

/**
 * A serialization with encryption model.
 */
public interface Encrypt extends JsonSerialization {

    /**
     * Serialize and encrypt to String data type.
     * @param encryption the [Encryption] instance.
     * @throws GeneralSecurityException encryption library-specific exceptions.
     * @return a serialized, encrypted String instance.
     */
    String encrypt(Encryption<String, String> encryption) throws GeneralSecurityException;

    /**
     * Serialization with encryption model implementation.
     */
    public final static class DefaultImpls {

        /**
         * The object is serialized to JSON first, and only that JSON string is encrypted. This
         * mirrors Decrypt, which decrypts before parsing.
         */
        public static String encrypt(Encrypt $this, Encryption<String, String> encryption) throws GeneralSecurityException {
            Checks.checkNotNull(encryption, "encryption");
            return encryption.encrypt(($this.toJson()));
        }

        /**
         * Delegates to the shared JSON serialization default, so Encrypt implementations reuse the
         * same toJson logic.
         */
        public static String toJson(Encrypt encrypt) {
            return JsonSerialization.DefaultImpls.toJson(encrypt);
        }


    }

}
