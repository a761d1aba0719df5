/*
 * Builds or refreshes the current user's contact record from a UserInfo profile. buildCurrentUser
 * reuses the user cached in the ContactStateStore when there is one, so repeated calls change that
 * same object. It fills name, email, numbers, site id, login id and chat id, then asks the
 * formatter for the internal key and applies presence last. Phone numbers and the email address
 * share one list, and each entry is tagged with a ContactNumberType.
 */
package com.tallerex.mobile2019.contactmapping;

import com.tallerex.mobile2019.config.PresenceConfiguration;
import com.tallerex.mobile2019.config.Numbers;
import com.tallerex.mobile2019.config.Tenant;
import com.tallerex.mobile2019.config.UserInfo;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.domain.entity.contacts.ContactCurrentUser;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumberType;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

public class ContactUserMapper {

  /**
   * Appends one entry of the given type to the user's number list; a null id adds nothing.
   */
  private void addPhoneNumber(ContactCurrentUser user, String id, ContactNumberType type) {
    if (id != null && user.getPhoneNumbers().stream().noneMatch(number -> number.equals(id))) {
      ContactNumber cn = new ContactNumber();
      cn.setType(type);
      cn.setPhoneNumber(id);
      user.getPhoneNumbers().add(cn);
    }
  }

  private void addEmailAddress(ContactCurrentUser user, String id) {
    addPhoneNumber(user, id, ContactNumberType.PUBLICEMAILADDRESS);
  }

  /**
   * Each profile adds its display name as an internal number and then each of its tags as a public
   * number, in that order. A profile with null tags adds only its display name.
   */
  private void addPhoneNumbers(UserInfo info, ContactCurrentUser user) {
    for (Numbers profile : info.getNumbers()) {
      String id = profile.getDisplayName();
      if (id != null) {
        if (!user.getPhoneNumbers().contains(id)) {
          addPhoneNumber(user, id, ContactNumberType.INTERNALSWYXPHONENUMBER);
        }
      }
      if (profile.getTags() != null) {
        for (String tags : profile.getTags()) {
          addPhoneNumber(user, tags, ContactNumberType.PUBLICPHONENUMBER);
        }
      }
    }
  }

  /**
   * With a config, a non-empty away text becomes the message. A status saved for going online
   * again wins over the config unless it is UNKNOWN. Otherwise do-not-disturb beats away, and with
   * neither flag the state is AVAILABLE. A null config leaves both message and state untouched.
   */
  private void applyPresence(ContactStateStore session, ContactCurrentUser contact, PresenceConfiguration config) {
    if (config == null) {
      return;
    }
    if ((config.getAwayText() != null) && !config.getAwayText().isEmpty()) {
      contact.message = config.getAwayText();
    }
    // adapt presence state
    if (session.getUserPresenceStatusWhenOnlineAgain() != ContactPresence.UNKNOWN) {
      contact.setPresenceState(session.getUserPresenceStatusWhenOnlineAgain());
    } else  {
      if (config.getDoNotDisturb()) {
        contact.presenceState = ContactPresence.DO_NOT_DISTURB;
        return;
      }
      if (config.getAway()) {
        contact.presenceState = ContactPresence.AWAY;
        return;
      }
      contact.presenceState = ContactPresence.AVAILABLE;
    }
  }

  public ContactCurrentUser buildCurrentUser(UserInfo info, ContactStateStore session,
                                             ContactNameFormatter formatter) {
    // Reusing the session's user keeps whatever it already holds; entries added below join the
    // ones already in its list.
    ContactCurrentUser user = session.getCurrentUser();
    if (user == null) {
      user = new ContactCurrentUser();
    }
    String email = info.getEmailAddress();
    String name = info.getName();
    Tenant tenant = info.getTenant();
    Integer loginUserId = info.getLoginUserId();
    PresenceConfiguration config = info.getPresenceConfiguration();

    user.source = ContactSource.SWYX;

    // set name and separate first and last name, if available
    if (name != null) {
      user.firstname = ContactNameFormatter.extractFirstName(name);
      user.lastname = ContactNameFormatter.extractLastName(name);
    }
    addEmailAddress(user, email);
    addPhoneNumbers(info, user);
    if ((tenant != null) && (tenant.getSiteId() != null)) {
      user.setExternalSiteId(Integer.toString(tenant.getSiteId()));
    }
    if (loginUserId != null) {
      user.setExternalContactId(Integer.toString(loginUserId));
    }
    user.setChatUserId(info.getChatId());
    // Runs after every other field is set, because the formatter receives the finished user.
    user.setInternalContactId(formatter.getContactKey(user));

    applyPresence(session, user, config);

    return user;
  }

}
