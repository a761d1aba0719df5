/*
 * Mutable single-slot store for the SipEndpoint of the latest successful local login;
 * LoginConnectionHandler writes it and clear resets it to null.
 */
package com.tallerex.mobile2019.connectivity.login;

import com.tallerex.mobile2019.serverlogin.SipEndpoint;

public class LoginResultHolder {

    private SipEndpoint result;

    public void clear() {
        this.result = null;
    }

    public SipEndpoint getResult() {
        return result;
    }

    public void setResult(SipEndpoint result) {
        this.result = result;
    }
}
