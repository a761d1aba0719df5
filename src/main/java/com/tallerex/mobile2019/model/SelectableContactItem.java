package com.tallerex.mobile2019.model;

public class SelectableContactItem extends ContactListItem {

    public String firstName;
    public String lastName;
    public String nickname;

    private boolean selectionPending;

    /**
     * Separate from the inherited listener, and transient like it.
     */
    public transient SelectionListener selectionListener;

    /**
     * A click reports a selection unless a long click came first. A long click followed by a click
     * gives only onDeselected, and the pending flag resets.
     */
    public void onClicked() {
        if ( ! selectionPending) {
            selectionListener.onSelected( this );
        }
        selectionPending = false;
    }

    public boolean onLongClicked() {
        selectionPending = true;
        selectionListener.onDeselected( this );
        return false;
    }

}
