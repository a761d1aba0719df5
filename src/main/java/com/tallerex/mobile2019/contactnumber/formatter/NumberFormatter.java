package com.tallerex.mobile2019.contactnumber.formatter;

import com.tallerex.mobile2019.contactnumber.NumberDescriptor;

/**
 * Base Formatter interface used for the Chain of Responsibility design pattern.
 */
public interface NumberFormatter {
    /**
     * Returns the number as it should be dialed or shown; number must be non-null.
     */
    String format(NumberDescriptor number);
}
