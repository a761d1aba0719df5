/*
 * Builds the configuration to upload from the server's current configuration and the locally
 * stored AppSettings. Welcome message, enabled flag and fallback numbers are copied from the
 * server, and the no-answer timeout is taken from the server and clamped. Each of the three
 * destinations is built from local settings only when that setting's sync info is SETBYCLIENT or
 * SENDTOSERVER; otherwise the server's destination is kept. Priority encodes state: 0 is off, 1
 * forwards to a number, and 2 is voicemail with an empty number.
 */
package com.tallerex.mobile2019.f.g.forwarding;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.config.ForwardDestination;
import com.tallerex.mobile2019.config.ForwardingConfiguration;
import com.tallerex.mobile2019.config.PresenceOverrideSource;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.contacts.util.AppSettings;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

/**
 * Reads the current forwarding configuration from the server, overlays the destinations the client
 * owns, and sends the result back through putForwardingConfiguration.
 */
public class SaveForwardingUseCase extends BaseUseCase {

    private static final AppLog LOG = AppLog.forClass(SaveForwardingUseCase.class);

    /**
     * Local forwarding settings; read to build destinations and, for the no-reply timeout, also
     * written back when clamped.
     */
    private final AppSettings forwardingSettings;
    /**
     * Supplies the LoginApi; a null result makes the use case fail with an error observable.
     */
    private final ConnectionProvider<LoginApi> restServiceProvider;

    public SaveForwardingUseCase(ConnectionProvider<LoginApi> restServiceProvider,
                                 AppSettings forwardingSettings,
                                 DefaultSchedulers defaultSchedulers) {
        super(defaultSchedulers);
        this.restServiceProvider = restServiceProvider;
        this.forwardingSettings = forwardingSettings;

    }

