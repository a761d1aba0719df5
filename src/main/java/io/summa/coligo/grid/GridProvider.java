package io.summa.coligo.grid;

import android.content.Context;
import android.util.Log;

import io.summa.coligo.grid.configuration.Configuration;
import io.summa.coligo.grid.configuration.ConfigurationBuilder;
import io.summa.coligo.grid.configuration.Endpoint;
import io.summa.coligo.grid.context.ContextLifecycle;

import java.lang.reflect.Field;

/**
 * Singleton Grid provider, manages the {@link Grid} instance which is initialized from the 
 * {@link BuildConfig}
 *
 * <p> The configuration is read from the application's {@link BuildConfig}
 * <i>or</i> it can be provided manually during initialization
 * 
 * <p> Before you can instantiate the {@link Grid} you have to provide a {@link Configuration} which
 * will be used on obtain (initialize) Grid
 */
public enum GridProvider implements IGridProvider, ContextLifecycle {

    /** The provider instance. */
    INSTANCE {

        private final String tag = GridProvider.class.getSimpleName();

        private Grid grid;

        private Configuration configuration;

        // Reads BuildConfig only while no configuration has been set through setConfiguration. A
        // missing or inaccessible field among SSL, SSL_HASH, SERVER_URL, MEETINGS_URL and
        // MEETINGS_SSL_HASH leaves configuration null, so the later build throws.
        private void initFromBuildConfiguration(Class<?> clazz) {

            if (configuration != null) {

                boolean ssl = configuration.isSsl();

                String logMessage = String.format("Grid configuration provided by end-user: %s, %s, %b",
                    configuration.getMainEndpoint().getUrl(), configuration.getMeetingsEndpoint().getUrl(), ssl);
                Log.i(tag, logMessage);
            } else {
                try {
                    final Field sslField = clazz.getField("SSL");
                    final Field sslHashField = clazz.getField("SSL_HASH");
                    final Field serverUrlField = clazz.getField("SERVER_URL");
                    final Field meetingsUrlField = clazz.getField("MEETINGS_URL");
                    final Field meetingsSslHashField = clazz.getField("MEETINGS_SSL_HASH");

                    // These are static fields, so the object passed to get is ignored.
                    boolean ssl = (boolean) sslField.get(new Object());
                    String sslHash = (String) sslHashField.get(new Object());
                    String serverUrl = (String) serverUrlField.get(new Object());
                    String meetingsUrl = (String) meetingsUrlField.get(new Object());
                    String meetingsSslHash = (String) meetingsSslHashField.get(new Object());

                    String logMessage = String.format("Grid configuration provided by Gradle plugin: %s, %s, %b, %s, %s",
                        serverUrl, meetingsUrl, ssl, sslHash, meetingsSslHash);
                    Log.i(tag, logMessage);

                    Endpoint mainEndpoint = new Endpoint(serverUrl, "Main server", ssl, sslHash);
                    // The meetings endpoint reuses the main endpoint's SSL flag; only its hash
                    // comes from its own field.
                    Endpoint meetingsEndpoint = new Endpoint(meetingsUrl, "Meetings", mainEndpoint.isSsl(), meetingsSslHash);

                    configuration = new ConfigurationBuilder()
                    .setMainEndpoint(mainEndpoint)
                        .setMeetingsEndpoint(meetingsEndpoint)
                            .build();
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    Log.w(tag, "No Grid configuration provided by Gradle plugin");
                }
            }
        }

        /**
         * Gets the shared state configuration of {@link Grid}.
         *
         * @return the configuration
         */
        @Override
        public Configuration getConfiguration() {
            return configuration;
        }

        /**
         * Returns the instance of the {@link Grid}. If it's the first call, the Grid will be
         * initialized using the {@link Configuration} possibly set by
         * {@link GridProvider#setConfiguration}
         *
         * @param context the context used to get application resources
         *
         * @return the {@link Grid}
         *
         * @see ContextLifecycle#onContextCreate on how to initialize {@link Grid}
         */
        @Override
        public synchronized Grid obtain(Context context) {

            // Builds the Grid on the first call and again after onContextDestroy has cleared it.
            // Returns null if the build failed.
            if (null == grid) {

                onContextCreate(context);
            }

            return grid;
        }

        /**
         * Initialize the {@link Grid} in each app's component lifecycle.
         *
         * <p> This method will first build the {@link Grid} then pass the call to it
         * 
         * <p> Use this in Activity or Service to create the Grid
         *
         * @param context the Activity or Service context
         *
         * @see ContextLifecycle#onContextCreate
         * @see GridProvider#obtain(Context)
         */
        @Override
        public synchronized void onContextCreate(Context context) {

            // A second create while a Grid exists is not forwarded, so the Grid receives
            // onContextCreate once per build.
            if (null != this.grid) {

                Log.w(tag, "Grid is already initialized.");
                return;
            }

            // The Grid is built from the application context, not from the Activity or Service
            // passed in.
            Context ctx = context.getApplicationContext();

            if (null == grid) {

                synchronized (Grid.class) {

                    if (grid == null) {

                        // The app package plus the class name, e.g. package com.example.app gives
                        // com.example.app.BuildConfig. If the class is not found, this is only
                        // logged and any configuration set earlier is used.
                        String buildConfigClass = String.format("%s.%s", ctx.getPackageName(), BuildConfig.class.getSimpleName());

                        try {
                            Class<?> clazz = Class.forName(buildConfigClass);
                            initFromBuildConfiguration(clazz);
                        } catch (ClassNotFoundException e) {
                            Log.e(tag, e.getMessage(), e);
                        }

                        try {

                            // Throws IllegalArgumentException while configuration is still null.
                            // It is logged, grid stays null, and the error branch below runs.
                            grid = new GridFactory(ctx, configuration).build();

                            Log.i(tag, "Grid instance CREATED: " + grid);
                        } catch (IllegalArgumentException e) {
                            Log.e(tag, e.getMessage(), e);
                        }
                    }
                }
            }

            if (null != grid) {
                grid.onContextCreate(ctx);
            } else {
                Log.e(tag, "No Grid instantiated.");
            }
        }

        /**
         * Release the initialized {@link Grid} in each app's component lifecycle.
         * 
         *  <p> This method will pass the call to {@link Grid} first then clears the instance
         * 
         * <p> Use this in Activity or Service to destroy the Grid
         *
         * @see ContextLifecycle#onContextDestroy()
         */
        @Override
        public synchronized void onContextDestroy() {

            if (null != grid) {

                // Forward destroy before clearing the reference. The next obtain or
                // onContextCreate then builds a new Grid with whatever configuration is held at
                // that time.
                this.grid.onContextDestroy();

                Log.i(tag, "Grid instance DESTROYED: " + grid);
                grid = null;
            } else {

                Log.w(tag, "Grid is already un initialized.");
            }
        }

        /**
         * Set the {@link Configuration} to instantiate the {@link Grid}.
         *
         * @param configuration the grid {@link Configuration}
         *
         * @see GridProvider#obtain(Context)
         * @see Configuration
         */
        @Override
        public void setConfiguration(Configuration configuration) {

            // Not synchronized, and only read at the next build; a Grid that already exists keeps
            // the configuration it was built with.
            this.configuration = configuration;
        }
    }
}
