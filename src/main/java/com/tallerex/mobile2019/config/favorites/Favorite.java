/*
 * Holds one favorite entry: its id, its position in the list, two dial flags, a label and a
 * number, plus the source, employee id and site id of the contact it came from. All fields are
 * nullable and start null. The factory and service code fill them in and renumber the index.
 */
package com.tallerex.mobile2019.config.favorites;

import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

public class Favorite {
    private Integer mFavoriteId;
    private Integer mIndex;
    private Boolean mIsDialImmediatelyEnabled;
    private Boolean mIsDirectCallEnabled;
    private String mLabel;
    private String mNumber;

    /**
     * Filled from the contact's external contact id by FavoriteBindingFactory.createFavorite.
     */
    private String employeeId;

    private ContactSource contactSource;
    private Integer siteId;

    public ContactSource getContactSource() {
        return contactSource;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public Integer getFavoriteId() {
        return mFavoriteId;
    }

    public Integer getIndex() {
        return mIndex;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getNumber() {
        return mNumber;
    }

    public Integer getSiteId() {
        return siteId;
    }

    /**
     * Returns the wrapper, so a favorite never given this flag yields null, and unboxing that null
     * into a boolean throws.
     */
    public Boolean isDialImmediatelyEnabled() {
        return mIsDialImmediatelyEnabled;
    }

    public Boolean isDirectCallEnabled() {
        return mIsDirectCallEnabled;
    }

    public void setContactSource(ContactSource contactSource) {
        this.contactSource = contactSource;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setFavoriteId(Integer favoriteId) {
        mFavoriteId = favoriteId;
    }
    public void setIndex(Integer index) {
        mIndex = index;
    }

    public void setDialImmediatelyEnabled(Boolean enabled) {
        mIsDialImmediatelyEnabled = enabled;
    }

    public void setDirectCallEnabled(Boolean enabled) {
        mIsDirectCallEnabled = enabled;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    /**
     * Parses the text as a decimal integer, so "12" stores 12. Null, an empty string or "12a"
     * throws NumberFormatException and leaves siteId unchanged. The factory passes "0" when it has
     * no site id.
     */
    public void setSiteId(String siteIdCandidate) {
        siteId = Integer.parseInt(siteIdCandidate);
    }

    @Override
    public String toString() {
        return "Favorite{" +
                "mFavoriteId=" + mFavoriteId +
                ", mIndex=" + mIndex +
                ", mIsDialImmediatelyEnabled=" + mIsDialImmediatelyEnabled +
                ", mIsDirectCallEnabled=" + mIsDirectCallEnabled +
                ", mLabel='" + mLabel + '\'' +
                ", mNumber='" + mNumber + '\'' +
                ", employeeId='" + employeeId + '\'' +
                ", contactSource=" + contactSource +
                ", siteId=" + siteId +
                '}';
    }
}
