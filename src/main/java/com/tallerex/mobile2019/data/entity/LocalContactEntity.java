/*
 * ContactDto backed by a local address-book entry: it stores only the id, names, image id and
 * numbers. Source, presence, user message and image metadata are fixed answers. Values are filled
 * in through the setters and addNumbers after construction.
 */
package com.tallerex.mobile2019.data.entity;

import com.tallerex.mobile2019.data.entity.dto.ContactDto;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Intended to represent local contacts (e.g. local address book)
 */

public class LocalContactEntity implements ContactDto {

    /**
     * Initialised up front, so getNumbers never returns null.
     */
    private List<LocalContactNumberEntity> numbers = new ArrayList<LocalContactNumberEntity>();
    private long mContactId;
    private String mFirstName;
    private String mLastName;

    private String mImageId;

    public void addNumbers(List<LocalContactNumberEntity> numbers) {
        // Appends the given numbers; calling it twice with the same list keeps both copies, and a
        // null list throws NullPointerException.
        this.numbers.addAll(numbers);
    }

    @Override
    public String getContactId() {
        // Exposes the long id as its decimal string, so an unset id gives "0".
        return String.valueOf(mContactId);
    }

    @Override
    public ContactSource getContactSource() {
        return ContactSource.LOCAL;
    }

    @Override
    public String getFirstname() {
        return mFirstName;
    }

    @Override
    public String getImageId() {
        return mImageId;
    }

    @Override
    public String getLastname() {
        return mLastName;
    }

    @Override
    public List<LocalContactNumberEntity> getNumbers() {
        // Returns the live list, so changes made by a caller alter this contact.
        return numbers;
    }

    @Override
    public Date getImageLastModified() {
        return null;
    }

    @Override
    public String getImageName() {
        return null;
    }

    @Override
    public String getUserMessage() {
        return null;
    }

    @Override
    public ContactPresence getPresenceState() {
        return ContactPresence.UNKNOWN;
    }


    public void setContactId(long mContactId) {
        this.mContactId = mContactId;
    }

    public void setFirstname(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public void setImageId(String mImageId) {

        this.mImageId = mImageId;
    }

    public void setLastname(String mLastName) {
        this.mLastName = mLastName;
    }
}
