package io.summa.coligo.grid;

import java.security.GeneralSecurityException;

/**
 * Base for managers that reach the grid: registerGridController stores the Grid that subclasses
 * use to access channels.
 */
abstract class GridConnectedManager<T, E extends Object> extends BaseManager<T, E> implements GridController {

  protected Grid grid;

  @Override
  public void registerGridController(Grid gridAccount) throws GeneralSecurityException {
    this.grid = gridAccount;
  }
}
