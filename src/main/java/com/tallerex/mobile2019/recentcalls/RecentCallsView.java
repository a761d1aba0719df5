/*
 * Actions a recent-calls list item reports to its presenter, plus a query for whether selection
 * mode is active.
 */
package com.tallerex.mobile2019.recentcalls;


public interface RecentCallsView {

    void onDataChanged();

    boolean selectCall(RecentCall call);

    void dialCall(com.tallerex.mobile2019.calllog.RecentCall call);

    void showCallMenu(com.tallerex.mobile2019.calllog.RecentCall call);

    void openCallDetails(com.tallerex.mobile2019.calllog.RecentCall call);

    boolean isLoading();

}
