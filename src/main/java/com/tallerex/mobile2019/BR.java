package com.tallerex.mobile2019;

/**
 * Binding property ids (the class the data binding compiler generates; no compiler runs here).
 * The bindings and view models of this app only name _all; their other property ids are the
 * numbers written in the code.
 */
public class BR {
    public static final int _all = 0;
}
