/*
 * Pairs an encrypt from IN to OUT with a decrypt from OUT back to IN; both may throw
 * GeneralSecurityException.
 */
package io.summa.coligo.grid.security;

import java.security.GeneralSecurityException;

public interface Encryption<IN, OUT> {

    OUT encrypt(IN data) throws GeneralSecurityException;

    IN decrypt(OUT source) throws GeneralSecurityException;
}
