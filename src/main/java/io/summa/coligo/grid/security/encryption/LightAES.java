package io.summa.coligo.grid.security.encryption;

import i.z.c.Checks;

/**
 * AES encryptor with lighter hashing specs.
 * Ideally should be only used for data that needs to be encrypted with low impact on performance.
 * Encryptor produces AES encrypted data.
 *
 */
public final class LightAES extends AES {

    public LightAES(String key, String salt) {
        super(Checks.checkNotNull(key, "key"), Checks.checkNotNull(salt, "salt"));
    }

    /**
     * Half the parent's key length, using integer division.
     */
    @Override
    protected int getKeyLength() {
        return super.getKeyLength() / 2;
    }

    /**
     * Fixed at 6 rather than the parent's value, to lighten hashing work.
     */
    @Override
    protected int getIterationCount() {
        return 6;
    }

}
