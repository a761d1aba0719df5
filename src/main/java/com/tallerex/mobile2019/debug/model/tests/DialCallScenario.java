/*
 * Defines the outgoing-call test. The constructor builds thirteen steps, covering validation,
 * handing the dial to SipService, PjSip init, SIP connection, call setup, the call screen, the
 * callee answering and hanging up, and SIP teardown. run starts the flow by broadcasting the
 * intent from TestDebugIntent.outgoingCallIntent. The same list object is returned by getSteps and
 * indexed by getStep.
 */
package com.tallerex.mobile2019.debug.model.tests;

import android.content.Context;

import com.tallerex.mobile2019.debug.TestDebugIntent;
import com.tallerex.mobile2019.debug.model.TestScenario;
import com.tallerex.mobile2019.debug.model.TestStep;

import java.util.ArrayList;

public class DialCallScenario implements TestScenario {

    private ArrayList<TestStep> steps;

    public DialCallScenario() {
        buildSteps();
    }

    private void buildSteps(){
        steps = new ArrayList<>();

        steps.add(new TestStep("Start swyx call", "dialSwyx" ));
        // Three steps carry error log text: this validation step, the SIP connection step and the
        // call-data step.
        steps.add(new TestStep("Validate: connection and data ", "Swyx - data and connection valid", "Swyx - data not valid or no connection"));
        steps.add(new TestStep("Send call event","startOutgoingCall"));
        steps.add(new TestStep("SwyxService - send event to SipService","CallDialIntent - start SipService"));
        steps.add(new TestStep("SipService - handle dial", "handleDialAction"));
        steps.add(new TestStep("Init PjSip","initPjsip"));
        steps.add(new TestStep("SipService - Sip Connected", "Sip CONNECTED", "SIP not connected"));
        steps.add(new TestStep("Process call data","processAndCall", "onError:"));
        steps.add(new TestStep("Make sip call", "make call:"));
        steps.add(new TestStep("Start call screen", "startCallingScreen"));

        // The last three steps rely on the callee answering and then hanging up.
        steps.add(new TestStep("Callee accept call","switchSingleCall"));
        steps.add(new TestStep("Callee hang up call","destroyCallScreen"));
        steps.add(new TestStep("SIP destroy","destroyPjsip - no unregister"));
    }

    @Override
    public TestStep getStep(int index) { return steps.get(index); }

    @Override
    public void run(Context c) {

        c.sendBroadcast(TestDebugIntent.outgoingCallIntent());
    }

    @Override
    public ArrayList<TestStep> getSteps() {
        return steps;
    }

    @Override
    public String getTitle() { return titleText(); }

    public static String titleText() { return "Call test - call first favorite contact"; }

    @Override
    public String getErrorMarker() {
        return "handleSipError:";
    }
}
