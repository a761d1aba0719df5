/*
 * Holds one test step: a title, the log text expected when the step is reached, optional error log
 * text, and an observable state that starts at 1. errorLog stays null unless the three-argument
 * constructor is used.
 */
package com.tallerex.mobile2019.debug.model;

import androidx.databinding.ObservableInt;

public class TestStep {

    public String title;
    public String expectedLog;
    public String errorLog;

    public ObservableInt state;

    public TestStep(String t, String m){
        expectedLog = m;
        title = t;

        state = new ObservableInt(1);
    }

    public TestStep(String t, String m, String error){
        this(t,m);
        errorLog = error;
    }
}
