package com.tallerex.mobile2019.debug.model.tests;

import android.content.Context;

import com.tallerex.mobile2019.debug.model.TestScenario;
import com.tallerex.mobile2019.debug.model.TestStep;

import java.util.ArrayList;

/**
 * Defines the go-offline test. The constructor builds seven ordered steps: the presence change,
 * presence sync, going offline, unregistering, the register result, account removal and the
 * confirmed unregister. run triggers nothing, so the tester starts the flow by hand as the first
 * step's title says. getErrorMarker returns a fixed header text instead of an error tag.
 */
public class OfflineScenario implements TestScenario {

    private ArrayList<TestStep> steps;

    public OfflineScenario() {
        buildSteps();
    }

    private void buildSteps(){
        steps = new ArrayList<>();

        // 1
        steps.add(new TestStep("You need to start by pressing the Offline in profile screen", "notifySelfPresenceChanged"));
        // 2
        steps.add(new TestStep("Sync presence", "onChangePresenceSuccessful"));
        // 3
        steps.add(new TestStep("Start offline", "offline()"));
        // 4
        steps.add(new TestStep("Unregister", "unregister: will call unregister"));
        // 5
        steps.add(new TestStep("Register ", "handleUnregister - register ok", "Connectivity: onHandleActionError"));
        // 6
        steps.add(new TestStep("Remove account ", "Connectivity: removeAccount()"));
        // 7
        steps.add(new TestStep("Unregistered confirmed", "onUnregistered()"));
    }

    @Override
    public TestStep getStep(int index) { return steps.get(index); }

    @Override
    public ArrayList<TestStep> getSteps() {
        return steps;
    }

    @Override
    public String getTitle() { return titleText(); }

    public static String titleText() { return "Go offline"; }

    @Override
    public String getErrorMarker() {
        return "Expires: 660";
    }

    @Override
    public void run(Context c) { }
}
