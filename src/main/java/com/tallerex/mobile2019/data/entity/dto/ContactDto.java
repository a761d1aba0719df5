/*
 * Read-only contract for a contact's name, image metadata, message, id, numbers, presence and
 * source, which implementing entities supply.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.tallerex.mobile2019.data.entity.ContactNumberEntity;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.util.Date;
import java.util.List;

public interface ContactDto {

    String getFirstname();

    String getLastname();

    String getImageName();

    String getImageId();

    Date getImageLastModified();

    String getUserMessage();

    String getContactId();

    /**
     * The wildcard lets implementations return a list of a subtype; callers can read its elements
     * but cannot add to it.
     */
    List<? extends ContactNumberEntity> getNumbers();

    ContactPresence getPresenceState();

    ContactSource getContactSource();
}
