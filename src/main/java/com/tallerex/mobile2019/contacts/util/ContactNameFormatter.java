/*
 * Turns Contact names into plain or styled display strings, splits free-text names into first and
 * last parts, and rewrites first and last names for certain sources. It also builds string keys
 * that identify a contact by external id, site id and source. The name-order methods change
 * Contact objects in place, always working from the original first and last names. The styled
 * output goes through SpannableNameBuilder.
 */
package com.tallerex.mobile2019.contacts.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.util.List;

public class ContactNameFormatter {

    /**
     * Produces "Last, First", with the last name bold and the first name normal. When only one
     * name is present, that name is bold. When neither is present, the company is appended bold
     * instead. Example: first "Ann", last "Lee" gives "Lee, Ann" with "Lee" in bold.
     */
    private static void appendSpannableName(SpannableNameBuilder builder, Contact contact) {
        boolean hasFirstname = ! isBlank(contact.getFirstname());
        boolean hasLastname = ! isBlank(contact.getLastname());
        if (hasLastname) {
            builder.appendStyledText(contact.getLastname(), new StyleSpan(Typeface.BOLD));
        }
        if (hasBothNames(contact)) {
            builder.appendStyledText(",", new StyleSpan(Typeface.NORMAL));
        }
        if (hasFirstname) {
            builder.appendText(hasLastname ? " " : "");
            StyleSpan style = hasLastname ? new StyleSpan(Typeface.NORMAL) : new StyleSpan(Typeface.BOLD);
            builder.appendStyledText(contact.getFirstname(), style);
        }
        if (isBlank(contact.getFirstname()) && isBlank(contact.getLastname())) {
            builder.appendStyledText(contact.getCompany(), new StyleSpan(Typeface.BOLD));
        }
    }

    /**
     * Writes first name, then glue, then last name. The glue is added only when both names are
     * present. With neither name, the company is appended instead. Example: "Ann", "Lee" and glue
     * "\n" give "Ann\nLee".
     */
    public static void appendName(StringBuilder builder, Contact contact, String glue) {
        boolean hasFirstname = ! isBlank(contact.getFirstname());
        boolean hasLastname = ! isBlank(contact.getLastname());
        if (hasFirstname) {
            builder.append(contact.getFirstname());
        }
        if (hasLastname) {
            builder.append(hasFirstname ? glue : "");
            builder.append(contact.getLastname());
        }
        if (!hasFirstname && !hasLastname) {
            builder.append(contact.getCompany());
        }
    }

    /**
     * Only null and "" count as blank, so a whitespace-only name still counts as present.
     */
    private static boolean isBlank(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * With ", " present, the text before the last ", " is returned. Otherwise the text before the
     * last space is returned, and a single word gives "". Examples: "Lee, Ann" gives "Lee"; "Ann
     * Lee" gives "Ann".
     */
    public static String extractLastName(String valueToMakeDispayable) {
        if (valueToMakeDispayable == null) {
            return "";
        }

        if (valueToMakeDispayable.contains(", ") && valueToMakeDispayable.lastIndexOf(", ") < valueToMakeDispayable.length()) {
            return valueToMakeDispayable.substring(0, valueToMakeDispayable.lastIndexOf(", ")).trim();
        }
        else if (valueToMakeDispayable.contains(" ")) {
            return valueToMakeDispayable.substring(0, valueToMakeDispayable.lastIndexOf(' ')).trim();
        }
        return "";
    }

    /**
     * Takes the text after the last ", ", which starts with the space and is then trimmed, or else
     * the text after the last space. Examples: "Lee, Ann" gives "Ann"; "Ann Lee" gives "Lee". A
     * single word, or a string whose last space is its final character, is returned unchanged and
     * untrimmed.
     */
    public static String extractFirstName(String valueToMakeDispayable) {
        if (valueToMakeDispayable == null) {
            return "";
        }

        if (valueToMakeDispayable.contains(", ") && valueToMakeDispayable.lastIndexOf(", ") < valueToMakeDispayable.length()) {
            return valueToMakeDispayable.substring(valueToMakeDispayable.lastIndexOf(", ")+1).trim();
        }
        else if (valueToMakeDispayable.contains(" ") && valueToMakeDispayable.lastIndexOf(' ')+1 < valueToMakeDispayable.length()) {
            return valueToMakeDispayable.substring(valueToMakeDispayable.lastIndexOf(' ')+1).trim();
        } else {
            return valueToMakeDispayable;
        }
    }

    /**
     * A null contact gives an empty SpannableString, so callers can bind the result directly.
     */
    public static SpannableString toSpannableName(Contact contact) {
        if (contact == null) {
            return new SpannableString("");
        }
        SpannableNameBuilder builder = new SpannableNameBuilder();
        appendSpannableName(builder, contact);
        return builder.build();
    }

    public static String toDisplayName(Contact contact) {
        StringBuilder builder = new StringBuilder();
        appendName(builder, contact, " ");
        return builder.toString();
    }

    public static String toMultilineName(Contact contact) {
        StringBuilder builder = new StringBuilder();
        appendName(builder, contact, "\n");
        return builder.toString();
    }

    private static boolean isSwyxSource(ContactSource source) {
        return source == ContactSource.SWYX || source == ContactSource.SWYX_GLOBAL;
    }

    /**
     * Copies the original names back, which undoes swapNames.
     */
    private static void restoreOriginalNames(Contact contact) {
        contact.setFirstname(contact.getOrigFirstname());
        contact.setLastname(contact.getOrigLastname());
    }

    private static boolean hasBothNames(Contact contact) {
        return ! isBlank(contact.getFirstname()) && ! isBlank(contact.getLastname());
    }

    /**
     * Acts only on the two ContactSource values that isSwyxSource accepts. Both branches start
     * from the original names, so calling it twice with the same flag gives the same result
     * instead of toggling.
     */
    public static void setNameOrder(Contact contact, boolean swap) {
        if (!isSwyxSource(contact.getSource())) {
            return;
        }
        if (swap) {
            swapNames(contact);
        } else {
            restoreOriginalNames(contact);
        }
    }

    /**
     * Changes the contacts in the list in place. Contacts from other sources keep their current
     * names.
     */
    public static void setNameOrderForAll(List<Contact> contacts, boolean swap) {
        for (Contact contact : contacts) {
            if (!isSwyxSource(contact.getSource())) {
                continue;
            }
            setNameOrder(contact, swap);
        }
    }

    private static void swapNames(Contact contact) {
        contact.setFirstname(contact.getOrigLastname());
        contact.setLastname(contact.getOrigFirstname());
    }

    public String getContactKey(Contact contact) {
        return buildContactKey(contact.getExternalContactId(), contact.getExternalSiteId(), contact.source);
    }

    /**
     * Concatenates external id, site id and source name. The site id is kept only for the single
     * source value compared here; every other case uses the placeholder. Example: id "42", site
     * "7" for that source gives "427" followed by the source name.
     */
    public String buildContactKey(String externalContactId, String externalSiteId, ContactSource source) {
        if (externalSiteId == null || source != ContactSource.SWYX) {
            externalSiteId = "_no_site_id_"; // contacts without a SWYX site id are told apart by their ContactSource
        }
        return externalContactId + externalSiteId + source.name();
    }

}
