/*
 * Picks the NumberFormatter for a number by its source. Contacts, favorites and external links go
 * through a chain of conditional formatters, and every other source gets a pass-through formatter.
 * In the chain, a number is returned unchanged if it starts with "+", "*" or "#", or if it belongs
 * to a Swyx contact; otherwise its label is put in front of it.
 */
package com.tallerex.mobile2019.contactnumber;

import com.tallerex.mobile2019.contactnumber.formatter.NumberFormatter;
import com.tallerex.mobile2019.contactnumber.formatter.basic.NoOpFormatter;
import com.tallerex.mobile2019.contactnumber.formatter.basic.PublicLinePrefixFormatter;
import com.tallerex.mobile2019.contactnumber.formatter.conditional.CanonicalFormatter;
import com.tallerex.mobile2019.contactnumber.formatter.conditional.NonDigitStartFormatter;
import com.tallerex.mobile2019.contactnumber.formatter.conditional.SwyxContactFormatter;

/**
 * Creates special formatters used to format ContactNumbers according to different scenarios.
 */
final class FormatterFactory {

    static NumberFormatter createFormatter(NumberSource source) {
        NumberFormatter formatter;

        switch (source) {
            case CONTACTS:
            case FAVORITES:
            case EXTERNAL_LINKS:
                formatter = createChain();
                break;

            case UNKNOWN:
            case DIALPAD:
            case RECENTS:
            // A null source throws NullPointerException at the switch and does not reach default.
            default:
                formatter = new NoOpFormatter();
                break;
        }

        return formatter;
    }

    /**
     * Built fresh on each call, with one NoOpFormatter shared as the matching branch of all three
     * conditions. Example: non-Swyx "0301234" with label "0" fails all three checks and becomes
     * "00301234".
     */
    private static NumberFormatter createChain() {
        NoOpFormatter noOp = new NoOpFormatter();
        PublicLinePrefixFormatter prefixFormatter = new PublicLinePrefixFormatter();
        SwyxContactFormatter swyxFormatter = new SwyxContactFormatter(noOp, prefixFormatter);
        NonDigitStartFormatter nonDigitFormatter = new NonDigitStartFormatter(noOp, swyxFormatter);
        return new CanonicalFormatter(noOp, nonDigitFormatter);
    }
}
