/*
 * An unchecked IllegalArgumentException for a view of the wrong type; its factory fixes the
 * message to name setView.
 */
package com.tallerex.mobile2019.view;

public class ViewTypeException extends IllegalArgumentException {

    public ViewTypeException(String message) {
        super(message);
    }

    public static ViewTypeException createWrongViewTypeException() {
        return new ViewTypeException("setView was called with the wrong type");
    }
}
