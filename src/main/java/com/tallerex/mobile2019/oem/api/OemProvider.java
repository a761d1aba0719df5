/*
 * Contract for looking up TenantInfo by OEM id, where the lookup may fail with BaseException, plus
 * a reset operation whose effect is left to implementations.
 */
package com.tallerex.mobile2019.oem.api;

import com.tallerex.mobile2019.errors.BaseException;
import com.tallerex.mobile2019.config.TenantInfo;

public interface OemProvider {
    TenantInfo findByOemId(String oemId) throws BaseException;
    void reset();
}
