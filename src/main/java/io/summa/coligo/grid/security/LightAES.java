/*
 * An AES subclass that uses half the parent's key length and a fixed count of six iterations.
 */
package io.summa.coligo.grid.security;

public final class LightAES extends AES {

    public LightAES(String key, String salt) {
        super(key, salt);
    }

    @Override
    protected int getKeyLength() {
        return super.getKeyLength() / 2;
    }

    @Override
    protected int getIterationCount() {
        return 6;
    }

}
