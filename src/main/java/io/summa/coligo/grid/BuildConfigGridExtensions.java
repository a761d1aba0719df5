/*
 * Static, non-instantiable accessors that return the DEBUG and SOPHO_ENABLED_BY_DEFAULT constants
 * of BuildConfig unchanged.
 */
package io.summa.coligo.grid;

/**
 * Reads the SDK's build constants.
 */
public final class BuildConfigGridExtensions {

    private BuildConfigGridExtensions() {
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static boolean isSophoEnabledByDefault() {
        return BuildConfig.SOPHO_ENABLED_BY_DEFAULT;
    }
}
