/*
 * Keeps the softphone user, domain, password and a version, and persists them through the
 * GridEntityDTO of its base class. instantiate() takes the DTO the superclass builds and adds the
 * four values as data strings. populateWithData() lets the superclass read its part first, then
 * reads the same four keys back. The key constants must therefore stay the same on both sides, or
 * a saved entity will not reload its values.
 */
package io.summa.coligo.grid.model;

import io.summa.coligo.grid.database.GridEntityDTO;
import io.summa.coligo.grid.database.PersistableModel;

public final class SophoJoinParams extends PersistableModel {
    private String mSoftphoneDomain;
    private String mSoftphonePassword;
    private String mSoftphoneUser;
    private String version;

    public String getSoftphoneDomain() {
        return mSoftphoneDomain;
    }

    public String getSoftphonePassword() {
        return mSoftphonePassword;
    }

    public String getSoftphoneUser() {
        return mSoftphoneUser;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public GridEntityDTO instantiate() {
        final GridEntityDTO dto = super.instantiate();
        // Each value has its own key, so the order of these puts does not matter; a null field is
        // passed to putDataString as is.
        dto.putDataString(USER, mSoftphoneUser);
        dto.putDataString(DOMAIN, mSoftphoneDomain);
        dto.putDataString(PASS, mSoftphonePassword);
        dto.putDataString(VERSION, version);
        return dto;
    }

    public void setSoftphoneDomain(String mSoftphoneDomain) {
        this.mSoftphoneDomain = mSoftphoneDomain;
    }

    public void setSoftphonePassword(String mSoftphonePassword) {
        this.mSoftphonePassword = mSoftphonePassword;
    }

    public void setSoftphoneUser(String mSoftphoneUser) {
        this.mSoftphoneUser = mSoftphoneUser;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public SophoJoinParams populateWithData(GridEntityDTO dto) {
        // The superclass fills its own state from the dto before the four strings here are read.
        super.populateWithData(dto);
        mSoftphoneUser = dto.getDataString(USER);
        mSoftphoneDomain = dto.getDataString(DOMAIN);
        mSoftphonePassword = dto.getDataString(PASS);
        version = dto.getDataString(VERSION);
        // Returns this, so a caller can chain on or assign the populated instance.
        return this;
    }

    @Override
    public String getIdentifier() {
        // A fixed string, the same for every instance.
        return "sopho_join_params";
    }

    public final static String PASS = "password";
    public final static String USER = "user";
    public final static String DOMAIN = "domain";
    public final static String VERSION = "version";
    public final static String PERSIST_REGISTRATION = "persist_registration";
}
