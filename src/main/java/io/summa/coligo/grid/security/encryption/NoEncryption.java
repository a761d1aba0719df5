/*
 * Implements the String-to-String Encryption contract as a pass-through: decrypt and encrypt
 * return their checked input unchanged.
 */
package io.summa.coligo.grid.security.encryption;

import i.z.c.Checks;

public final class NoEncryption implements Encryption<String, String> {

    @Override
    public String decrypt(String source) {
        Checks.checkNotNull(source, "source");
        return source;
    }

    @Override
    public String encrypt(String data) {
        Checks.checkNotNull(data, "data");
        return data;
    }

}
