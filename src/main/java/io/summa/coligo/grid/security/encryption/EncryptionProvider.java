package io.summa.coligo.grid.security.encryption;

import io.summa.coligo.grid.security.commons.Obtain;

/**
 * Obtains the [Encryption] instance.
 *
 */
public interface EncryptionProvider extends Obtain<Encryption<String, String>> {
}
