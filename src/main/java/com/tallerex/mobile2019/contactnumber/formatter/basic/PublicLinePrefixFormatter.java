/*
 * Builds the dialled string by putting the descriptor's label directly in front of its cleaned
 * number, with no separator between them. Example: label "0" and number "301234" give "0301234".
 */
package com.tallerex.mobile2019.contactnumber.formatter.basic;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.formatter.NumberFormatter;

/**
 * Adds the number's label as public line prefix before the number.
 */
public final class PublicLinePrefixFormatter implements NumberFormatter {

    private static final AppLog log = AppLog.forClass(PublicLinePrefixFormatter.class);

    @Override
    public String format(NumberDescriptor number) {
        final String formattedNumber = number.getLabel() + number.getNumber();
        log.debugFormat("-> NrForm_AddPublicLinePrefix: ", formattedNumber);
        return formattedNumber;
    }

}
