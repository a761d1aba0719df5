/*
 * Jackson maps one JSON phonebook entry onto the private fields, and the class then serves that
 * data through the ContactDto interface. The raw Name value is split into first and last name by
 * ContactNameFormatter each time a name getter is called. The single DialNumber is wrapped into a
 * list of number entities, and the numeric EntryReference becomes the string contact ID. The
 * image, presence and user-message getters return null.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.data.entity.ContactNumberEntity;
import com.tallerex.mobile2019.data.entity.SwyxPhonebookNumberEntity;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Unknown JSON keys are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SwyxPhonebookDto implements ContactDto {

    @JsonProperty("Hidden")
    private String mIsHidden = null;
    @JsonProperty("DialNumber")
    private String mDialNumber = null;
    @JsonProperty("Name")
    private String mName = null;
    @JsonProperty("EntryReference")
    private Long mContactId = null;
    @JsonProperty("SiteId")
    private Integer mSiteId = null;
    /**
     * Never read from or written to JSON, and no setter changes it, so every instance reports the
     * same source value set here.
     */
    @JsonIgnore
    private ContactSource contactSource = ContactSource.SWYX_GLOBAL;

    @Override
    public String getContactId() {
        // Turns the boxed ID into decimal text, so 42L gives "42"; when EntryReference was absent
        // the result is null rather than the text "null".
        return mContactId != null ? mContactId.toString() : null;
    }

    @Override
    public ContactSource getContactSource() {
        return contactSource;
    }

    public String getDialNumber() {
        return mDialNumber;
    }

    @Override
    public String getFirstname() {
        // The null check keeps a missing Name from reaching the formatter; getLastname below uses
        // the same guard.
        return mName != null ? ContactNameFormatter.extractFirstName(mName) : null;
    }

    public String getHidden() {
        return mIsHidden;
    }

    /**
     * Returns false whatever the Hidden value holds; the raw string is still available through
     * getHidden.
     */
    public boolean isHidden() {
        return false;
    }

    @Override
    public String getLastname() {
        return mName != null ? ContactNameFormatter.extractLastName(mName) : null;
    }

    public String getName() {
        return mName;
    }

    @Override
    public List<ContactNumberEntity> getNumbers() {
        // A new list is built on every call, so a caller changing it does not touch this DTO. With
        // no dial number it is empty rather than null, and it never holds more than one entry.
        List<ContactNumberEntity> contactNumbers = new ArrayList<>();
        if(mDialNumber != null) {
            SwyxPhonebookNumberEntity entity = new SwyxPhonebookNumberEntity();
            entity.setNumber(mDialNumber);
            contactNumbers.add(entity);
        }
        return contactNumbers;
    }

    public Integer getSiteId() {
        return mSiteId;
    }

    public void setContactId(Long mContactId) {
        this.mContactId = mContactId;
    }

    public void setDialNumber(String mDialNumber) {
        this.mDialNumber = mDialNumber;
    }

    public void setHidden(String mIsHidden) {
        this.mIsHidden = mIsHidden;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setSiteId(Integer mSiteId) {
        this.mSiteId = mSiteId;
    }

    /**
     * Phonebook entries carry no image, presence or message data here, so these interface methods
     * return null.
     */
    @Override
    public String getImageId() {
        return null;
    }

    @Override
    public String getImageName() {
        return null;
    }

    @Override
    public Date getImageLastModified(){
        return null;
    }

    @Override
    public ContactPresence getPresenceState() {
        return null;
    }

    @Override
    public String getUserMessage() {
        return null;
    }
}
