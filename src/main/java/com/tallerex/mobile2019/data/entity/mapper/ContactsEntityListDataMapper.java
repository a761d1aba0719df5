/*
 * Converts a wrapper of contact DTOs into a domain ContactDatasourceWrapper and keeps the
 * wrapper's database action and source. Each non-null DTO becomes a Contact. Its numbers are
 * normalised and deduplicated, presence and forwarding state come from the source and DTO type,
 * and names and image data are copied. Swyx DTOs also add site and chat ids. An internal key from
 * ContactNameFormatter is set last.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.ContactEntityDatasourceWrapper;
import com.tallerex.mobile2019.data.entity.ContactNumberEntity;
import com.tallerex.mobile2019.data.entity.dto.ContactDto;
import com.tallerex.mobile2019.data.entity.dto.ContactPresenceStateDto;
import com.tallerex.mobile2019.data.entity.dto.SwyxContactDto;
import com.tallerex.mobile2019.data.entity.dto.SwyxPhonebookDto;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactDatasourceWrapper;
import com.tallerex.mobile2019.domain.entity.contacts.ContactForward;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumberType;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.contacts.util.SipNumberUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Maps {@link ContactEntityDatasourceWrapper}s into {@link ContactDatasourceWrapper}s.
 */
public class ContactsEntityListDataMapper implements Func1<ContactEntityDatasourceWrapper, ContactDatasourceWrapper> {

  /**
   * Shared instance created by instance(), holding the formatter from its first creation.
   */
  private static ContactsEntityListDataMapper instance;
  /**
   * Used in transform to build each contact's internal key.
   */
  ContactNameFormatter contactTools;

  public ContactsEntityListDataMapper(ContactNameFormatter contactTools) {
    this.contactTools = contactTools;
  }

  /**
   * Adds each usable number to the list from getPhoneNumbers. Null or "null" numbers are skipped,
   * and so are numbers already present per ContactNumber.equals. An internal Swyx number is
   * inserted at index 0, so it comes before numbers added earlier.
   */
  private void copyNumbers(ContactDto contact, Contact phoneBookEntry) {
    List<ContactNumber> phoneNumbers = phoneBookEntry.getPhoneNumbers();
    for (ContactNumberEntity person : contact.getNumbers()) {
      final ContactNumber phoneNumber = new ContactNumber();
      phoneNumber.setPhoneNumber(getPhoneNumber(person));
      phoneNumber.setType(person.getNumberType());
      if (notNull(phoneNumber.getPhoneNumber())) {
        if (!phoneNumbers.contains(phoneNumber)) {
          if (phoneNumber.getType().equals(ContactNumberType.INTERNALSWYXPHONENUMBER)) {
            phoneNumbers.add(0, phoneNumber);
          } else {
            phoneNumbers.add(phoneNumber);
          }
        }
      }
    }
  }

  /**
   * Only the listed phone and fax types go through stripFormatting; any other number type keeps
   * its raw string.
   */
  private String getPhoneNumber(final ContactNumberEntity number) {
    String phoneNumber = number.getNumber();
    switch (number.getNumberType()) {
      case FAXNUMBER:
      case INTERNALSWYXPHONENUMBER:
      case PHONENUMBER:
      case PRIVATEFAXNUMBER:
      case PRIVATEPHONENUMBER:
      case PUBLICFAXNUMBER:
      case PUBLICPHONENUMBER:
        // Normalize dialable numbers
        phoneNumber = SipNumberUtils.stripFormatting(number.getNumber());
        break;
      default:
        break;
    }
    return phoneNumber;
  }

  /**
   * The formatter from the first call is kept; arguments given on later calls are ignored.
   */
  public static ContactsEntityListDataMapper instance(ContactNameFormatter contactTools) {
    if (instance == null) {
      instance = new ContactsEntityListDataMapper(contactTools);
    }
    return instance;
  }

  /**
   * Treats a real null and the text "null" in any letter case, such as "NULL", as missing.
   */
  private static boolean notNull(String s) {
    return s != null && !"null".equalsIgnoreCase(s);
  }

