/*
 * Declares how a manager is given the Grid it works with.
 */
package io.summa.coligo.grid;

import java.security.GeneralSecurityException;

public interface GridController {
  void registerGridController(Grid gridAccount) throws GeneralSecurityException;
}
