package com.tallerex.mobile2019.contactnumber.formatter;

import com.tallerex.mobile2019.contactnumber.NumberDescriptor;

/**
 * Switches between two Formatters depending on a certain condition.
 * The formatters can also be instances of ConditionalFormatter, therefore forming a chain.
 */
public abstract class ConditionalFormatter implements NumberFormatter {

    private NumberFormatter first;
    private NumberFormatter second;

    /**
     * first is used when matches returns true, second otherwise. Both must be non-null, because
     * format calls the chosen one unchecked.
     */
    public ConditionalFormatter(NumberFormatter first, NumberFormatter second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String format(NumberDescriptor number) {
        if (matches(number)) {
            return first.format(number);
        } else {
            return second.format(number);
        }
    }

    /**
     * Called exactly once per format call and decides which of the two formatters runs.
     */
    public abstract boolean matches(NumberDescriptor number);
}
