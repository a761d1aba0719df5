/*
 * Holds the SIP registration data for one account: id, registrar, realm, name, passcode and proxy.
 * Each field is a String that starts null and is set one at a time through its setter, and each
 * has a matching getter. Nothing validates or links the fields; callers must fill in the ones they
 * need before reading them.
 */
package com.tallerex.mobile2019.config;

import java.io.Serializable;

/**
 * identifier and related data for Voip
 */
public class SipAccount implements Serializable {
    private String   id         = null;
    private String   registrar  = null;
    private String   realm      = null;
    private String   name       = null;
    private String   passcode   = null;
    private String   sipProxy   = null;

    public SipAccount(){
    }

    public String getId() {
        return this.id;
    }

    public String getPasscode() {
        return this.passcode;
    }

    public String getRealm() {
        return this.realm;
    }

    public String getRegistrar() {
        return this.registrar;
    }

    public String getSipProxy() {
        return this.sipProxy;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public void setRegistrar(String registrar) {
        this.registrar = registrar;
    }

    public void setSipProxy(String sipProxy) {
        this.sipProxy = sipProxy;
    }

    @Override
    public String toString(){
        // Prints one field per line and replaces the passcode with four asterisks, so the passcode
        // never appears in the text; unset fields print as null.
        return "{\n" +
                "\tid:"        + this.id + ", \n" +
                "\tregistrar:" + this.registrar + ", \n" +
                "\trealm:"     + this.realm + ", \n" +
                "\tname:"      + this.name + ", \n" +
                "\tsipproxy:"   + this.sipProxy + "\n" +
                "\tpasscode:"  + "****" + "}";
    }
}
