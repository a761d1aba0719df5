package com.tallerex.mobile2019.views2;

import com.tallerex.mobile2019.model.ContactDetailsViewModel;

/**
 * Call screen view with mute and end controls.
 */
public interface ContactDetailsView extends BaseView {
    void showContactDetails(ContactDetailsViewModel viewModel);
    void setDeleteSelectionEnabled(boolean enabled);
    void updateDeleteRecentsPanel();
}
