/*
 * The outgoing counterpart of decryption: a type renders itself to JSON first, then that JSON text
 * is encrypted, since the Encryption only works on strings.
 */
package io.summa.coligo.grid.security;

import io.summa.coligo.grid.security.commons.JsonSerialization;

import java.security.GeneralSecurityException;

public interface Encrypt extends JsonSerialization {

    String encrypt(Encryption<String, String> encryption) throws GeneralSecurityException;

    final class DefaultImpls {
        public static String encrypt(Encrypt encrypt, Encryption<String, String> encryption)
                throws GeneralSecurityException {
            return encryption.encrypt(encrypt.toJson());
        }

        /**
         * Delegates to the Gson helper, which serializes the implementing object's fields by
         * reflection.
         */
        public static String toJson(Encrypt encrypt) {
            return JsonSerialization.DefaultImpls.toJson(encrypt);
        }
    }
}
