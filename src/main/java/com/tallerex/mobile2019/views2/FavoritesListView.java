package com.tallerex.mobile2019.views2;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.model.FavoritesModel;

/**
 * The favorites screen: the list model, the favorite chooser and the result of each pick mode.
 */
public interface FavoritesListView extends BaseView {

    void redirectCallTo(Contact contact, String number);

    void bindListModel(FavoritesModel favoritesModel);
    void returnForwardingNumber(String number);

    void returnContactAndNumber(Contact contact, ContactNumber number);
    void addToCall(Contact contact, ContactNumber number);

    void openFavoriteChooser();
}
