/*
 * Fills the contact details view model from one Contact. bind writes plain values straight onto
 * the target's observable properties, some holding other data than their names suggest (title the
 * image URI, email the ringtone name). It then builds the number rows with buildNumberItems. That
 * step reads the target's detailsMode, so the mode must be set before bind.
 */
package com.tallerex.mobile2019.contacts.mapping;

import android.content.Context;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.cache2.ContactImages;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.device.RingtoneRepository;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumberType;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.model.ContactDetailsMode;
import com.tallerex.mobile2019.model.ContactDetailsViewModel;
import com.tallerex.mobile2019.model.ContactNumberItem;
import com.tallerex.mobile2019.model.SoundMedia;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailMapper implements ViewModelBinder<ContactDetailsViewModel, Contact> {
    private final Context context;
    private static final AppLog LOG = AppLog.forClass(ContactDetailMapper.class);
    /**
     * Not final; bind calls isSwapFirstLastName on it, so it must be non-null by then.
     */
    private AppSettings settings = null;

    public ContactDetailMapper(Context context, AppSettings setting) {
        this.context = context;
        this.settings = setting;
    }

    /**
     * Maps the contact's origin to a localized label; any source without its own case, such as
     * UNKNOWN, gets the undefined label.
     */
    private String sourceLabel(ContactSource source) {
        switch (source) {
            case SWYX:
                return context.getString(R.string.favorites_number_source_swyx);

            case LOCAL:
                return context.getString(R.string.favorites_number_source_local);

            case SWYX_GLOBAL:
                return context.getString(R.string.favorites_number_source_swyx_global);

            default:
                return context.getString(R.string.favorites_number_source_undefined);
        }
    }

    /**
     * Maps each phone, email and fax number type to its label, falling back to the undefined
     * label.
     */
    private String typeLabel(ContactNumberType type) {
        switch (type) {
            case INTERNALSWYXPHONENUMBER:
                return context.getString(R.string.favorites_number_type_internalswyxphonenumber);

            case PRIVATEPHONENUMBER:
                return context.getString(R.string.favorites_number_type_privatephonenumber);

            case PUBLICPHONENUMBER:
                return context.getString(R.string.favorites_number_type_publicphonenumber);

            case PHONENUMBER:
                return context.getString(R.string.favorites_number_type_phonenumber);

            case PRIVATEEMAILADDRESS:
                return context.getString(R.string.favorites_number_type_privateemailaddress);

            case PUBLICEMAILADDRESS:
                return context.getString(R.string.favorites_number_type_publicemailaddress);

            case EMAILADDRESS:
                return context.getString(R.string.favorites_number_type_emailaddress);

            case PRIVATEFAXNUMBER:
                return context.getString(R.string.favorites_number_type_privatefaxnumber);

            case PUBLICFAXNUMBER:
                return context.getString(R.string.favorites_number_type_publicfaxnumber);

            case FAXNUMBER:
                return context.getString(R.string.favorites_number_type_faxnumber);

            default:
                return context.getString(R.string.favorites_number_type_undefined);
        }
    }

    private List<ContactNumberItem> buildNumberItems(Contact contact, ContactDetailsMode mode) {
        final List<ContactNumberItem> items = new ArrayList<>();

        for (ContactNumber number : contact.getPhoneNumbers()) {
            ContactNumberItem item = new ContactNumberItem();
            item.number = number;
            item.label = typeLabel(number.getContactNumberType());
            // Numbers of a contact whose source is UNKNOWN can never become primary.
            boolean allow = contact.getSource().equals(ContactSource.UNKNOWN) ? false : true;
            LOG.debug("allow: "+allow);
            // Phone-number types are preselected; email, fax and other types are neither selected
            // nor allowed as primary. This switch reads getType, while the label uses
            // getContactNumberType.
            switch (number.getType()) {
                case INTERNALSWYXPHONENUMBER:
                case PRIVATEPHONENUMBER:
                case PUBLICPHONENUMBER:
                case PHONENUMBER:
                    item.selected = true;
                    break;
                default:
                    allow = false;
                    item.selected = false;
            }
            // In CALL or SELECT_FAVORITE mode for a LOCAL contact, a PHONENUMBER row ends
            // verified, selected and primary, while a PRIVATEEMAILADDRESS row is verified only.
            // The call-handling modes clear verified and primary on every row.
            switch (mode) {
                case CALL:
                case SELECT_FAVORITE:
                    item.verified = true;
                    item.primary = allow;
                    break;
                case ADD_TO_CALL:
                case REDIRECT_CALL_TO:
                case FORWARDING_RULE_CONTACT:
                    item.verified = false;
                    item.primary = false;
                    break;
                // Other modes only log, so verified and primary keep a new item's starting values.
                default:
                    LOG.debug("Unknown contact detail mode "+mode+".");
                    break;
            }
            items.add(item);
        }
        return items;
    }

    @Override
    public void bind(Contact source, ContactDetailsViewModel target) {
        SoundMedia ringtone;

        // Applied to the contact itself before it is stored and before the display name is built
        // from it.
        if (settings.isSwapFirstLastName())
            ContactNameFormatter.setNameOrder(source, true);

        target.contact.set(source);
        // For UNKNOWN sources title is not touched, so any earlier value stays.
        if (!source.getSource().equals(ContactSource.UNKNOWN)) {
            target.title.set(ContactImages.getImageUri(context, source));
        }
        target.presence.set(source.getPresenceState());
        target.subtitle.set(source.getUserMessage());
        target.status.set(sourceLabel(source.getSource()));
        target.fullName.set(ContactNameFormatter.toDisplayName(source));
        // A new repository per bind; null, when no ringtone matches the URI, shows the default
        // ringtone text instead.
        ringtone = new RingtoneRepository().findByUri(source.getRingtone());
        target.email.set(ringtone == null ? context.getText(R.string.setting_ringtone_default).toString() : ringtone.getDisplayName());
        // add a list of numbers to view model
        target.setNumbers(buildNumberItems(source, target.detailsMode));
    }
}
