/*
 * Supplies a string-to-string Encryption on demand through obtain.
 */
package io.summa.coligo.grid.security;

import io.summa.coligo.grid.security.commons.Obtain;

public interface EncryptionProvider extends Obtain<Encryption<String, String>> {}
