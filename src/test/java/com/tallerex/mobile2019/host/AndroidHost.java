package com.tallerex.mobile2019.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of a run under Robolectric: what Android itself would do for the app
 * (grant the permissions a user grants, run the services the app starts, run the main looper),
 * and what a person sees (the texts on screen, a screenshot). No logic of the app.
 */
public final class AndroidHost {

    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static Application servicesOwner;

    private AndroidHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantUserPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.USE_SIP, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * A device plays the sound files it is given: every data source the app hands to a MediaPlayer
     * is known to the host's player, as a three-second sound that is ready at once. A file opened
     * from the app's package is known by where it starts in the package.
     */
    public static void playsSounds() {
        DataSource.setFileDescriptorTransform((fd, offset) -> "package@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Runs the main looper and every service start the app asked for, until both are quiet. */
    @SuppressWarnings("unchecked")
    public static void settle() {
        if (servicesOwner != app()) {
            SERVICES.clear();
            servicesOwner = app();
        }
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            reapStoppedServices();
            Intent intent = shadowOf(app()).getNextStartedService();
            if (intent == null) {
                return;
            }
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> controller = SERVICES.get(cls.getName());
                if (controller == null) {
                    controller = Robolectric.buildService(cls, intent).create();
                    SERVICES.put(cls.getName(), controller);
                }
                controller.withIntent(intent).startCommand(0, round);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Android destroys a service once it has stopped itself. */
    private static void reapStoppedServices() {
        for (String name : new ArrayList<>(SERVICES.keySet())) {
            ServiceController<? extends Service> controller = SERVICES.get(name);
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                controller.destroy();
                SERVICES.remove(name);
            }
        }
    }

    /**
     * Android delivers an alarm when its time comes. While the app waits, the host lets the time of an
     * elapsed-realtime alarm due within the next seconds pass, and sends it.
     */
    public static void fireDueAlarms() {
        AlarmManager alarms = app().getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            boolean elapsed = alarm.getType() == AlarmManager.ELAPSED_REALTIME
                    || alarm.getType() == AlarmManager.ELAPSED_REALTIME_WAKEUP;
            long wait = alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
            if (elapsed && alarm.operation != null && wait <= 10000) {
                if (wait > 0) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
                }
                alarms.cancel(alarm.operation);
                try {
                    alarm.operation.send();
                } catch (PendingIntent.CanceledException e) {
                    // cancelled meanwhile by the app
                }
            }
        }
    }

    /** Waits for work on other threads (network replies) while running the main looper. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle();
            fireDueAlarms();
            Thread.sleep(50);
        }
        settle();
    }

    /**
     * What a user waits for after signing in before going on: the screens have stopped changing.
     * Runs the host's pass (and sends the alarms that come due) until, for a second, the main
     * thread has run nothing and the app has asked for no service. A dial registers first and
     * waits only briefly for its callbacks on the main thread, which on a busy machine may still be
     * running what the sign-in queued there.
     */
    public static void untilQuiet(Runnable pass) {
        long[] busy = {System.currentTimeMillis()};
        MessageQueue.IdleHandler ran = () -> {
            busy[0] = System.currentTimeMillis();
            return true;
        };
        Looper.getMainLooper().getQueue().addIdleHandler(ran);
        try {
            long end = busy[0] + 60000;
            while (System.currentTimeMillis() - busy[0] < 1000) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the app to go quiet");
                }
                fireDueAlarms();
                if (shadowOf(app()).peekNextStartedService() != null) {
                    busy[0] = System.currentTimeMillis();
                }
                pass.run();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            Looper.getMainLooper().getQueue().removeIdleHandler(ran);
        }
    }

    /** The user taps the positive button of the dialog on screen. */
    public static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Android answers a permission request, once the user has answered its prompt, with what the
     * app holds (here the grants of grantUserPermissions), to the activity that asked.
     */
    public static void answerPermissionPrompt(android.app.Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Context context = dialog.getContext();
        while (!(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        Activity activity = (Activity) context;
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = activity.checkSelfPermission(asked[i]);
        }
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
    }

    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The text view showing this text, where the person sees it (it and its parents visible), or null. */
    public static TextView shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
