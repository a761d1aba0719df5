/*
 * Condition that sends numbers beginning with "*" or "#" to the first formatter and all others to
 * the second.
 */
package com.tallerex.mobile2019.contactnumber.formatter.conditional;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.formatter.ConditionalFormatter;
import com.tallerex.mobile2019.contactnumber.formatter.NumberFormatter;

/**
 * When the number starts with a special char ("*", "#"), uses the leftFormatter, otherwise
 * uses the rightFormatter.
 */
public class NonDigitStartFormatter extends ConditionalFormatter {

    private static final AppLog log = AppLog.forClass(NonDigitStartFormatter.class);

    public NonDigitStartFormatter(NumberFormatter leftFormatter, NumberFormatter rightFormatter) {
        super(leftFormatter, rightFormatter);
    }

    @Override
    public boolean matches(NumberDescriptor number) {
        String dialString = number.getNumber();
        // Only the first character is checked. "*31#123" matches, "12#" does not, and an empty
        // number does not match.
        final boolean startsWithNonDigit = dialString.startsWith("*") || dialString.startsWith("#");
        log.debugFormat("-> NrForm_StartsWithNonDigit: %s", startsWithNonDigit);
        return startsWithNonDigit;
    }

}
