/*
 * Defines the incoming-call test. The constructor builds a fixed list of ten steps, each pairing a
 * label with the expected log text, running in order from the push invite through SIP setup,
 * answering and hang-up to SIP teardown. run starts the flow by broadcasting the intent from
 * TestDebugIntent.incomingCallIntent. getErrorMarker supplies log text that flags a SIP error at
 * scenario level.
 */
package com.tallerex.mobile2019.debug.model.tests;

import android.content.Context;

import com.tallerex.mobile2019.debug.TestDebugIntent;
import com.tallerex.mobile2019.debug.model.TestScenario;
import com.tallerex.mobile2019.debug.model.TestStep;

import java.util.ArrayList;

public class AnswerCallScenario implements TestScenario {

    /**
     * Built once in the constructor. getSteps hands out this same list object, so any change a
     * caller makes to it changes the scenario.
     */
    private ArrayList<TestStep> steps;

    public AnswerCallScenario(){
        buildSteps();
    }

    private void buildSteps() {
        steps = new ArrayList<>();

        steps.add(new TestStep("Receive PUSH-INVITE","Connectivity: onMessageReceived: "));
        steps.add(new TestStep("SwyxService - send event to SipService","SwyxService - startService action: SipActionIntent_SIP_PUSH_INVITE_ACTION"));
        steps.add(new TestStep("SipService - handle invite","handle invite"));
        steps.add(new TestStep("Init PjSip","initPjsip"));
        // The third argument is the step's error log text. Only the register step and the
        // incoming-call step in this list have one.
        steps.add(new TestStep("Start SIP Register", "Sip CONNECTED" ,"onHandleActionError"));
        steps.add(new TestStep("Receive sip call", "onIncomingCall" ,"onError:"));
        steps.add(new TestStep("Start call screen", "startCallingScreen"));
        steps.add(new TestStep("Accept call", "doAcceptAction"));
        steps.add(new TestStep("Hang up call", "doHangupAction"));

        steps.add(new TestStep("SIP destroy","destroyPjsip - no unregister"));
    }

    @Override
    public TestStep getStep(int index) {
        // The index is zero-based over the ten steps. A value outside 0..9 makes ArrayList throw
        // IndexOutOfBoundsException.
        return steps.get(index);
    }

    @Override
    public void run(Context c) {
        c.sendBroadcast(TestDebugIntent.incomingCallIntent());
    }

    @Override
    public ArrayList<TestStep> getSteps() {
        return steps;
    }

    @Override
    public String getTitle() {
        return titleText();
    }

    /**
     * Static, so the title can be read without building the step list.
     */
    public static String titleText() {
        return "Call test - answer and end call";
    }

    @Override
    public String getErrorMarker() {
        return "handleSipError:";
    }
}
