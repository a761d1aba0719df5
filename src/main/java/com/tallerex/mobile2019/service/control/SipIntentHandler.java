/*
 * Dispatches SIP action intents by their action string to handlers, most of which need SIP
 * initialized and registered first. initAndRegister starts that work once per flow and passes its
 * single result to every listener queued while it runs. Results and side effects go through the
 * ServiceBridge listener, which setListener must supply before handleIntent. reset destroys pjsip
 * and swaps in a NoOpServiceBridge.
 */
package com.tallerex.mobile2019.service.control;

import android.content.Intent;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.LifecycleState;
import com.tallerex.mobile2019.sip.api.SipConnection;
import com.tallerex.mobile2019.sip.api.SipConnectionListener;
import com.tallerex.mobile2019.errors.NotFoundException;
import com.tallerex.mobile2019.sip.usecase.WorkerSchedulers;
import com.tallerex.mobile2019.data.entity.intents.model.PushMessageModel;
import com.tallerex.mobile2019.intent.RedirectCallIntent;
import com.tallerex.mobile2019.service.contract.NoOpServiceBridge;
import com.tallerex.mobile2019.service.contract.ServiceBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class SipIntentHandler implements SipActionHandler {
    private static final AppLog LOG = AppLog.forClass(SipIntentHandler.class);
    private final SipConnection sipConnection;
    private final WorkerSchedulers scheduler;
    /**
     * Null until setListener. Only scheduleCallTimeoutCheck and destroyPjSip check it for null.
     */
    ServiceBridge sipListener;
    /**
     * Becomes true when the flow's first init and register starts. Later calls then take the
     * already-called path.
     */
    boolean registered;
    /** Listeners of the flow's register, while it runs: the first action's and later ones'. */
    private final List<SipConnectionListener> registering = new ArrayList<>();

    public SipIntentHandler(SipConnection sipConnection, WorkerSchedulers scheduler) {
        this.sipConnection = sipConnection;
        this.scheduler = scheduler;
    }

    private void scheduleCallTimeoutCheck() {
        // After five seconds, and only if a listener is set, asks it to check the call timeout.
        Observable.timer((long) 5, TimeUnit.SECONDS)
                .subscribeOn(scheduler.getSubscribeScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable th) {
                        LOG.errorWithThrowable("On error", th);
                    }
                }).subscribe(new Action1<Long>() {
            @Override
            public void call(Long l) {
                if (SipIntentHandler.this.sipListener != null) {
                    SipIntentHandler.this.sipListener.showMessage("Check call Timeout");
                    sipListener.checkCallTimeout();
                }
            }
        });
    }

    private void destroyPjSip() {
        LOG.debug("destroyPjSip()");
        if (sipListener != null) {
            sipListener.showMessage("destroyPjSip - no unregister");
        }
        // Called with false, the same argument unregisterUser uses after removing the account.
        sipConnection.destroyPjsip(false);
    }

    /**
     * Synchronized, so two intents cannot both pass the check. A later call does not init again:
     * once SIP is connected its SipConnectionListener is told so at once, and while the flow still
     * registers it is told the flow's result with the first one; otherwise it gets an error.
     */
    private synchronized void initAndRegister(SipConnectionListener sipConnectionListener) {
        sipListener.showMessage("initAndRegister");
        if (!registered) {
            LOG.debug("will call initAndRegister");
            registered = true;
            registering.add(sipConnectionListener);
            sipConnection.initAndRegister(sipListener.getPjsipInitModel(), new SipConnectionListener() {
                @Override
                public void onError(Throwable th) {
                    // registered() drains the queue, so each waiting listener hears the flow's
                    // result once. For example, a dial starts the register and a register action
                    // arriving before the result is queued; onConnected then reaches both, and a
                    // third action after that finds CONNECTED and is answered at once.
                    for (SipConnectionListener listener : registered()) {
                        listener.onError(th);
                    }
                }

                @Override
                public void onConnected() {
                    for (SipConnectionListener listener : registered()) {
                        listener.onConnected();
                    }
                }
            });
            return;
        }
        LOG.debug("already called initAndRegister");
        sipListener.showMessage("Can only initAndRegister once per flow");
        if (sipConnection.getSipConnectionState() == LifecycleState.CONNECTED) {
            sipConnectionListener.onConnected();
        } else if (!registering.isEmpty()) {
            registering.add(sipConnectionListener);
        } else {
            sipConnectionListener.onError(new IllegalStateException("SIP is not connected"));
        }
    }

    /** The listeners waiting for the flow's register; the flow has its result once. */
    private synchronized List<SipConnectionListener> registered() {
        // The queue is copied and cleared under the lock, and callers loop over the copy outside
        // it. A listener that calls initAndRegister again therefore does not change the list being
        // looped over.
        List<SipConnectionListener> listeners = new ArrayList<>(registering);
        registering.clear();
        return listeners;
    }

    /**
     * Clears the session and stops the service after any register failure routed here.
     */
    private void onRegisterError(Throwable th) {
        this.sipListener.showMessage("Connectivity: onHandleActionError - " + th.toString());
        sipListener.clearSession();
        LOG.debug("onHandleActionError: onConnectionError - stopSelf");
        sipListener.stopSelf();
    }

    private void unregisterUser() {
        sipListener.showMessage("register ok - unregister");
        // The removeAccount result is passed to publishActionState after pjsip is destroyed.
        boolean isUnregistered = sipConnection.removeAccount();
        sipListener.showMessage("isUnregistered: " + isUnregistered);
        sipConnection.destroyPjsip(false);
        sipListener.publishActionState(isUnregistered);
        LOG.debug("Connectivity:  unregisterUser: onNext - stopSelf");
        sipListener.stopSelf();
    }

    @Override
    public void handleIntent(Intent intent) {
        // Even the no-intent case calls sipListener, so setListener must have run first.
        if (intent == null || intent.getAction() == null) {
            sipListener.showMessage("no intent or action to consume");
            return;
        }
        switch (intent.getAction()) {
            case "CallDialIntent_ACTION":
                handleDial(intent);
                return;
            case "SipActionIntent_SIP_REGISTER_ACTION":
                handleRegister();
                return;
            case "SipActionIntent_SIP_UNREGISTER_SWITCH_ACCOUNT_ACTION":
                handleUnregisterForAccountChange();
                return;
            case "SipActionIntent_SIP_UNREGISTER_ACTION":
                handleUnregister();
                return;
            case "SipActionIntent_SIP_PUSH_INVITE_ACTION":
                // The push model is read only inside handleInvite's no-calls path. When calls
                // exist, the extra is not used.
                handleInvite((PushMessageModel) intent.getSerializableExtra("SIP_PUSH_INVITE_KEY"));
                return;
            case "RedirectCallToIntent_ACTION":
                String contactKey = RedirectCallIntent.getContactKey(intent);
                sipListener.redirectCall(contactKey, RedirectCallIntent.getNumberDescriptor(intent));
                return;
            default:
                LOG.debug("onStartCommand unsupported action");
                return;
        }
    }

    @Override
    public void setListener(ServiceBridge sipServiceCallbackProvider) {
        this.sipListener = sipServiceCallbackProvider;
    }

    @Override
    public void reset() {
        // Pjsip is destroyed before the listener is swapped, so destroyPjSip's message still
        // reaches the old listener.
        destroyPjSip();
        this.sipListener = new NoOpServiceBridge();
    }

    void handleDial(final Intent intent) {
        LOG.debug("handleDialAction");
        // Dials at once only when SIP is CONNECTED and calls exist. Otherwise the dial goes
        // through initAndRegister, which answers at once if this flow already registered and SIP
        // is connected.
        if (sipConnection.getSipConnectionState() != LifecycleState.CONNECTED || !sipListener.hasCalls()) {
            initAndRegister(new SipConnectionListener() {
                @Override
                public void onError(Throwable th) {
                    onRegisterError(th);
                }

                @Override
                public void onConnected() {
                    LOG.debug("Sip CONNECTED");
                    sipListener.processDialAction(intent);
                }
            });
        } else {
            this.sipListener.processDialAction(intent);
        }
    }

    void handleInvite(PushMessageModel pushMessageModel) {
        this.sipListener.showMessage("handle invite");
        // With calls present, only the register is updated and no new init starts.
        if (this.sipListener.hasCalls()) {
            LOG.debug("updateRegister()");
            sipConnection.updateRegister();
            return;
        }
        // The register id from the push is set before init, so the registration carries it.
        sipConnection.setSipRegisterId(pushMessageModel.SIPRegisterToken);
        initAndRegister(new SipConnectionListener() {
            @Override
            public void onError(Throwable th) {
                onRegisterError(th);
            }

            @Override
            public void onConnected() {
                LOG.debug("Sip CONNECTED");
                sipListener.showMessage("Sip CONNECTED");
                scheduleCallTimeoutCheck();
            }
        });
    }

    void handleRegister() {
        initAndRegister(new SipConnectionListener() {
            @Override
            public void onError(Throwable th) {
                onRegisterError(th);
            }

            @Override
            public void onConnected() {
                LOG.debug("Connectivity: handleRegister - ok - stopSelf");
                // Success is published before the service stops.
                sipListener.publishActionState(true);
                sipListener.showMessage("handleRegister - ok - stopSelf");
                sipListener.stopSelf();
            }
        });
    }

    void handleUnregister() {
        initAndRegister(new SipConnectionListener() {
            @Override
            public void onError(Throwable th) {
                // Failure is published before the session is cleared and the service stopped.
                sipListener.publishActionState(false);
                onRegisterError(th);
            }

            @Override
            public void onConnected() {
                unregisterUser();
            }
        });
    }

    void handleUnregisterForAccountChange() {
        initAndRegister(new SipConnectionListener() {
            @Override
            public void onError(Throwable th) {
                // A NotFoundException counts as success. It publishes true and stops the service
                // without clearing the session.
                if (th instanceof NotFoundException) {
                    sipListener.publishActionState(true);
                    LOG.debug("Connectivity:  handleUnregisterForAccountChange: onError - stopSelf");
                    sipListener.stopSelf();
                    return;
                }
                sipListener.publishActionState(false);
                onRegisterError(th);
            }

            @Override
            public void onConnected() {
                unregisterUser();
            }
        });
    }
}
