/*
 * Describes a scripted test: ordered steps, a title, an error log marker and a run trigger.
 */
package com.tallerex.mobile2019.debug.model;

import android.content.Context;

import java.util.ArrayList;

public interface TestScenario {

    TestStep getStep(int index);

    void run(Context c);

    ArrayList<TestStep> getSteps();

    String getTitle();

    String getErrorMarker();
}
