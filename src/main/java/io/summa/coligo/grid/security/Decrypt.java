/*
 * Lets a type rebuild itself from an encrypted JSON string: the ciphertext is first decrypted with
 * the given Encryption, then the plaintext JSON is handed to fromJson.
 */
package io.summa.coligo.grid.security;

import io.summa.coligo.grid.security.commons.JsonDeserialization;

import java.security.GeneralSecurityException;

public interface Decrypt<T> extends JsonDeserialization<T> {

    T decrypt(String source, Encryption<String, String> encryption) throws GeneralSecurityException;

    final class DefaultImpls {
        public static <T> T decrypt(Decrypt<T> decrypt, String source, Encryption<String, String> encryption)
                throws GeneralSecurityException {
            return decrypt.fromJson(encryption.decrypt(source));
        }
    }
}
