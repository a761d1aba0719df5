package io.summa.coligo.grid.utils;

/**
 * Phone number helpers.
 */
public final class PhonebookUtils {

    private PhonebookUtils() {
    }

    /**
     * Rough E.164 form of a dialled number: separators dropped, a leading "00" read as "+".
     * With numbersOnly the "+" is dropped as well, leaving only digits. Null gives "".
     */
    public static String getE164NumberHacky(String number, boolean numbersOnly) {
        if (number == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder();
        boolean international = false;
        String trimmed = number.trim();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (c == '+' && digits.length() == 0) {
                international = true;
            } else if (Character.isDigit(c)) {
                digits.append(c);
            }
        }
        if (!international && digits.length() > 2 && digits.charAt(0) == '0' && digits.charAt(1) == '0') {
            digits.delete(0, 2);
            international = true;
        }
        return (international && !numbersOnly ? "+" : "") + digits;
    }
}