    /**
     * The upload is chained after the read through flatMap, so nothing is sent until the server's
     * current configuration has arrived and been merged.
     */
    @Override
    public Observable buildObservableWithParams(HashMap<String, Object> mapParams) {
        LOG.debug("saveForwardingToServer()");

        // Fetched on each build; when it is null the else branch returns an error observable and
        // no request is made.
        LoginApi loginApi = restServiceProvider.get();

        if (loginApi != null) {
            // A fresh configuration is filled field by field inside flatMap; any field not set
            // below stays as the ForwardingConfiguration constructor leaves it.
            final ForwardingConfiguration config = new ForwardingConfiguration();
            return loginApi.getForwardingConfiguration()
                    .flatMap(new Func1<ForwardingConfiguration, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(ForwardingConfiguration forwardingConfigurationResponse) {
                            // A null reply fails the chain with an error, so no partial
                            // configuration is uploaded.
                            if (forwardingConfigurationResponse == null) {
                                return Observable.error(new Throwable("getForwardingConfiguration failed."));
                            }

                            //Retain Welcome message if any from server.
                            config.setWelcomeMessage(forwardingConfigurationResponse.getWelcomeMessage());


                            // Timeout for a primary destination built from local settings: 60
                            // unless the server's primary destination carries a timeout, then
                            // clamped to 5..180. For example, a server value of 200 becomes 180, 2
                            // becomes 5, and a missing destination or timeout gives 60.
                            Integer defaultTimeoutForPrimaryAndBusyDestination=60;
                            //handle adding of primary forward destination to config
                            if(forwardingSettings.getBusyForwardSyncInfo() == PresenceOverrideSource.SETBYCLIENT || forwardingSettings.getBusyForwardSyncInfo() == PresenceOverrideSource.SENDTOSERVER){
                                //We need to verify whether primary timeout is present in configuration
                                //if not, we will put a default value of 60

                                if(forwardingConfigurationResponse.getPrimaryDestination()!=null && forwardingConfigurationResponse.getPrimaryDestination().getTimeout()!=null)
                                    defaultTimeoutForPrimaryAndBusyDestination =forwardingConfigurationResponse.getPrimaryDestination().getTimeout();

                                if(defaultTimeoutForPrimaryAndBusyDestination>180) defaultTimeoutForPrimaryAndBusyDestination =180;
                                if(defaultTimeoutForPrimaryAndBusyDestination<5) defaultTimeoutForPrimaryAndBusyDestination=5;

                                //if client's option is off, we should set the primary destination priority to 0(do not forward)
                                if (!forwardingSettings.isForwardBusy()) {
                                    // The primary destination is driven by the busy-forward
                                    // settings. With forwarding off it is sent with priority 0, an
                                    // empty number and the clamped timeout, which the sync side
                                    // decodes as disabled.
                                    ForwardDestination primaryDestination = new ForwardDestination();
                                    primaryDestination.setNumber("");
                                    primaryDestination.setPriority(0);
                                    primaryDestination.setTimeout(defaultTimeoutForPrimaryAndBusyDestination);
                                    config.setPrimaryDestination(primaryDestination);
                                } else{
                                    // The literal "[voicemail]" held in getBusyForwardTo means
                                    // voicemail rather than a number.
                                    if ("[voicemail]".equals(forwardingSettings.getBusyForwardTo() )){ // specific is voicemail forward
                                        // Priority 2 with an empty number is how voicemail is
                                        // sent; the sync side maps priority 2 back to the
                                        // "[voicemail]" marker.
                                        ForwardDestination primaryDestination = new ForwardDestination();
                                        primaryDestination.setNumber("");
                                        primaryDestination.setPriority(2);
                                        primaryDestination.setTimeout(defaultTimeoutForPrimaryAndBusyDestination);
                                        config.setPrimaryDestination(primaryDestination);
                                    }else {
                                        ForwardDestination primaryDestination = new ForwardDestination();
                                        // Any other value of getBusyForwardTo is sent as the
                                        // number with priority 1.
                                        primaryDestination.setNumber(forwardingSettings.getBusyForwardTo());
                                        primaryDestination.setPriority(1);
                                        primaryDestination.setTimeout(defaultTimeoutForPrimaryAndBusyDestination);
                                        config.setPrimaryDestination(primaryDestination);
                                    }
                                }
                            }else{
                                // For any other busy sync source the server's primary destination
                                // is sent back unchanged, including when it is null.
                                config.setPrimaryDestination(forwardingConfigurationResponse.getPrimaryDestination());
                            }


                            // The enabled flag is taken from the server, not from local settings.
                            config.setEnabled(forwardingConfigurationResponse.isEnabled());


                            // No-answer timeout: the server's value, or 120 when absent, clamped
                            // to 3..600. For example, 1 becomes 3, 900 becomes 600 and 300 stays
                            // 300.
                            Integer defaultTimeoutForar=120;
                            if(forwardingConfigurationResponse.getNoAnswerTimeout()==null) defaultTimeoutForar=120;
                            else defaultTimeoutForar = forwardingConfigurationResponse.getNoAnswerTimeout();
                            if(defaultTimeoutForar<3) defaultTimeoutForar=3;
                            if(defaultTimeoutForar>600) defaultTimeoutForar=600;

                            // The variable is reused below for the no-answer destination timeout;
                            // reassigning it afterwards does not change what was passed here.
                            config.setNoAnswerTimeout(defaultTimeoutForar);


                            /*
                               Use the client's busy destination if it was set by the client or is being sent to the server,
                               otherwise keep the busy destination from the server's response.
                             */

                            if(forwardingSettings.getNoReplyForwardSyncInfo() == PresenceOverrideSource.SETBYCLIENT || forwardingSettings.getNoReplyForwardSyncInfo() == PresenceOverrideSource.SENDTOSERVER){

                                // The busy timeout comes from getNoReplySeconds; the long is
                                // narrowed to int before clamping.
                                Long defaultBusyTimout = forwardingSettings.getNoReplySeconds();
                                // getNoReplySeconds must be non-null here, since it is unboxed.
                                // The busy destination takes its timeout from local settings
                                // rather than from the server.
                                int busyTimeout=(int)defaultBusyTimout.longValue();
                                // Out-of-range values are also written back through setNoReplySeconds,
                                // so the stored setting stays within 5..180. For example, 250 is
                                // both stored and sent as 180.
                                if(busyTimeout>180) {
                                    forwardingSettings.setNoReplySeconds(180l);
                                    busyTimeout = 180;
                                }
                                if(busyTimeout<5) {
                                    forwardingSettings.setNoReplySeconds(5l);
                                    busyTimeout = 5;
                                }

                                // With no-reply forwarding off, the busy destination goes out with
                                // priority 0, an empty number and timeout 0, although the stored
                                // no-reply seconds have still been clamped above.
                                if(!forwardingSettings.isForwardNoReply()) {
                                    ForwardDestination busyDestination = new ForwardDestination();
                                    busyDestination.setNumber("");
                                    busyDestination.setPriority(0);
                                    busyDestination.setTimeout(0);
                                    config.setBusyDestination(busyDestination);
                                } else{
                                    // Here the voicemail marker is read from getNoReplyForwardTo.
                                    if ("[voicemail]".equals(forwardingSettings.getNoReplyForwardTo()) ){ // specific is voicemail forward
                                        // Voicemail is encoded as priority 2 with an empty number,
                                        // as for the primary destination.
                                        ForwardDestination busyDestination = new ForwardDestination();
                                        busyDestination.setNumber("");
                                        busyDestination.setPriority(2);
                                        busyDestination.setTimeout(busyTimeout);
                                        config.setBusyDestination(busyDestination);
                                    }else {
                                        ForwardDestination busyDestination = new ForwardDestination();
                                        // Any other no-reply target is sent as a number with
                                        // priority 1 and the clamped timeout.
                                        busyDestination.setNumber(forwardingSettings.getNoReplyForwardTo());
                                        busyDestination.setPriority(1);
                                        busyDestination.setTimeout(busyTimeout);
                                        config.setBusyDestination(busyDestination);
                                    }
                                }
                            }else{
                                // Other sync sources keep the server's busy destination as
                                // received.
                                config.setBusyDestination(forwardingConfigurationResponse.getBusyDestination());
                            }


                            // Fallback numbers are copied from the server unchanged.
                            config.setFallbackNumbers(forwardingConfigurationResponse.getFallbackNumbers());


                            /*
                              Handle the no answer destination
                             */
                            if(forwardingSettings.getAllCallsForwardSyncInfo() == PresenceOverrideSource.SETBYCLIENT || forwardingSettings.getAllCallsForwardSyncInfo() == PresenceOverrideSource.SENDTOSERVER){

                                 // No-answer destination timeout: 60 unless the server's no-answer
                                 // destination has a timeout, then clamped to 5..180. For example,
                                 // 0 becomes 5 and 240 becomes 180.
                                 defaultTimeoutForar= 60;
                                if(forwardingConfigurationResponse.getNoAnswerDestination()!=null && forwardingConfigurationResponse.getNoAnswerDestination().getTimeout()!=null)
                                    defaultTimeoutForar =forwardingConfigurationResponse.getNoAnswerDestination().getTimeout();

                                if(defaultTimeoutForar>180) defaultTimeoutForar=180;
                                if(defaultTimeoutForar<5) defaultTimeoutForar=5;

                                // With all-calls forwarding off, the no-answer destination is sent
                                // with priority 0, an empty number and timeout 0.
                                if(!forwardingSettings.isForwardAllCalls()) {
                                    ForwardDestination noAnswerDestination = new ForwardDestination();
                                    noAnswerDestination.setNumber("");
                                    noAnswerDestination.setPriority(0);
                                    noAnswerDestination.setTimeout(0);
                                    config.setNoAnswerDestination(noAnswerDestination);
                                } else {
                                    // Here the voicemail marker is read from getAllCallsForwardTo.
                                    if ("[voicemail]".equals(forwardingSettings.getAllCallsForwardTo()) ){ // specific is voicemail forward
                                        // Voicemail again uses priority 2 and an empty number.
                                        ForwardDestination noAnswerDestination = new ForwardDestination();
                                        noAnswerDestination.setNumber("");
                                        noAnswerDestination.setPriority(2);
                                        noAnswerDestination.setTimeout(defaultTimeoutForar);
                                        config.setNoAnswerDestination(noAnswerDestination);
                                    }else {
                                        ForwardDestination noAnswerDestination = new ForwardDestination();
                                        // Any other all-calls target is sent with priority 1 and
                                        // the clamped timeout.
                                        noAnswerDestination.setNumber(forwardingSettings.getAllCallsForwardTo());
                                        noAnswerDestination.setPriority(1);
                                        noAnswerDestination.setTimeout(defaultTimeoutForar);
                                        config.setNoAnswerDestination(noAnswerDestination);
                                    }
                                }
                            }else{
                                // Other sync sources keep the server's no-answer destination as
                                // received.
                                config.setNoAnswerDestination(forwardingConfigurationResponse.getNoAnswerDestination());
                            }


                            // Whatever putForwardingConfiguration emits becomes the result of this observable.
                            LOG.debug("Sending forward configuration.");
                            //now send the configuration to server.
                            return loginApi.putForwardingConfiguration(config);
                        }

                    });

                } else {
                    // Returned without any network call, so subscribers see only this error.
                    return  Observable.error(new Throwable("RestService not available."));
                }


    }


}
