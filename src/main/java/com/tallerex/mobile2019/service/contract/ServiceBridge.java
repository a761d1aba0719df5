package com.tallerex.mobile2019.service.contract;

import android.content.Intent;

import com.tallerex.mobile2019.sip.api.PjsipInitModel;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;

/**
 * Operations the service layer asks the hosting service to perform. getPjsipInitModel may return null, as
 * NoOpServiceBridge shows.
 */
public interface ServiceBridge {
    void showMessage(String msg);

    void redirectCall(String contactId, NumberDescriptor number);

    void checkCallTimeout();

    PjsipInitModel getPjsipInitModel();

    void processDialAction(Intent intent);

    void clearSession();

    void publishActionState(boolean offline);

    boolean hasCalls();

    void stopSelf();
}
