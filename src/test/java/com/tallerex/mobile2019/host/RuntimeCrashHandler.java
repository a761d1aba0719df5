package com.tallerex.mobile2019.host;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The host's default uncaught-exception handler, which Android's runtime always installs before an
 * app starts (the app's own crash handler hands on to it). Here it reports the crash of that thread
 * instead of ending the test process. Registered as a listener in the pom's surefire set-up.
 */
public class RuntimeCrashHandler extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.println("FATAL EXCEPTION in thread " + thread.getName());
                e.printStackTrace();
            });
        }
    }
}
