/*
 * Generic one-method contract that turns a source value of type S into a result of type D.
 */
package com.tallerex.mobile2019.contacts.util;

public interface Converter<D, S> {

    public D convert(S source);

}
