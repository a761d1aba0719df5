/*
 * Declares one entry point that fills the dependencies of the given service.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.service.SwyxService;

public interface ServiceInjector {
  void injectService(SwyxService service);
}
