package com.tallerex.mobile2019.views2;

import com.tallerex.mobile2019.model.ContactDetailsViewModel;

/**
 * Contact details screen: the details model, the delete-selection button and the delete-recents panel.
 */
public interface ContactDetailsView extends BaseView {
    void showContactDetails(ContactDetailsViewModel viewModel);
    void setDeleteSelectionEnabled(boolean enabled);
    void updateDeleteRecentsPanel();
}
