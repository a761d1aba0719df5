/*
 * Condition that routes by the descriptor's Swyx flag, which create sets for the SWYX and
 * SWYX_GLOBAL contact sources. Flagged numbers go to the first formatter and the rest to the
 * second.
 */
package com.tallerex.mobile2019.contactnumber.formatter.conditional;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.formatter.ConditionalFormatter;
import com.tallerex.mobile2019.contactnumber.formatter.NumberFormatter;

/**
 * When applied to a Swyx contact, uses the first formatter, otherwise uses the second formatter.
 */
public class SwyxContactFormatter extends ConditionalFormatter {

    private static final AppLog log = AppLog.forClass(SwyxContactFormatter.class);

    public SwyxContactFormatter(NumberFormatter first, NumberFormatter second) {
        super(first, second);
    }

    @Override
    public boolean matches(NumberDescriptor number) {
        // The number itself is not looked at. In the factory chain this runs only after the "+"
        // and "*"/"#" checks have failed.
        final boolean isSwyxContact = number.isSwyx();
        log.debugFormat("-> NrForm_IsSwyxContact: %s", isSwyxContact);
        return isSwyxContact;
    }
}
