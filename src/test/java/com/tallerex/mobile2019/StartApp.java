package com.tallerex.mobile2019;

import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.host.HostedApp;
import com.tallerex.mobile2019.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: the stand-in servers from stubs/ listen on loopback, Robolectric creates
 * the manifest's Application (on that device, see HostedApp), the provisioning link points the app's
 * own settings at the stand-ins,
 * and SwyxActivity is launched. Prints the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostedApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    static SwyxActivity launch() throws Exception {
        AndroidHost.grantUserPermissions();
        SwyxActivity activity = Robolectric.buildActivity(SwyxActivity.class, StandIns.provisioningLink()).setup().get();
        AndroidHost.settle();
        AndroidHost.confirmDialog();
        AndroidHost.settle(5000);
        return activity;
    }

    @Test
    public void start() throws Exception {
        SwyxActivity activity = launch();
        System.out.println("=== SwyxActivity ===\n" + AndroidHost.screenText(activity));
        File png = new File("target/start.png");
        AndroidHost.screenshot(activity, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
