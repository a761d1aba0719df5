package com.tallerex.mobile2019.service.contract;

import android.content.Intent;

import com.tallerex.mobile2019.sip.api.PjsipInitModel;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;

/**
 * Does nothing in every method: getPjsipInitModel returns null and hasCalls returns false. Callers must
 * therefore handle a null session and a service that is not running.
 */
public final class NoOpServiceBridge implements ServiceBridge {
    @Override
    public void showMessage(String text) {

    }

    @Override
    public void redirectCall(String contactId, NumberDescriptor contactNumber) {

    }

    @Override
    public void checkCallTimeout() {

    }

    @Override
    public PjsipInitModel getPjsipInitModel() {
        return null;
    }

    @Override
    public void processDialAction(Intent wakeupIntent) {

    }

    @Override
    public void clearSession() {

    }

    @Override
    public void publishActionState(boolean offline) {

    }

    @Override
    public boolean hasCalls() {
        return false;
    }

    @Override
    public void stopSelf() {

    }
}
