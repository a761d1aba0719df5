/*
 * Callback a SelectableContactItem uses to report being selected or deselected.
 */
package com.tallerex.mobile2019.model;

public interface SelectionListener {

    void onSelected( SelectableContactItem numberItem );

    void onDeselected( SelectableContactItem numberItem );
}
