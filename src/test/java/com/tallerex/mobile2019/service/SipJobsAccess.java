/*
 * Wraps one SipJobs instance so tests outside this package can use it: each public method passes
 * straight through to that instance or to the main looper, and signedInAndRegistered builds the
 * signed-in, registered starting state.
 */
package com.tallerex.mobile2019.service;

import android.content.Intent;
import android.os.Looper;

import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.injection.component.AppComponent;

import java.util.function.BooleanSupplier;

import standin.sip.Pbx;

import static org.robolectric.Shadows.shadowOf;

/** SipJobs for tests in other packages: signed in, registered once, stack released. */
public final class SipJobsAccess {
    private final SipJobs jobs = new SipJobs();

    public static AppComponent graph() {
        return SipJobs.graph();
    }

    public void signedInAndRegistered() {
        jobs.signedIn("alice", "secret");
        graph().getSipConnection().setSipRegisterId("reg-alice");
        jobs.start(SipActionIntent.createRegister(AndroidHost.app()));
        jobs.await("registration", Pbx::isRegistered);
        // After registration, waits until the SIP stack no longer runs, reaping on every poll so a
        // service that stopped itself is destroyed before the stack state is read.
        jobs.await("stack released", () -> {
            jobs.reap();
            return !Pbx.isStackRunning();
        });
    }

    public void start(Intent intent) {
        jobs.start(intent);
    }

    public Intent nextStarted(String action) {
        return jobs.nextStarted(action);
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void await(String what, BooleanSupplier condition) {
        jobs.await(what, condition);
    }
}
