/*
 * Callbacks PresenceUpdateSubscriber uses to deliver a ValueList or an error text.
 */
package com.tallerex.mobile2019.sync.subscribers;

import com.tallerex.mobile2019.calllog.ValueList;

public interface PresenceUpdateListener {

    void onPresenceUpdated(ValueList valueList);

    void onPresenceUpdateError(String error);

}
