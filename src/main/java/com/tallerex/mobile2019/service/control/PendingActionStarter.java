/*
 * Routes SIP action intents either to Context.startForegroundService on API 26 and above or to
 * startService below. Actions that need a login wait while the LoginController reports not
 * connected. The held intent is taken later by consumePendingInvite, which accepts only a push
 * invite, or by consumePendingAction, which accepts any held intent. Both clear it after starting
 * it.
 */
package com.tallerex.mobile2019.service.control;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.service.SipActionIntent;
import com.tallerex.mobile2019.sync.SyncManager;

/**
 * Starts the listed service actions at once when connected, otherwise keeps a single pending
 * intent and starts the login. A newer pending intent replaces the older one.
 */
public class PendingActionStarter {
    private static final AppLog LOG = AppLog.forClass(PendingActionStarter.class);
    /**
     * Public field holding the LoginController. start consults it for isConnected and handleLogin.
     */
    public LoginController listener;
    private Intent intent;

    public PendingActionStarter(LoginController sipActionHandler, SyncManager jobScheduler) {
        this.listener = sipActionHandler;
    }

    // Intentionally does nothing.
    private void log(String message) {
    }

    public void clearPendingAction() {
        intent = null;
    }

    /**
     * Actions outside the switch are ignored. Unregister starts at once whatever the connection
     * status, and it uses a new unregister intent built by SipActionIntent rather than the one
     * passed in.
     */
    public void start(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "CallDialIntent_ACTION":
            case "SipActionIntent_SIP_REGISTER_ACTION":
            case "SipActionIntent_SIP_PUSH_INVITE_ACTION":
            case "RedirectCallToIntent_ACTION":
                if (listener.isConnected()) {
                    log("startService action: " + intent.getAction());
                    if (Build.VERSION.SDK_INT >= 26) {
                        context.startForegroundService(intent);
                        return;
                    } else {
                        context.startService(intent);
                        return;
                    }
                }
                // Not connected yet: keep the action until the login is done.
                this.intent = intent;
                log("set pending action:" + this.intent.getAction());

                log("handle login");
                // handleLogin runs after the intent is stored, so the intent is already in place
                // for the consume methods.
                listener.handleLogin();

                break;
            case "SipActionIntent_SIP_UNREGISTER_ACTION":
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(SipActionIntent.createUnregister(context));
                    return;
                } else {
                    context.startService(SipActionIntent.createUnregister(context));
                    return;
                }
            default:
        }
    }

    /**
     * A held intent that is not a push invite stays in place for consumePendingAction.
     */
    public boolean consumePendingInvite(Context ctx) {
        if (intent == null || intent.getAction() == null) {
            return false;
        }

        if (intent.getAction().equals("SipActionIntent_SIP_PUSH_INVITE_ACTION")) {
            log("onServerLoginDone - consume invite");
            if (Build.VERSION.SDK_INT >= 26) {
                LOG.debug("SwyxService startService: " + intent.getClass().getName() + " with action " + intent.getAction());
                ctx.startForegroundService(intent);
            } else {
                ctx.startService(intent);
            }
            intent = null;
            return true;
        }
        return false;
    }

    /**
     * Whatever intent is held is started, even one with a null action.
     */
    public boolean consumePendingAction(Context context) {
        if (intent != null) {
            log("onServerLoginDone - consume action");
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            intent = null;
            return true;
        }
        return false;
    }
}
