/*
 * Declares a single entry point that fills a SipService's fields.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.service.SipService;

public interface SipServiceInjector {

    void inject(SipService sipService);

}