  /**
   * Non-Swyx contacts get UNKNOWN and keep their user message. For Swyx, the DTO's presence value
   * goes through the integer code mapping, and a missing state gives UNKNOWN.
   */
  private void setContactPresence(ContactDto contact, Contact contacts) {
    if (contacts.getSource() != ContactSource.SWYX) {
      contacts.setPresenceState(ContactPresence.UNKNOWN);
    } else {
      contacts.setUserMessage(contact.getUserMessage());
      contacts.setPresenceState(contact.getPresenceState() == null ? ContactPresence.UNKNOWN
        : ContactPresenceStateEntityDataMapper.transformServerPresenceStatusToLocalPresenceStatus(Integer.valueOf(contact.getPresenceState().getValue())));
    }
  }

  /**
   * Runs after setContactPresence, so a SwyxContactDto's status text replaces the user message set
   * there. A Swyx DTO without a state entity leaves the forward state untouched; a non-Swyx DTO
   * gets UNKNOWN.
   */
  private void setForwardingState(ContactDto contact, Contact contacts) {
    if (contact instanceof SwyxContactDto){
      SwyxContactDto swyxContactDto = (SwyxContactDto)contact;
      ContactPresenceStateDto stateEntity = swyxContactDto.getPresenceStateEntity();
      if (stateEntity != null) {
        contacts.setUserMessage(stateEntity.getStatusText());
        if (stateEntity.getForwardingEnabled()) {
          contacts.setForwardState(ContactForward.FORWARDING);
        } else {
          contacts.setForwardState(ContactForward.DISABLED);
        }
      }
    } else {
      contacts.setForwardState(ContactForward.UNKNOWN);
    }
  }

  /**
   * Null DTOs are skipped. The source must be set before setContactPresence reads it, and the key
   * is computed only after every field is filled.
   */
  public ContactDatasourceWrapper transform(ContactEntityDatasourceWrapper contactEntityDatasourceWrapper) {
    ContactDatasourceWrapper contactDatasourceWrapper = new ContactDatasourceWrapper();
    contactDatasourceWrapper.contactDatabaseAction = contactEntityDatasourceWrapper.getContactEntityDatabaseAction();

    List<Contact> contactCollection = new ArrayList<Contact>();
    for (ContactDto dto : contactEntityDatasourceWrapper.getContactsDatasourceList()) {
      if (dto != null) {
        Contact contact = new Contact();
        contact.setSource(dto.getContactSource());
        copyNumbers(dto, contact);
        setContactPresence(dto, contact);
        setForwardingState(dto, contact);
        contact.setCity("");
        contact.setCountry("");
        contact.setOrigFirstname(dto.getFirstname());
        contact.setOrigLastname(dto.getLastname());
        contact.setFirstname(dto.getFirstname());
        contact.setLastname(dto.getLastname());
        contact.setImageID(dto.getImageId());
        contact.setImageName(dto.getImageName());
        contact.setImageLastModified(dto.getImageLastModified());

        // A missing id aborts the whole mapping with a RuntimeException, and the contacts mapped
        // so far are discarded along with the local list.
        if (dto.getContactId() == null) {
          throw new RuntimeException("Contact id received from contact sources can't be null");
        }
        contact.setExternalContactId(dto.getContactId());
        if (dto instanceof SwyxContactDto){
          SwyxContactDto swyx = (SwyxContactDto) dto;
          Integer siteID = swyx.getSiteID();
          // The site id is stored as text, so 42 becomes "42"; a null site id stays null.
          String convertedSiteId = siteID != null ? siteID.toString() : null;
          contact.setExternalSiteId(convertedSiteId);
          contact.setChatUserId(swyx.getChatUserId());
        }

        // Checked separately from the Swyx branch, so if a DTO matched both types, this site id
        // would overwrite the one above.
        if (dto instanceof SwyxPhonebookDto){
          Integer siteId = ((SwyxPhonebookDto) dto).getSiteId();
          String phonebookSiteId = siteId != null ? siteId.toString() : null;
          contact.setExternalSiteId(phonebookSiteId);
        }

        // Computed after all other fields are set, so whatever the formatter reads from the
        // contact is already filled.
        String key = this.contactTools.getContactKey(contact);
        contact.setInternalContactId(key);

        contactCollection.add(contact);
      }
    }

    contactDatasourceWrapper.contactList = contactCollection;
    contactDatasourceWrapper.source = contactEntityDatasourceWrapper.getSource();

    return contactDatasourceWrapper;

  }

  @Override
  public ContactDatasourceWrapper call(ContactEntityDatasourceWrapper contactEntityDatasourceWrapper) {
    return transform(contactEntityDatasourceWrapper);
  }
}
