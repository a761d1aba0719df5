/*
 * Copies print options into the profile view model. The option flags and the print order mode go
 * straight into observable fields. Contact details then fill the name, number, message, id, image
 * and presence fields, or those fields get blank defaults when no contact is set. After all fields
 * are set, the presence icons and visibility are recomputed, and that visibility result decides
 * whether the temporary message is filled.
 */
package com.tallerex.mobile2019.mapper;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.config.ContactPrintOptions;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.model.UserProfileViewModel;

public class ContactStateMapper implements ViewModelBinder<UserProfileViewModel, ContactPrintOptions> {


    @Override
    public void bind(ContactPrintOptions options, UserProfileViewModel viewModel) {

        viewModel.stopRetrying.set(options.includePhoto);
        viewModel.manualOfflineMode.set(options.includeEmail);
        viewModel.isConnected.set(options.includePhone);
        viewModel.isForwardAllCallsOn.set(options.includeAddress);
        viewModel.isForwardNoReplyOn.set(options.includeCompany);
        viewModel.isForwardBusyOn.set(options.includeTitle);
        viewModel.contactPrintOrderMode.set(options.printOrderMode);
        viewModel.swapFirstLastName.set(options.duplex);
        viewModel.version = options.layout;

        Contact contact = options.contact;
        if (contact != null) {

            if (options.duplex) {
                // With duplex on, setNameOrder changes the contact object itself before
                // toDisplayName reads it, so the name built below uses that order and the change
                // stays on the contact.
                ContactNameFormatter.setNameOrder(contact, true);
            }

            viewModel.fullName.set(ContactNameFormatter.toDisplayName(options.contact));

            if (options.contact.getPhoneNumbers().getImportant()!=null) {
                viewModel.phoneNumber.set(options.contact.getPhoneNumbers().getImportant().getPhoneNumber());
            }

            // A null message becomes an empty string, so userMessage never holds null when a
            // contact is present.
            if (options.contact.getUserMessage()!=null) {
                viewModel.userMessage.set(options.contact.getUserMessage());
            } else {
                viewModel.userMessage.set("");
            }

            viewModel.userPrimaryKey.set(options.contact.getInternalContactId());
            // The image field is filled from options.title, not from the contact.
            viewModel.imageUri.set(options.title);
            viewModel.presence.set(options.contact.getPresenceState());

        } else {
            // Without a contact, these fields are reset to empty or null and presence to
            // LOGGED_OFF; fullName is left as it was.
            viewModel.phoneNumber.set("");
            viewModel.userMessage.set("");
            viewModel.userPrimaryKey.set(null);
            viewModel.imageUri.set(null);
            viewModel.presence.set(ContactPresence.LOGGED_OFF);
        }

        // These two updates run after presence is set, and presenceVisible is read only after both
        // of them.
        viewModel.updatePresenceIcons();
        viewModel.updatePresenceVisibility();

        if (!viewModel.presenceVisible.get()) {
            viewModel.temporaryUserMessage.set(options.contact.getUserMessage());
        }
    }
}
