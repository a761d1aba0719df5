package com.tallerex.mobile2019.contactnumber;

/**
 * Formats a given ContactNumber depending on its source.
 * If no special formatting logic is necessary, the number is only stripped of any reserved characters.
 */
public final class PhoneNumberFormatter {

    /**
     * Builds a new chain on every call. The number and its type must be non-null, because
     * switching on a null enum throws.
     */
    public static String format(NumberDescriptor number) {
        return FormatterFactory.createFormatter(number.getType()).format(number);
    }

}
