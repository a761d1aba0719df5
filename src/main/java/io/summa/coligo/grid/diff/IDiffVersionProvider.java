package io.summa.coligo.grid.diff;

import io.summa.coligo.grid.database.DataManager;
import io.summa.coligo.grid.database.GridEntityDTO;
import java.util.Collection;

/** Contract of DiffVersionProvider, taken from the methods it implements. */
public interface IDiffVersionProvider {

    boolean deleteVersions();

    DiffVersion getDiffVersion();

    boolean insertVersion(DiffVersion diffVersion);

    DiffVersion obtain();

    boolean updateVersion(DiffVersion diffVersion);
}

