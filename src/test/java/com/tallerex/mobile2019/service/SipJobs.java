package com.tallerex.mobile2019.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.cache2.TenantCache;
import com.tallerex.mobile2019.config.TenantInfo;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.injection.component.AppComponent;
import com.tallerex.mobile2019.serverlogin.SipEndpoint;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.sip.Pbx;

/**
 * Test host for the telephony jobs: the state a REST sign-in leaves behind (account settings,
 * tenant, login result) and Android's part of running the services the app starts.
 */
final class SipJobs {
    static final String TENANT = "tenant.test";

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    SipJobs() {
        Pbx.reset();
        AndroidHost.grantUserPermissions();
        AndroidHost.playsSounds();
    }

    static AppComponent graph() {
        return ((SwyxApplication) AndroidHost.app()).getAppComponent();
    }

    /** What the REST sign-in stores: user, password, tenant, and the SIP endpoint to register at. */
    void signedIn(String user, String password) {
        AppSettings settings = graph().getAppPreferences();
        settings.setLoginUsername(user);
        settings.setLoginPassword(password);
        TenantInfo tenant = new TenantInfo();
        tenant.setTenantDomain(TENANT);
        tenant.setTenantId(1);
        new TenantCache(AndroidHost.app().getSharedPreferences("com.tallerex.mobile2019.ACCOUNT", Context.MODE_PRIVATE))
                .cacheTenantData(tenant);
        SipEndpoint endpoint = new SipEndpoint();
        endpoint.host = "127.0.0.1";
        endpoint.updateSessionToken(settings.getUuid(), tenant);
        graph().getLoginResultHolder().setResult(endpoint);
    }

    /**
     * Delivers an intent to its service as Android does: a service that stopped itself is gone
     * first, then create once, then onStartCommand.
     */
    @SuppressWarnings("unchecked")
    <T extends Service> T start(Intent intent) {
        reap();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ServiceController<T> controller = (ServiceController<T>) services.get(cls.getName());
            if (controller == null) {
                controller = Robolectric.buildService(cls, intent).create();
                services.put(cls.getName(), controller);
            }
            controller.withIntent(intent).startCommand(0, services.size());
            T service = controller.get();
            if (shadowOf(service).isStoppedBySelf()) {
                controller.destroy();
                services.remove(cls.getName());
            }
            return service;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a service of this class runs (has not stopped itself). */
    boolean running(Class<? extends Service> cls) {
        return services.containsKey(cls.getName());
    }

    /** Destroys the services that stopped themselves, as Android does after stopSelf. */
    void reap() {
        for (String name : new java.util.ArrayList<>(services.keySet())) {
            ServiceController<? extends Service> c = services.get(name);
            if (shadowOf(c.get()).isStoppedBySelf()) {
                c.destroy();
                services.remove(name);
            }
        }
    }

    /**
     * Runs the main looper and every service start the app asks for, destroying the services that
     * stopped themselves, until the condition holds.
     */
    void settleUntil(String what, BooleanSupplier condition) {
        await(what, () -> {
            AndroidHost.fireDueAlarms();
            for (int round = 0; round < 50; round++) {
                shadowOf(Looper.getMainLooper()).idle();
                reap();
                Intent intent = shadowOf(AndroidHost.app()).getNextStartedService();
                if (intent == null) {
                    break;
                }
                if (intent.getComponent() != null) {
                    start(intent);
                }
            }
            return condition.getAsBoolean();
        });
    }

    /** The next service start the app asked for with this action (others are dropped). */
    Intent nextStarted(String action) {
        Intent intent;
        while ((intent = shadowOf(AndroidHost.app()).getNextStartedService()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** Runs the main looper (and lets other threads work) until the condition holds. */
    void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
