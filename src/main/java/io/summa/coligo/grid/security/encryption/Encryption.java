package io.summa.coligo.grid.security.encryption;

import java.security.GeneralSecurityException;

/**
 * Encryption model.
 *
 * @param <IN> input data type
 * @param <OUT> output data type
 */
public interface Encryption<IN, OUT>{

    /**
     * Decrypt [data] of [OUT] to original [IN] type.
     *
     * @param data input data
     * @return output data
     */
    IN decrypt(OUT data) throws GeneralSecurityException;

    /**
     * Encrypt [data] of [IN] to data of [OUT].
     *
     * @param data input data
     * @return output data
     */
    OUT encrypt(IN data) throws GeneralSecurityException;

}
