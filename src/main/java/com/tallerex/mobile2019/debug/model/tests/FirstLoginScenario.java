/*
 * Defines the first-login test. The constructor builds nineteen ordered steps: login start and
 * config checks, an external login block with REST setup, token fetch and the remote connector, an
 * internal login block, then SIP data, the login-done callback, PjSip init, SIP registration and
 * teardown. run starts the flow by launching the service intent from
 * TestDebugIntent.firstLoginIntent. getErrorMarker returns the login error log text, which is also
 * the error log of the login-done step.
 */
package com.tallerex.mobile2019.debug.model.tests;

import android.content.Context;
import android.os.Build;

import com.tallerex.mobile2019.debug.TestDebugIntent;
import com.tallerex.mobile2019.debug.model.TestScenario;
import com.tallerex.mobile2019.debug.model.TestStep;

import java.util.ArrayList;

public class FirstLoginScenario implements TestScenario {

    private ArrayList<TestStep> steps;

    public FirstLoginScenario() {
        buildSteps();
    }

    private void buildSteps(){
        steps = new ArrayList<>();

        steps.add(new TestStep("Start login", "onUserNotLoggedIn"));
        steps.add(new TestStep("Validate login config", "login data ok"));
        steps.add(new TestStep("Start Login PNS", "swyxLoginService.loginToSwyxServer"));

        // External login
        steps.add(new TestStep("Start external login", "doExternalLogin()"));
        steps.add(new TestStep("Validate config for external login ", "isServerDataOkForConnection - true"));
        // The same expected text appears again in the internal block, so only a step's position in
        // the list tells these two steps apart.
        steps.add(new TestStep("Setup REST client for external", "setupRestConnection(): serverUrl"));
        steps.add(new TestStep("Get token for external", "login - responseBody is successful"));

        steps.add(new TestStep("Start remote connector ", "=> Connectivity: startCloudConnector()"));
        steps.add(new TestStep("Call native Start connector", "Connectivity: native createTLSWrapper"));
        steps.add(new TestStep("Connector connected", "doRemoteLogin(): cloud connected", "Cloud NOT connected"));

        // Internal login
        steps.add(new TestStep("Start internal login", "doLocalLogin"));
        steps.add(new TestStep("Setup REST client", "setupRestConnection(): serverUrl"));
        steps.add(new TestStep("Get token", "login - responseBody is successful"));

        steps.add(new TestStep("Set SIP connection data", "Connectivity: setSipConnectionInformation()"));
        steps.add(new TestStep("Login done callback", "notifyServerLoginDone", "notifyServerLoginError"));
        // Here the error log text marks a login that is not the first one, which this scenario
        // counts as a failure of PjSip init.
        steps.add(new TestStep("Init PjSip","initPjsip", "onServerLoginDone - not first login"));
        steps.add(new TestStep("Start SIP Register", "handleRegister"));
        steps.add(new TestStep("SIP Registered", "handleRegister - ok - stopSelf"));
        steps.add(new TestStep("SIP destroy","destroyPjsip - no unregister"));
    }

    @Override
    public TestStep getStep(int index) { return steps.get(index); }

    @Override
    public void run(Context c) {
        // From Android 8.0 (API 26) on, a background app may not call startService, so
        // startForegroundService is used instead. A service started that way has to call
        // startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            c.startForegroundService(TestDebugIntent.firstLoginIntent(c));
        } else {
            c.startService(TestDebugIntent.firstLoginIntent(c));
        }
    }

    @Override
    public ArrayList<TestStep> getSteps() {
        return steps;
    }

    @Override
    public String getTitle() { return titleText(); }

    public static String titleText() { return "First Login (remote - Auto) + Sip"; }

    @Override
    public String getErrorMarker() {
        return "<=== notifyServerLoginError";
    }
}
