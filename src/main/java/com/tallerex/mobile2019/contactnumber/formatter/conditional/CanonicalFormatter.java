/*
 * Condition in the formatter chain that treats a number starting with "+" as already canonical,
 * sending it to the first formatter and everything else to the second.
 */
package com.tallerex.mobile2019.contactnumber.formatter.conditional;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.formatter.ConditionalFormatter;
import com.tallerex.mobile2019.contactnumber.formatter.NumberFormatter;

/**
 * When applied to a canonical number, uses the leftFormatter, otherwise uses the rightFormatter.
 */
public class CanonicalFormatter extends ConditionalFormatter {

    private static final AppLog log = AppLog.forClass(CanonicalFormatter.class);

    public CanonicalFormatter(NumberFormatter leftFormatter, NumberFormatter rightFormatter) {
        super(leftFormatter, rightFormatter);
    }

    @Override
    public boolean matches(NumberDescriptor number) {
        // The number was cleaned when set, so " +49 30" is stored as "+4930" and matches. An empty
        // number does not match.
        final boolean isCanonical = number.getNumber().startsWith("+");
        log.debugFormat("-> NrForm_IsCanonical: %s", isCanonical);
        return isCanonical;
    }
}
