/*
 * Returns the descriptor's stored number as is and logs it at debug level; in the factory's chain
 * it is the branch taken whenever a condition matches.
 */
package com.tallerex.mobile2019.contactnumber.formatter.basic;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.formatter.NumberFormatter;

/**
 * Leaves the number unchanged.
 */
public final class NoOpFormatter implements NumberFormatter {

    private static final AppLog log = AppLog.forClass(NoOpFormatter.class);

    @Override
    public String format(NumberDescriptor number) {
        final String formattedNumber = number.getNumber();
        log.debugFormat("-> NrForm_NoOp: ", formattedNumber);
        return formattedNumber;
    }

}
