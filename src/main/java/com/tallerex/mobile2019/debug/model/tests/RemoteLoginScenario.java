/*
 * Defines the remote-login test. The constructor builds fifteen ordered steps, the same labels and
 * expected text as the first fifteen steps of FirstLoginScenario, and ends at the login-done
 * callback with no SIP steps. Unlike the first-login list, the connector step here has no error
 * log text. run launches the service intent from TestDebugIntent.loginIntent, using
 * startForegroundService on API 26 and up. getErrorMarker returns the same login error text as the
 * login-done step.
 */
package com.tallerex.mobile2019.debug.model.tests;

import android.content.Context;
import android.os.Build;

import com.tallerex.mobile2019.debug.TestDebugIntent;
import com.tallerex.mobile2019.debug.model.TestScenario;
import com.tallerex.mobile2019.debug.model.TestStep;

import java.util.ArrayList;

public class RemoteLoginScenario implements TestScenario {

    private ArrayList<TestStep> steps;

    public RemoteLoginScenario() {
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
        // This expected text repeats in the internal block, as does the token text, so only
        // position in the list separates those steps.
        steps.add(new TestStep("Setup REST client for external", "setupRestConnection(): serverUrl"));
        steps.add(new TestStep("Get token for external", "login - responseBody is successful"));

        steps.add(new TestStep("Start remote connector ", "=> Connectivity: startCloudConnector()"));
        steps.add(new TestStep("Call native Start connector", "Connectivity: native createTLSWrapper"));
        // No error text is given here, so a cloud connection failure is not tied to this step.
        steps.add(new TestStep("Connector connected", "doRemoteLogin(): cloud connected"));

        // Internal login
        steps.add(new TestStep("Start internal login", "doLocalLogin"));
        steps.add(new TestStep("Setup REST client", "setupRestConnection(): serverUrl"));
        steps.add(new TestStep("Get token", "login - responseBody is successful"));

        steps.add(new TestStep("Set SIP connection data", "Connectivity: setSipConnectionInformation()"));
        steps.add(new TestStep("Login done callback", "notifyServerLoginDone", "notifyServerLoginError"));
    }

    @Override
    public TestStep getStep(int index) { return steps.get(index); }

    @Override
    public void run(Context c) {
        // Background apps may not call startService on Android 8.0 and up, so the foreground
        // variant is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            c.startForegroundService(TestDebugIntent.loginIntent(c));
        } else {
            c.startService(TestDebugIntent.loginIntent(c));
        }
    }

    @Override
    public ArrayList<TestStep> getSteps() {
        return steps;
    }

    @Override
    public String getTitle() { return titleText(); }

    public static String titleText() { return "Login remote - Auto"; }

    @Override
    public String getErrorMarker() {
        return "<=== notifyServerLoginError";
    }
}
