package io.summa.coligo.grid.base;

/**
 * Join payload holding only the channel's API version.
 */
public class EmptyJoinParams {
    public static final String VERSION = "version";

    private final String version;

    public EmptyJoinParams(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
