/*
 * Passes strings through unchanged in both directions, so it fits wherever an Encryption is
 * required but no ciphering should happen.
 */
package io.summa.coligo.grid.security;

public final class NoEncryption implements Encryption<String, String> {

    @Override
    public String decrypt(String source) {
        return source;
    }

    @Override
    public String encrypt(String data) {
        return data;
    }
}
