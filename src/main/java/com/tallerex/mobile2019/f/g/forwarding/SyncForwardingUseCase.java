/*
 * Reads the server's forwarding configuration and folds it into the local AppSettings, reporting
 * whether anything local changed. Each destination's priority is decoded the way the save side
 * encodes it: 0 off, 1 a number, 2 voicemail shown as the "[voicemail]" marker. Each result is
 * compared with one group of settings: primary with busy, busy with no-reply, and no-answer with
 * all-calls forwarding. A match at most updates the sync info, for example SENDTOSERVER to
 * CONFIMEDBYSERVER. A mismatch overwrites the local values and marks them SETBYSERVER whatever
 * their previous source.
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

public class SyncForwardingUseCase extends BaseUseCase {

    private static final AppLog LOG = AppLog.forClass(SyncForwardingUseCase.class);

    private final ConnectionProvider<LoginApi> restServiceProvider;
    private final AppSettings forwardingSettings;


    public SyncForwardingUseCase(ConnectionProvider<LoginApi> restServiceProvider,
                                 AppSettings forwardingSettings,
                                 DefaultSchedulers defaultSchedulers) {
        super(defaultSchedulers);
        this.restServiceProvider = restServiceProvider;
        this.forwardingSettings = forwardingSettings;
    }

    /**
     * Maps priority to on or off: 0 is off and 1 and 2 are on; null or any other value is logged
     * and treated as off.
     */
    private static boolean isForwardEnabled(Integer priority) {
        if (priority == null) {
            LOG.warn("Unexpected state " + priority);
            return false;
        }

        switch (priority) {
            case 0:
                return false;
            case 1: // fallthrough
            case 2:
                return true;
            default:
                LOG.warn("Unexpected state " + priority);
                return false;
        }
    }

    /**
     * Only priority 2 means voicemail; 0, 1, null and unknown values do not, and the last two are
     * also logged.
     */
    private static boolean isVoicemailForward(Integer priority) {
        if (priority == null) {
            LOG.warn("Unexpected state " + priority);
            return false;
        }
        switch (priority) {
            case 0: // fallthrough
            case 1:
                return false;
            case 2:
                return true;
            default:
                LOG.warn("Unexpected state " + priority);
                return false;
        }
    }

    /**
     * primary must be non-null, and so must its number unless the priority is 2, because both are
     * dereferenced without a check. Returns true when either the sync info or the busy-forward
     * values were written.
     */
    private boolean syncPrimaryForward(AppSettings forwardingSettings, ForwardDestination primary) {
        boolean doForward = isForwardEnabled(primary.getPriority());
        String number;
        // For example, priority 2 with number 123 yields forwarding on and the marker, so the
        // server's number is ignored. The comparison below ignores letter case, so a value
        // differing only in case still counts as the same.
        if (isVoicemailForward(primary.getPriority())) {
            number = "[voicemail]";
        } else {
            number = primary.getNumber();
        }

        //server sends the same configuration as the client has
        if(doForward == forwardingSettings.isForwardBusy() && number.equalsIgnoreCase(forwardingSettings.getBusyForwardTo())){
            switch (forwardingSettings.getBusyForwardSyncInfo()){

                case UNKNOWN:
                    forwardingSettings.setBusyForwardSyncInfo(PresenceOverrideSource.SETBYSERVER);
                    return true;

                //confirm the forwarding state the client sent to the server
                case SENDTOSERVER:
                    LOG.debug("Server sends same forward state so client state " + primary + " is confirmed.");
                    forwardingSettings.setBusyForwardSyncInfo(PresenceOverrideSource.CONFIMEDBYSERVER);
                    return true;
                // Sources such as SETBYSERVER, SETBYCLIENT or CONFIMEDBYSERVER are left as they
                // are and report no change.
                default:
                    //no changes were detected
                    return false;
            }
        }

        //apply the forwarding state sent from server
        forwardingSettings.setBusyForwardSyncInfo(PresenceOverrideSource.SETBYSERVER);
        // Any difference, even against a value the client set itself, replaces the local state
        // with the server's.
        forwardingSettings.setForwardBusy(doForward);
        forwardingSettings.setBusyForwardTo(number);
        return true;

    }


    /**
     * Uses the same decoding as the primary destination, but is matched against the no-reply
     * settings and also the timeout; busy must be non-null.
     */
    private boolean syncBusyForward(AppSettings forwardingSettings, ForwardDestination busy) {
        boolean doForward = isForwardEnabled(busy.getPriority());
        String number;
        if (isVoicemailForward(busy.getPriority())) {
            number = "[voicemail]";
        } else {
            number = busy.getNumber();
        }
        // The timeout must not be null. It is widened to long so it compares with getNoReplySeconds
        // and can be stored through setNoReplySeconds. The timeout is part of the match: server 30
        // against local 45 counts as a change.
        long defaultTimeout = busy.getTimeout().intValue();

        //server sends the same configuration as the client has
        if(doForward == forwardingSettings.isForwardNoReply()
                && number.equalsIgnoreCase(forwardingSettings.getNoReplyForwardTo())
                && defaultTimeout == forwardingSettings.getNoReplySeconds()){
            switch (forwardingSettings.getNoReplyForwardSyncInfo()){

                case UNKNOWN:
                    forwardingSettings.setNoReplyForwardSyncInfo(PresenceOverrideSource.SETBYSERVER);
                    return true;

                //confirm the forwarding state the client sent to the server
                case SENDTOSERVER:
                    LOG.debug("Server sends same forward state so client state " + busy + " is confirmed.");
                    forwardingSettings.setNoReplyForwardSyncInfo(PresenceOverrideSource.CONFIMEDBYSERVER);
                    return true;
                default:
                    //no changes were detected
                    return false;
            }
        }

        //apply the forwarding state sent from server
        forwardingSettings.setNoReplyForwardSyncInfo(PresenceOverrideSource.SETBYSERVER);
        forwardingSettings.setForwardNoReply(doForward);
        forwardingSettings.setNoReplyForwardTo(number);
        // On a mismatch the server's timeout is stored as received; this method does no clamping,
        // so values outside 5..180 are kept.
        forwardingSettings.setNoReplySeconds(defaultTimeout);
        return true;
    }


    /**
     * Decodes the no-answer destination against the all-calls settings; the timeout plays no part
     * in the match.
     */
    private boolean syncNoAnswerForward(AppSettings forwardingSettings, ForwardDestination noAnswer) {
        boolean doForward = isForwardEnabled(noAnswer.getPriority());
        String number;
        if (isVoicemailForward(noAnswer.getPriority())) {
            number = "[voicemail]";
        } else {
            number = noAnswer.getNumber();
        }

        //server sends the same configuration as the client has
        if(doForward == forwardingSettings.isForwardAllCalls() && number.equalsIgnoreCase(forwardingSettings.getAllCallsForwardTo())){
            // Unlike the other two methods, a match also reports true when the state is already
            // SETBYSERVER or CONFIMEDBYSERVER, rewriting the same value; only other sources such
            // as SETBYCLIENT give false.
            switch (forwardingSettings.getAllCallsForwardSyncInfo()){

                case UNKNOWN:
                    forwardingSettings.setAllCallsForwardSyncInfo(PresenceOverrideSource.SETBYSERVER);
                    return true;
                case SETBYSERVER:
                    forwardingSettings.setAllCallsForwardSyncInfo(PresenceOverrideSource.SETBYSERVER);
                    return true;

                //confirm the forwarding state the client sent to the server
                case SENDTOSERVER:
                    LOG.debug("Server sends same forward state so client state " + noAnswer + " is confirmed.");
                    forwardingSettings.setAllCallsForwardSyncInfo(PresenceOverrideSource.CONFIMEDBYSERVER);
                    return true;
                case CONFIMEDBYSERVER:
                    forwardingSettings.setAllCallsForwardSyncInfo(PresenceOverrideSource.CONFIMEDBYSERVER);
                    return true;
                default:
                    //no changes were detected
                    return false;
            }
        }

        //apply the forwarding state sent from server
        forwardingSettings.setAllCallsForwardSyncInfo(PresenceOverrideSource.SETBYSERVER);
        forwardingSettings.setForwardAllCalls(doForward);
        forwardingSettings.setAllCallsForwardTo(number);
        return true;
    }




    @Override
    public Observable buildObservableWithParams(HashMap<String, Object> mapParams) {
        LOG.debug("syncForwarding()");

        // Fetched on each build; a null provider result yields an error observable without a
        // request.
        LoginApi loginApi = restServiceProvider.get();

        if (loginApi != null){
            // Each configuration the server emits is applied to the local settings as a side
            // effect of the map, and the emitted Boolean is applyConfiguration's change flag.
            return loginApi.getForwardingConfiguration()
                    .map(new Func1<ForwardingConfiguration, Boolean>() {
                        @Override
                        public Boolean call(ForwardingConfiguration forwardingConfiguration) {
                            //apply Configuration from the server received
                            return applyConfiguration(forwardingSettings, forwardingConfiguration);
                        }
                    });

        } else {
            LOG.debug("RestService not available.");
            return  Observable.error(new Throwable("RestService not available."));
        }

    }

    /**
     * A null configuration changes nothing and returns false. The destinations are passed on
     * unchecked, so each must be non-null.
     */
    public boolean applyConfiguration(AppSettings forwardingSettings, ForwardingConfiguration forwardingConfiguration){
        if (forwardingConfiguration == null) {
            return false;
        }

        boolean hasChanged = false;

        // Uses |= rather than || so all three groups are synced even after an earlier one reports
        // a change; for example, a primary change must not skip the busy and no-answer updates.
        hasChanged |= syncPrimaryForward(forwardingSettings, forwardingConfiguration.getPrimaryDestination());
        hasChanged |= syncBusyForward(forwardingSettings, forwardingConfiguration.getBusyDestination());
        hasChanged |= syncNoAnswerForward(forwardingSettings, forwardingConfiguration.getNoAnswerDestination());

        return hasChanged;
    }

}
