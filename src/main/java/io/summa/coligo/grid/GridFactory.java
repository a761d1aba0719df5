package io.summa.coligo.grid;

import android.content.Context;

import io.summa.coligo.grid.common.Build;
import io.summa.coligo.grid.configuration.Configuration;

/**
 * A factory for creating Grid objects.
 */
class GridFactory implements Build<Grid> {

    private Context context;

    private Configuration configuration;

    /**
     * Instantiates a new grid factory.
     *
     * @param context the context from which to get the resources
     */
    GridFactory(Context context) {
        this.context = context;
    }

    /**
     * Instantiates a new grid factory.
     *
     * @param context       the context from which to get the resources
     * @param configuration the set {@link Configuration}
     */
    GridFactory(Context context, Configuration configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    /**
     * Creates a new Grid object.
     *
     * @return the new {@link Grid}
     * @throws  IllegalArgumentException
     *           if no {@link Configuration} is set
     */
    @Override public Grid build() throws IllegalArgumentException {

        // Only the two-argument constructor sets a configuration, so a factory made with the
        // context alone always throws here.
        if (configuration == null) {
            throw new IllegalArgumentException("No configuration provided to instantiate Grid");
        } else {
            // The context is passed on as given; GridProvider hands in the application context.
            return new Grid(context, configuration);
        }
    }
}
