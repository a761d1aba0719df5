package com.tallerex.mobile2019.mapper;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.config.ContactPrintOptions;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.model.UserProfileViewModel;

/**
 * Fills a UserProfileViewModel from print options and the optional contact.
 */
public class ContactStateMapper implements ViewModelBinder<UserProfileViewModel, ContactPrintOptions> {


    @Override
    public void bind(ContactPrintOptions options, UserProfileViewModel viewModel) {

        viewModel.stopRetrying.i(options.includePhoto);
        viewModel.manualOfflineMode.i(options.includeEmail);
        viewModel.isConnected.i(options.includePhone);
        viewModel.isForwardAllCallsOn.i(options.includeAddress);
        viewModel.isForwardNoReplyOn.i(options.includeCompany);
        viewModel.isForwardBusyOn.i(options.includeTitle);
        viewModel.contactPrintOrderMode.i(options.printOrderMode);
        viewModel.swapFirstLastName.i(options.duplex);
        viewModel.dialFilter = options.layout;

        Contact contact = options.contact;
        if (contact != null) {

            if (options.duplex) {
                // Name order is set before the display name is built below, so that name follows
                // it.
                ContactNameFormatter.setNameOrder(contact, true);
            }

            viewModel.fullName.i(ContactNameFormatter.toDisplayName(options.contact));

            // Without an important number, phoneNumber keeps its previous value.
            if (options.contact.getPhoneNumbers().getImportant()!=null) {
                viewModel.phoneNumber.i(options.contact.getPhoneNumbers().getImportant().getPhoneNumber());
            }

            // A null user message becomes an empty string.
            if (options.contact.getUserMessage()!=null) {
                viewModel.userMessage.i(options.contact.getUserMessage());
            } else {
                viewModel.userMessage.i("");
            }

            viewModel.userPrimaryKey.i(options.contact.getInternalContactId());
            viewModel.imageUri.i(options.title);
            viewModel.presence.i(options.contact.getPresenceState());

        } else {
            // fullName is not changed in this branch.
            viewModel.phoneNumber.i("");
            viewModel.userMessage.i("");
            viewModel.userPrimaryKey.i(null);
            viewModel.imageUri.i(null);
            viewModel.presence.i(ContactPresence.LOGGED_OFF);
        }

        // These run after presence is set, so they see the new state.
        viewModel.updatePresenceIcons();
        viewModel.updatePresenceVisibility();

        // Reads the visibility computed just above, so it must follow updatePresenceVisibility.
        if (!viewModel.presenceVisible.g()) {
            viewModel.temporaryUserMessage.i(options.contact.getUserMessage());
        }
    }
}
