/*
 * Extends ArrayList of ContactNumber with lookups that pick one entry, either by matching a value
 * or by ranking type and flags. Every scan runs in list order, so an earlier entry wins a tie, and
 * none of the methods reorders or changes the list. Exact lookup defers to
 * SipNumberUtils.isSameNumber. Hint lookup uses case-insensitive prefix and substring tests. The
 * type helpers pick email, phone-type, internal and highest-ranked entries.
 */
package com.tallerex.mobile2019.domain.entity.contacts;

import com.tallerex.mobile2019.contacts.util.SipNumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactNumberList extends ArrayList<ContactNumber> {
    public ContactNumberList() {
    }

    /**
     * Returns the first entry that isSameNumber accepts, or null when none does or the list is
     * empty.
     */
    public ContactNumber findNumber(final String number) {
        for (final ContactNumber contactNumber : this) {
            if (SipNumberUtils.isSameNumber(number, contactNumber.getPhoneNumber()))
                return contactNumber;
        }
        return null;
    }

    //        Favorite Starts with
//        Favorite any part of number
//        Preferred Starts with
//        Preferred any part of number
//        None Favorite/Preferred Starts with
//        None Favorite/Prefferedd Anypart of number
//        First number Only when no previous conditions match, and number contains something!
    public ContactNumber findNumberWithHint(String number) {
        // retRanFav, retRanPre and retRan hold the first prefix hits for favorite, preferred and
        // other entries. retRanFavPre, retPreFav and retPre hold the first substring hits for the
        // same three groups.
        ContactNumber retRan, retPre, retRanPre, retRanFav, retPreFav, retRanFavPre;
        retRan = retPre = retRanPre = retRanFav = retPreFav = retRanFavPre = null;

        // An empty list returns null here, which keeps the final get(0) fallback from running on
        // an empty list.
        if (this.size() == 0)
            return null;

        if (number == null)
            return null;
        // Both the hint and each value are lower-cased, so matching ignores case for values that
        // contain letters.
        number = number.toLowerCase();

        for (final ContactNumber contactNumber : this) {
            // Entries with a null value are never matched and can be returned only through the
            // first-element fallback.
            if (contactNumber.getPhoneNumber() == null) {
                continue;
            }
            // A prefix hit is never also counted as a substring hit. Once a group's slot is
            // filled, a later entry of that group falls through the else chain. For example, a
            // second favorite prefix hit that is also preferred lands in retRanPre, and otherwise
            // it lands in retRan.
            if (contactNumber.getPhoneNumber().toLowerCase().startsWith(number)) {
                // Favorites that starts with number
                if (contactNumber.isFavorite() && retRanFav == null)
                    retRanFav = contactNumber;

                    // Preferred starting with number
                else if (contactNumber.isPreferred() && retRanPre == null)
                    retRanPre = contactNumber;

                else if (retRan == null)
                    retRan = contactNumber;

            } else if (contactNumber.getPhoneNumber().toLowerCase().contains(number)) {
                // Favorites that contains number
                if (contactNumber.isFavorite() && retRanFavPre == null)
                    retRanFavPre = contactNumber;

                    // Preferred that contains number
                else if (contactNumber.isPreferred() && retPreFav == null)
                    retPreFav = contactNumber;

                    // Others that contain number
                else if (retPre == null)
                    retPre = contactNumber;
            }
        }
        // Example: with hint "301" and the entries "0301234" (plain) and "+49301234" (favorite),
        // neither value starts with the hint. The plain one fills retPre and the favorite fills
        // retRanFavPre, so the favorite is returned.
        if (retRanFav != null)
            return retRanFav;
        if (retRanFavPre != null)
            return retRanFavPre;
        if (retRanPre != null)
            return retRanPre;
        if (retPreFav != null)
            return retPreFav;
        if (retRan != null)
            return retRan;
        if (retPre != null)
            return retPre;

        /*
         * return the first number available
         */
        return super.get(0);
    }


    /**
     * Returns the first public or private email address; otherwise the last generic email address,
     * or an empty string if there is none.
     */
    public String getEmailAddress() {
        // Email addresses sit in the same value field as phone numbers and differ only by type.
        // For example, [EMAILADDRESS a, EMAILADDRESS b] returns b, while [EMAILADDRESS a,
        // PRIVATEEMAILADDRESS c] returns c as soon as c is reached.
        String r = "";
        for (final ContactNumber number : this) {
            if (number.getType() == ContactNumberType.PUBLICEMAILADDRESS) {
                return number.getPhoneNumber();
            }
            if (number.getType() == ContactNumberType.PRIVATEEMAILADDRESS) {
                return number.getPhoneNumber();
            }
            if (number.getType() == ContactNumberType.EMAILADDRESS) {
                r = number.getPhoneNumber();
            }
        }
        return r;
    }

    /* Get the first found GSM number availbale. */
    public ContactNumber getFirstGsmNumber() {
        // Only the three phone-number types count; internal, fax, email and undefined entries are
        // skipped. Returns null when none is found.
        for (final ContactNumber number : this) {
            if ((number.getContactNumberType() == ContactNumberType.PHONENUMBER) || (number.getContactNumberType() == ContactNumberType.PUBLICPHONENUMBER) ||
                    (number.getContactNumberType() == ContactNumberType.PRIVATEPHONENUMBER)) {
                return number;
            }
        }
        return null;
    }

    /**
     * Get the first internal Swyx number, otherwise the first number of undefined type
     */
    public ContactNumber getFirstSipNumber() {
        // The two separate passes let an internal entry anywhere in the list beat an undefined
        // entry that appears earlier.
        for (final ContactNumber number : this) {
            if (number.getContactNumberType() == ContactNumberType.INTERNALSWYXPHONENUMBER) {
                return number;
            }
        }

        for (final ContactNumber number : this) {
            if (number.getContactNumberType() == ContactNumberType.UNDEFINED) {
                return number;
            }
        }

        return null;
    }

    /**
     * Ranks internal type first, then preferred, then favorite, then public, private and generic
     * phone types, and falls back to the first entry. Each rule is a full pass, so a preferred
     * entry at the end of the list wins over a favorite at the start.
     */
    public ContactNumber getImportant() {
        // Without this check the final get(0) would throw IndexOutOfBoundsException on an empty
        // list.
        if (this.size() == 0) {
            return null;
        }

        for (final ContactNumber number : this) {
            if (number.getContactNumberType() == ContactNumberType.INTERNALSWYXPHONENUMBER) {
                return number;
            }
        }

        for (final ContactNumber number : this) {
            if (number.isPreferred()) {
                return number;
            }
        }

        for (final ContactNumber number : this) {
            if (number.isFavorite()) {
                return number;
            }
        }

        for (final ContactNumber number : this) {
            if (number.getContactNumberType() == ContactNumberType.PUBLICPHONENUMBER) {
                return number;
            }
        }

        for (final ContactNumber number : this) {
            if (number.getContactNumberType() == ContactNumberType.PRIVATEPHONENUMBER) {
                return number;
            }
        }

        for (final ContactNumber number : this) {
            if (number.getContactNumberType() == ContactNumberType.PHONENUMBER) {
                return number;
            }
        }

        return this.get(0);
    }


    /**
     * Get all internal PBX numbers in a list
     */
    public List<ContactNumber> getInternalNumbers() {
        // Returns a new list, so adding to or removing from it leaves this list untouched; the
        // entries themselves are shared.
        List<ContactNumber> list = new ArrayList<>();
        for (final ContactNumber number : this) {
            if (number.getContactNumberType() == ContactNumberType.INTERNALSWYXPHONENUMBER) {
                list.add(number);
            }
        }
        return list;
    }


    /* Checks whether contact has some phone number which contains parameter*/
    public boolean hasPhoneNumberContainingString(final String str) {
        for (final ContactNumber number : this) {
            // Case-sensitive substring test, unlike findNumberWithHint. Null values are skipped,
            // and an empty str matches any entry with a non-null value.
            if (number.getPhoneNumber() != null && number.getPhoneNumber().contains(str)) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Every entry is followed by ", ", including the last one. A single entry prints as
        // [UNDEFINED:(123:isFavorite: false), favId - null, ].
        final StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (int index = 0; index < this.size(); index++) {
            sb.append(this.get(index).getContactNumberType());
            sb.append(':');
            sb.append('(');
            sb.append(this.get(index).getPhoneNumber());
            sb.append(":isFavorite: ");
            sb.append(this.get(index).isFavorite());
            sb.append(')');
            sb.append(", favId - ");
            sb.append(this.get(index).getFavoriteID());
            sb.append(", ");
        }
        sb.append(']');
        return sb.toString();
    }

}
