/*
 * Writes a contact's name into a text view in one of three forms built by ContactNameFormatter: a
 * single line joined with spaces, a spannable name, or a multiline name. The spannable and
 * multiline forms hide the view when the name is empty and show it otherwise.
 */
package com.tallerex.mobile2019.view.binding;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;

public class ContactTextBindings {

    public static void setContactName(TextView view, Contact contact) {
        StringBuilder builder = new StringBuilder();
        ContactNameFormatter.appendName(builder, contact, " ");
        view.setText(builder.toString());
    }

    public static void setSpannableContactName(TextView view, Contact contact) {
        SpannableString name = ContactNameFormatter.toSpannableName(contact);
        if (name.length() > 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        view.setText(name);
    }

    public static void setMultilineContactName(TextView view, Contact contact, boolean isLastNameFirst) {
        // Runs before toMultilineName so that the name it builds follows isLastNameFirst.
        ContactNameFormatter.setNameOrder(contact, isLastNameFirst);
        String contactDisplayName = ContactNameFormatter.toMultilineName(contact);
        if (contactDisplayName.length() > 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        view.setText(contactDisplayName);
    }
}
