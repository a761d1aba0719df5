package com.tallerex.mobile2019.config;

/** Location configuration provides the user's location codes. */
public class Location {

    /**
     * Every field starts null and only its setter fills it, so each getter may return null.
     * Callers must handle a missing code or prefix.
     */
    private String mAreaCode = null;
    private String mCountryCode = null;
    private String mInternationalCallPrefix = null;
    private Integer mLocationId = null;
    private String mLongDistCallPrefix = null;
    private String mPublicAccessPrefix = null;

    /**
     * The user's country code.
     *
     * @return Country code
     */
    public String getCountryCode() {
        return mCountryCode;
    }

    /**
     * The user's location international call prefix.
     *
     * @return International call prefix
     */
    public String getInternationalCallPrefix() {
        return mInternationalCallPrefix;
    }

    /**
     * The user's location long distance call prefix.
     *
     * @return Long distance call prefix
     */
    public String getLongDistCallPrefix() {
        return mLongDistCallPrefix;
    }

    /**
     * The user's location public access prefix.
     *
     * @return Public access prefix
     */
    public String getPublicAccessPrefix() {
        return mPublicAccessPrefix;
    }

    /**
     * The setters store the value as given, with no trimming or checking.
     */
    public void setAreaCode(String mAreaCode) {
        this.mAreaCode = mAreaCode;
    }

    public void setCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    public void setInternationalCallPrefix(String mInternationalCallPrefix) {
        this.mInternationalCallPrefix = mInternationalCallPrefix;
    }

    public void setLocationId(Integer mLocationId) {
        this.mLocationId = mLocationId;
    }

    public void setLongDistCallPrefix(String mLongDistCallPrefix) {
        this.mLongDistCallPrefix = mLongDistCallPrefix;
    }

    public void setPublicAccessPrefix(String mPublicAccessPrefix) {
        this.mPublicAccessPrefix = mPublicAccessPrefix;
    }

    /**
     * Area code and location id appear only here. String fields are wrapped in quotes, so an unset
     * one prints as 'null'.
     */
    @Override
    public String toString() {
        return "Location{" +
                "mAreaCode='" + mAreaCode + '\'' +
                ", mCountryCode='" + mCountryCode + '\'' +
                ", mInternationalCallPrefix='" + mInternationalCallPrefix + '\'' +
                ", mLocationId=" + mLocationId +
                ", mLongDistCallPrefix='" + mLongDistCallPrefix + '\'' +
                ", mPublicAccessPrefix='" + mPublicAccessPrefix + '\'' +
                '}';
    }
}
