/*
 * Join parameters that add refresh and persist-cache flags to the base parameters.
 */
package io.summa.coligo.grid.base;

public class CommonJoinParams extends EmptyJoinParams {
    public static final String PERSIST_CACHE = "persist_cache";
    public static final String REFRESH = "refresh";

    /**
     * Both flags default to true; a caller must switch them off explicitly.
     */
    private boolean refresh = true;
    private boolean persistCache = true;

    public CommonJoinParams(String version) {
        super(version);
    }

    public boolean getPersistCache() {
        return persistCache;
    }

    /**
     * getRefresh and isRefresh read the same field, so either name gives the same answer.
     */
    public boolean getRefresh() {
        return refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setPersistCache(boolean persistCache) {
        this.persistCache = persistCache;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
