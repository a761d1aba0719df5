package io.summa.coligo.grid;

/**
 * Build constants of the grid SDK.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "io.summa.coligo.grid";
    public static final String BUILD_TYPE = "release";
    /** Whether calls (Sopho) count as enabled for every account, without the paid account field. */
    public static final boolean SOPHO_ENABLED_BY_DEFAULT = false;
}
