/*
 * Mutable holder for one public int value, which starts at zero.
 */
package com.tallerex.mobile2019.model;

public class SelectionState {
    public int value;
}
