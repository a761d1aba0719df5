/*
 * Accepts a password of at least eight characters that draws on at least three of four classes:
 * digits, ASCII lowercase, ASCII uppercase and everything else.
 */
package com.tallerex.mobile2019.device;

public class PasswordValidator {
    public static boolean isStrongPassword(String password) {
        if (password == null || password.length() < 8) {
            return false;
        }

        int minStrength = 3;

        int strength = 0;
        boolean hasDigits = false;
        boolean hasLowercase = false;
        boolean hasUppercase = false;
        boolean hasSpecial = false;

        int length = password.length();
        for (int i = 0; i < length; i++) {
            char c = password.charAt(i);

            // Each class raises strength once, however often it appears. Character.isDigit also
            // accepts non-ASCII digits, while letters outside a-z and A-Z, such as accented ones,
            // count as special.
            if (Character.isDigit(c)) {
                if (!hasDigits) {
                    strength++;
                    hasDigits = true;
                }
            } else if (c >= 'a' && c <= 'z') {
                if (!hasLowercase) {
                    strength++;
                    hasLowercase = true;
                }
            } else if (c >= 'A' && c <= 'Z') {
                if (!hasUppercase) {
                    strength++;
                    hasUppercase = true;
                }
            } else {
                if (!hasSpecial) {
                    strength++;
                    hasSpecial = true;
                }
            }
        }

        // Example: "abcdefg1" has lowercase and a digit, strength 2, so false. "Abcdefg1" adds
        // uppercase, strength 3, so true.
        return (strength >= minStrength);
    }
}
