/*
 * Converts between the server's integer presence codes and the ContactPresence enum in both
 * directions. Incoming codes 0 and 3 both become LOGGED_OFF, while LOGGED_OFF is sent back as 3,
 * so 0 comes back as 3 after a round trip. A null or unrecognised code becomes UNKNOWN. UNKNOWN,
 * like any value without a case, maps back to null.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.data.entity.dto.ContactPresenceStateDto;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

/**
 * Maps server presence states to {@link ContactPresence} and back.
 */
public class ContactPresenceStateEntityDataMapper {
  private static final AppLog LOGGER = AppLog.forClass(ContactPresenceStateEntityDataMapper.class);

  /**
   * Server-side codes, matched against incoming values and also written out by the reverse
   * mapping.
   */
  private static final int REST_STATE_LOGGED_OFF = 0;
  private static final int REST_STATE_LOGGED_ON  = 1;
  private static final int REST_STATE_SERVER_ACTIVE = 2;
  private static final int REST_STATE_NO_STATUS = 3;
  private static final int REST_STATE_AWAY = 4;
  private static final int REST_STATE_DO_NOT_DISTURB = 5;

  /**
   * Reads only the DTO's presence status and delegates to the integer conversion below.
   */
  public static ContactPresence transform(ContactPresenceStateDto contactPresenceStateDto) {
    ContactPresence contactPresence = transformServerPresenceStatusToLocalPresenceStatus(contactPresenceStateDto.getPresenceStatus());

    return contactPresence;
  }

  public static ContactPresence transformServerPresenceStatusToLocalPresenceStatus(Integer presenceStatus) {
    ContactPresence contactPresence = ContactPresence.UNKNOWN;

    if (presenceStatus != null) {
      switch (presenceStatus) {
        case REST_STATE_NO_STATUS:
          contactPresence = ContactPresence.LOGGED_OFF;
          break;
        case REST_STATE_SERVER_ACTIVE:
          contactPresence = ContactPresence.ACTIVE;
          break;
        case REST_STATE_AWAY:
          contactPresence = ContactPresence.AWAY;
          break;
        case REST_STATE_LOGGED_ON:
          contactPresence = ContactPresence.AVAILABLE;
          break;
        case REST_STATE_LOGGED_OFF:
          contactPresence = ContactPresence.LOGGED_OFF;
          break;
        case REST_STATE_DO_NOT_DISTURB:
          contactPresence = ContactPresence.DO_NOT_DISTURB;
          break;
        // For example, a code of 7 is logged at debug level and the result stays UNKNOWN.
        default:
          LOGGER.debug("Unknown presence state " + presenceStatus);
          break;
      }
    }

    return contactPresence;
  }

  public static Integer transform(ContactPresence contactPresence) {
    Integer result = null;

    switch (contactPresence) {
      case AVAILABLE:
        result = REST_STATE_LOGGED_ON;
        break;
      case ACTIVE:
        result = REST_STATE_SERVER_ACTIVE;
        break;
      case AWAY:
        result = REST_STATE_AWAY;
        break;
      case DO_NOT_DISTURB:
        result = REST_STATE_DO_NOT_DISTURB;
        break;
      case LOGGED_OFF:
        result = REST_STATE_NO_STATUS;
        break;
      // UNKNOWN lands here and the method returns null, so callers must handle a missing code.
      default:
        break;
    }

    return result;
  }
}
