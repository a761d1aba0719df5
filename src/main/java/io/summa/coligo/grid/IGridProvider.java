/*
 * Contract for a holder of the grid Configuration: read it, replace it, and obtain a Grid for a
 * given Android context.
 */
package io.summa.coligo.grid;

import android.content.Context;
import android.util.Log;
import io.summa.coligo.grid.configuration.Configuration;
import io.summa.coligo.grid.configuration.ConfigurationBuilder;
import io.summa.coligo.grid.configuration.Endpoint;
import io.summa.coligo.grid.context.ContextLifecycle;
import java.lang.reflect.Field;

/** Contract of GridProvider, taken from the methods it implements. */
public interface IGridProvider {

    Configuration getConfiguration();

    Grid obtain(Context context);

    void setConfiguration(Configuration configuration);
}

