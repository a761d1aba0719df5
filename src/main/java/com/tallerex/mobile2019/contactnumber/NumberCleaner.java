/*
 * Removes separator characters from a phone number without adding anything, so the result is never
 * longer than the input.
 */
package com.tallerex.mobile2019.contactnumber;

/**
 * Strips any unwanted special chars from phone numbers.
 * No formatting logic is involved, therefore the numbers only get shorter.
 */
public final class NumberCleaner {

    private static String stripParentheses(String number) {
        return number.replace("(", "").replace(")", "");
    }

    private static String stripDialingSuffix(String number) {
        return number.replace("(0)", "");
    }

    private static String stripDashes(String number) {
        return number.replace("-", "");
    }

    private static String stripNonBreakingSpaces(String number) {
        // replaceAll takes a regex, but the non-breaking space has no special meaning in one, so
        // it is removed like a literal.
        return number.replaceAll("\u00A0", "");
    }

    private static String stripSlashes(String number) {
        return number.replace("/", "");
    }

    private static String stripSpaces(String number) {
        return number.replace(" ", "");
    }

    /**
     * Null yields an empty string. The order matters: "(0)" is stripped before single parentheses,
     * or its 0 would survive. Example: "+49 (0) 30" loses spaces to "+49(0)30", then "(0)" to
     * "+4930".
     */
    public static String clean(String number) {
        String res = number;
        if (res == null) {
            return "";
        }

        res = stripSpaces(res);
        res = stripNonBreakingSpaces(res);
        res = stripDashes(res);
        res = stripSlashes(res);
        res = stripDialingSuffix(res);
        res = stripParentheses(res);
        return res;
    }

}
