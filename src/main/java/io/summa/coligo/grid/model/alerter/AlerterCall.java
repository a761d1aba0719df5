/*
 * Plain holder pairing an rcId string with its list of AlerterCallMeta entries; both fields stay
 * null until set.
 */
package io.summa.coligo.grid.model.alerter;

import java.util.List;

public class AlerterCall {

    private List<AlerterCallMeta> metas;

    private String rcId;

    public List<AlerterCallMeta> getMetas() {
        return metas;
    }

    public String getRcId() {
        return rcId;
    }

    public void setMetas(List<AlerterCallMeta> metas) {
        this.metas = metas;
    }

    public void setRcId(String rcId) {
        this.rcId = rcId;
    }

}
