/*
 * Screen view that adds showing the profile for a selection state.
 */
package com.tallerex.mobile2019.views2;

import com.tallerex.mobile2019.model.SelectionState;

public interface ProfileView extends BaseView {

    void showProfile(SelectionState selectionState);
}
