package com.tallerex.mobile2019.recentcalls;

import com.tallerex.mobile2019.data.calls.log.CallLogEntry;

public interface RecentCallsView {

    void onDataChanged();

    boolean selectCall(RecentCall call);

    void dialCall(CallLogEntry call);

    void showCallMenu(CallLogEntry call);

    void openCallDetails(CallLogEntry call);

    boolean isLoading();

}
