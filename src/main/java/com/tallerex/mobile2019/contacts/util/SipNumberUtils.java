/*
 * Static helpers for SIP addresses and phone numbers. They wrap a user as a SIP address, pull the
 * user part back out, and rewrite numbers into a '%'-prefixed dialable form. Other helpers test
 * numbers against the prefixes of a Location and compare two numbers after canonicalizing them.
 * Canonicalizing chains extractSipUser, leading-zero removal and whitespace removal, and
 * isSameNumber also drops '+' signs.
 */
package com.tallerex.mobile2019.contacts.util;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.Location;

public final class SipNumberUtils {

    private static final AppLog log = AppLog.forClass(SipNumberUtils.class);

    private SipNumberUtils() {
        // Throwing here stops instantiation even through reflection.
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Each decoration is added only if that marker is missing anywhere in the string. Example:
     * "200" with server "srv" becomes "<sip:200@srv;user=phone>".
     */
    public static String buildSipAddress(String serverUrl, String username) {
        if (! username.contains("sip:")) {
            username = "sip:" + username;
        }
        if (! username.contains("@")) {
            username += "@" + (serverUrl == null ? "" : serverUrl)  + ";user=phone";
        }
        if (! username.contains("<")) {
            username = "<" + username;
        }
        if (! username.contains(">")) {
            username = username + ">";
        }
        return username;
    }

    /**
     * Examples: "sip:200@srv" gives "200"; "'Ann' <sip:200@srv>" gives "200"; "200" gives "200". A
     * value with '@' but no "sip:" at the start and no "<sip:" is returned whole.
     */
    public static String extractSipUser(String remotePartyId) {
        if (remotePartyId == null) {
            return null;
        }

        int indexOfAt = remotePartyId.indexOf("@");
        if (indexOfAt < 0) {
            return remotePartyId; // contains no sip domain
        }

        if (remotePartyId.startsWith("sip:")) {
            return remotePartyId.substring(4, indexOfAt);
        }

        int indexOfSip = remotePartyId.indexOf("<sip:");
        if (indexOfSip >= 0) {
            return remotePartyId.substring(indexOfSip + 5, indexOfAt);
        }
        return remotePartyId;
    }

    public static String getSipUser(String sipAddress) {
        return extractSipUser(sipAddress);
    }

    /**
     * Examples: "0004930" becomes "4930" after the zeros are stripped, then loses two more
     * characters to give "%30". "+4930123" gives "%30123". "030123" gives "%30123". Anything else,
     * including "+49", is returned unchanged.
     */
    public static String toDialableNumber(String number) {
        if (number == null) {
            return null;
        }
        // international numbers in the 000... format
        if (number.startsWith("000")) {
            String canonicalNumber = toCanonicalDigits(number);
            // An all-zero input such as "000" leaves "", which yields null rather than a bare "%".
            if (canonicalNumber == null || canonicalNumber.isEmpty()) {
                return null;
            }
            return "%" + canonicalNumber.substring(2);
        }

        // Support dialing of international format numbers
        if (number.startsWith("+") && number.length() > 3) {
            return "%" + number.substring(3);
        }

        // If a number starts with 0 (without country code) it is national call, which is prefixed with %
        if (number.startsWith("0")) {
            String canonicalNumber = toCanonicalDigits(number);
            if(canonicalNumber != null) {
                return "%" + canonicalNumber.trim();
            }
        }

        return number;
    }

    /**
     * True for lengths 1 to 6 inclusive.
     */
    private static boolean isShortCode(String callee) {
        return callee.length() <= 6 && callee.length() >= 1;
    }

    private static boolean hasPublicAccessPrefix(String callee, Location location) {
        if (location == null || callee == null) {
            return false;
        }
        // The prefix is placed into a regex group that may repeat at the start, so any regex
        // metacharacters it contains take effect. Example: with prefix "0", "0301" matches.
        boolean hasPublicAccessPrefix = callee.matches("\\A(" + location.getPublicAccessPrefix() + ")+.*\\Z");
        log.debug("hasPublicAccessPrefix " + callee + " " + hasPublicAccessPrefix + " (Prefix:" + location.getPublicAccessPrefix() + ")");
        return hasPublicAccessPrefix;
    }

    /**
     * Rejects null, "" and a single space; two spaces still count as non-blank.
     */
    private static boolean isNonBlank(String value) {
        return value != null && !"".equalsIgnoreCase(value) && !" ".equalsIgnoreCase(value);
    }

    /**
     * Returns true exactly when callee is non-null and 1 to 6 characters long, and false
     * otherwise, without consulting location. Example: "2001" gives true and "0301234567" gives
     * false.
     */
    public static boolean isInternalNumber(String callee, Location location) {
        boolean isInternal = false;
        // short numbers leads to internal calls
        boolean isShort = callee != null && isShortCode(callee);
        if (isShort) {
            return true;
        }

        if (isShort && !callee.startsWith("+") && callee.matches("\\A[^@+]+\\Z")
                && !hasPublicAccessPrefix(callee, location) && !isPublicAccessNumber(callee, location)
                && !isInternational(callee, location) && !isNational(callee, location)) {
            isInternal = true;
        }
        log.debug("isInternalNumber " + callee + " " + isInternal);
        return isInternal;
    }

    private static boolean isInternational(String callee, Location location) {
        if (location == null || callee == null) {
            return false;
        }
        // True when the callee starts with the international prefix, with '+', or with the country
        // code. Both prefixes may repeat, as in the public access check.
        boolean isInternational = callee.matches("\\A(" + location.getInternationalCallPrefix() + ")+.*\\Z") || callee.startsWith("+") || callee.matches("\\A(" + location.getCountryCode() + ")+.*\\Z");
        log.debug("isInternational " + callee + " " + isInternational + " (Prefix:" + location.getInternationalCallPrefix() + ")");
        return isInternational;
    }

    /**
     * Two nulls are equal. Otherwise both numbers are canonicalized and stripped of '+'. Example:
     * "+49 30 1" and "0049 301" both become "49301" and compare equal.
     */
    public static boolean isSameNumber(String number, String otherNumber) {
        if (number == null && otherNumber == null) {
            return true;
        }
        if (number == null || otherNumber == null) {
            return false;
        }
        return removePlus(canonicalNumber(number)).equals(removePlus(canonicalNumber(otherNumber)));
    }

    private static boolean isNational(String callee, Location location) {
        if (location == null || callee == null) {
            return false;
        }
        // An empty long-distance prefix means no number is treated as national.
        if (!location.getLongDistCallPrefix().isEmpty()) {
            String regex = "\\A(" + location.getLongDistCallPrefix() + ")+.*\\Z";
            boolean isNational = callee.matches("\\A(" + location.getLongDistCallPrefix() + ")+.*\\Z");
            log.debug("isNational " + callee + " " + isNational + " (Prefix:" + location.getLongDistCallPrefix() + ") regex: " + regex);
            return isNational;
        }
        return false;
    }

    private static boolean isPublicAccessNumber(String callee, Location location) {
        if (location == null || callee == null) {
            return false;
        }
        // Unlike hasPublicAccessPrefix, this requires the whole callee to equal the prefix.
        boolean hasPublicAccessPrefix = callee.equals(location.getPublicAccessPrefix());
        log.debug("isPublicAccessPrefix " + callee + " " + hasPublicAccessPrefix + " (Prefix:" + location.getPublicAccessPrefix() + ")");
        return hasPublicAccessPrefix;
    }

    private static String stripWhitespace(String caller) {
        if (caller != null) {
            return caller.replaceAll("\\s+", ""); // strip all whitespace
        } else {
            return null;
        }
    }

    private static String stripLeadingZeros(String caller) {
        if (caller != null) {
            // Removes every leading zero, so "000" becomes "".
            return caller.replaceFirst("^0*", ""); // strip all leading zeros
        } else {
            return null;
        }
    }

    /**
     * Assumes the name begins right after the first character and ends at the last single quote.
     * The last quote must sit at index 2 or later. Example: "'Ann Lee' <sip:1@srv>" gives name
     * "Ann Lee", first "Lee", last "Ann", and the result "Lee\nAnn".
     */
    public static String extractQuotedName(String remoteSIPUri) {
        remoteSIPUri = remoteSIPUri.trim();

        if (remoteSIPUri.lastIndexOf("'")>1) {
            String name = remoteSIPUri.substring(1, remoteSIPUri.lastIndexOf("'"));

            String firstName = ContactNameFormatter.extractFirstName(name);
            String lastName = ContactNameFormatter.extractLastName(name);

            if (isNonBlank(firstName) && isNonBlank(lastName)) {
                return firstName + "\n" + lastName;
            }
            else if(isNonBlank(firstName)) {
                return firstName;
            }
            else if (isNonBlank(lastName)) {
                return  lastName;
            }
        }

        return "";
    }

    /**
     * Example: "sip:000493@srv" gives SIP user "000493", which becomes "+493".
     */
    public static String normalizeNumber(String number) {
        return toInternationalFormat(extractSipUser(number));
    }

    public static String toInternationalFormat(String number) {
        if (number == null) {
            return null;
        }
        number = number.trim();
        return number.startsWith("000") ?
                "+" + canonicalNumber(number)
                : number;
    }

    private static String removePlus(String s) {
        return s.replace("+", "");
    }

    private static String canonicalNumber(String s) {
        // Remove all whitespaces and return canonical number
        return stripWhitespace(stripLeadingZeros(extractSipUser(s.toLowerCase())));
    }

    // Return SIP user with leading zeros stripped
    private static String toCanonicalDigits(String s) {
        return stripLeadingZeros(extractSipUser(s.toLowerCase()));
    }

    /**
     * Removes parentheses, spaces, dots, commas and hyphens. Example: "(030) 12-34" gives
     * "0301234".
     */
    public static String stripFormatting(String phoneNumber) {
        return phoneNumber.replaceAll("[\\(\\) \\.,-]", "");
    }

}
