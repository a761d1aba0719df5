/*
 * Keeps a local copy of the alerter's calls and devices and sends call-control commands over the
 * alerter channel. On join, callFullEvent replaces both maps with the full lists from the payload.
 * It also stores in shared preferences whether a device of type "mobile" exists, and adjusts the
 * override flag. After that, the "call_diff" and "device_diff" callbacks handed out by
 * getListenerMap change the same maps in place. Each command method pushes a named event with a
 * JSON body built by AlerterMapper and passes the outcome to an optional caller callback.
 * getAlerterCallControlById reads callList to build a one-session snapshot.
 */
package io.summa.coligo.grid;

import android.content.Context;
import android.util.Log;

import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.call.alerter.AlerterCallListener;
import io.summa.coligo.grid.channel.ChannelStackListener;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.helper.SharedPreferencesManagerImpl;
import io.summa.coligo.grid.mapper.AlerterCallDiffPayloadMapper;
import io.summa.coligo.grid.mapper.AlerterCallListPayloadMapper;
import io.summa.coligo.grid.mapper.AlerterDeviceDiffPayloadMapper;
import io.summa.coligo.grid.mapper.AlerterMapper;
import io.summa.coligo.grid.model.alerter.AlerterCall;
import io.summa.coligo.grid.model.alerter.AlerterCallDiffPayload;
import io.summa.coligo.grid.model.alerter.AlerterCallListPayload;
import io.summa.coligo.grid.model.alerter.AlerterCallMeta;
import io.summa.coligo.grid.model.alerter.AlerterCallState;
import io.summa.coligo.grid.model.alerter.AlerterDevice;
import io.summa.coligo.grid.model.alerter.AlerterDeviceDiffPayload;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

public class AlerterManager extends GridConnectedManager<AlerterCallListener, AlerterManager.AlerterEvent>
        implements ChannelStackListener {

    /**
     * Event names under which getListenerMap registers the two diff callbacks; they must match the
     * names of the messages the channel delivers.
     */
    private static final String NOTIF_CALL_DIFF = "call_diff";
    private static final String NOTIF_DEVICE_DIFF = "device_diff";
    private static final String TAG = AlerterManager.class.getSimpleName();
    private Context context;
    private Map<String, AlerterCallControl> alerterCallControlList;
    /**
     * Devices keyed by the payload's map keys. callFullEvent swaps in a new map, and
     * deviceDiffEvent then edits it. It starts empty, so a diff that arrives before any join still
     * has a map to edit.
     */
    private Map<String, AlerterDevice> deviceList = new HashMap<>();
    /**
     * Calls keyed by the payload's map keys, handled like deviceList: replaced on join, then
     * patched by callDiffEvent. getCallList hands out this same map, so callers see later changes.
     */
    private Map<String, AlerterCall> callList = new HashMap<>();
    /**
     * Parses each incoming call diff payload and applies it to callList through callDiffEvent.
     */
    private IMessageCallback mCallDiffListener = new IMessageCallback() {
        @Override
        public void onMessage(Envelope envelope) {
            Log.d(TAG, "mCallDiffListener onMessage() called with: envelope = [" + envelope + "]");
            AlerterCallDiffPayload payload = AlerterCallDiffPayloadMapper.MAP.fromJson(envelope.getPayload());
            callDiffEvent(payload);
        }
    };
    /**
     * Parses each incoming device diff payload and applies it to deviceList through
     * deviceDiffEvent.
     */
    private IMessageCallback mDeviceDiffListener = new IMessageCallback() {
        @Override
        public void onMessage(Envelope envelope) {
            Log.d(TAG, "mDeviceDiffListener onMessage() called with: envelope = [" + envelope + "]");
            AlerterDeviceDiffPayload payload = AlerterDeviceDiffPayloadMapper.MAP.fromJson(envelope.getPayload());
            deviceDiffEvent(payload);
        }
    };

    /**
     * Stores only the context; the channel and preferences are reached later through grid.
     */
    public AlerterManager(Context context) {
        this.context = context;
    }

    /**
     * The join reply carries the full call and device state, so it rebuilds both maps instead of
     * patching them.
     */
    @Override
    public void onJoin(Envelope envelope) {
        Log.d(TAG, "onJoin() called with: envelope = [" + envelope + "]");
        callFullEvent(envelope);
    }

    @Override
    public void onError(GridError error) {

    }

    /**
     * Leaves are applied before joins, so a key that both leaves as CLEARED and joins in one diff
     * ends up present with the joined data. A leaving call is removed only if at least one of its
     * metas is CLEARED. A leave whose metas carry only other states leaves the entry in place.
     */
    private void callDiffEvent(AlerterCallDiffPayload payload) {
        Log.d(TAG, "callDiffEvent: call leaves: " + payload.getLeaves().size()
                + ", call joins: " + payload.getJoins().size());

        for (Map.Entry<String, AlerterCall> entry : payload.getLeaves().entrySet()) {
            AlerterCall alerterCall = entry.getValue();
            if (!alerterCall.getMetas().isEmpty()) {
                for (AlerterCallMeta callMeta : alerterCall.getMetas()) {
                    // If several metas are CLEARED, remove runs once for each of them; the extra
                    // removes do nothing.
                    if (callMeta.getState().equals(AlerterCallState.CLEARED)) {
                        callList.remove(entry.getKey());
                    }
                }
            }
        }

        for (Map.Entry<String, AlerterCall> entry : payload.getJoins().entrySet()) {
            AlerterCall alerterCall = entry.getValue();
            // A join with no metas is skipped, so any entry already under that key is kept
            // unchanged. A join with metas replaces the whole entry.
            if (!alerterCall.getMetas().isEmpty()) {
                callList.put(entry.getKey(), alerterCall);
            }
        }

        Log.d(TAG, "callDiffEvent: call list: " + callList.size());
    }

    private void callFullEvent(Envelope envelope) {
        AlerterCallListPayload alerterCallListPayload
                = AlerterCallListPayloadMapper.MAP.fromJson(envelope.getPayload());

        // The fields are set to the maps returned by the mapper, so those maps become the state
        // that later diffs change and getCallList exposes.
        deviceList = alerterCallListPayload.getDeviceList();
        callList = alerterCallListPayload.getCallList();
        boolean isMobileDeviceAvailable = isMobileDeviceAvailable(deviceList);
        try {
            // The mobile-device flag is written on every join, before the override logic runs.
            grid.getSharedPreferencesManagerInternal().setSharedPreference(
                    SharedPreferencesManagerImpl.PREF_MOBILE_DEVICE, isMobileDeviceAvailable
            );

            if (isMobileDeviceAvailable) {
                boolean isOverridden = grid.getSharedPreferencesManagerInternal().getBooleanSharedPreference(
                        SharedPreferencesManagerImpl.PREF_MOBILE_DEVICE_OVERRIDE,
                        false
                );

                if (isOverridden) {
                    return;
                }
            }

            grid.getSharedPreferencesManagerInternal().setSharedPreference(
                    SharedPreferencesManagerImpl.PREF_MOBILE_DEVICE_OVERRIDE,
                    !isMobileDeviceAvailable
            );
        } catch (GeneralSecurityException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Removes run before adds, so a key in both lists (an updated device) ends up present with its
     * added data. Only the keys of the remove list are used.
     */
    private void deviceDiffEvent(AlerterDeviceDiffPayload payload) {

        for (Map.Entry<String, AlerterDevice> entry : payload.getRemove().entrySet()) {
            deviceList.remove(entry.getKey());
        }

        for (Map.Entry<String, AlerterDevice> entry : payload.getAdd().entrySet()) {
            deviceList.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Builds a new map on each call, pairing each diff event name with its callback, so that
     * whatever subscribes to the channel can attach them.
     */
    Map<String, IMessageCallback> getListenerMap() {
        Map<String, IMessageCallback> listeners = new HashMap<>();
        listeners.put(NOTIF_CALL_DIFF, mCallDiffListener);
        listeners.put(NOTIF_DEVICE_DIFF, mDeviceDiffListener);
        return listeners;
    }

    /**
     * Pushes "pickup" with a body built from the channel uuid and device type. The inner callback
     * logs the outcome and forwards it only when callback is non-null, so callers may pass null.
     * The other command methods below follow the same pattern and differ only in event name, body
     * and log text.
     */
    public void pickupCommand(String channel_uuid, String deviceType, final PushCallback callback) {
        grid.getAlerterChannelInternal().push(
                "pickup",
                AlerterMapper.mapAnswerToJsonNode(channel_uuid, deviceType),
                new PushCallback() {
            @Override
            public void onError(GridError error) {
                Log.e(TAG, "Command PICKUP [ FAILURE ]: " + channel_uuid);
                Log.e(TAG, "onError: " + error.toString());

                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Command PICKUP [ OK ]: " + channel_uuid);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Pushes "hangup" for the given channel uuid; success or failure is logged and forwarded to
     * callback when one is given.
     */
    public void hangupCommand(String channel_uuid, final PushCallback callback) {
        grid.getAlerterChannelInternal().push(
                "hangup",
                AlerterMapper.mapHangupToJsonNode(channel_uuid),
                new PushCallback() {
            @Override
            public void onError(GridError error) {
                Log.e(TAG, "Command HANGUP [ FAILURE ]: " + channel_uuid);
                Log.e(TAG, "onError: " + error.toString());

                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Command HANGUP [ OK ]: " + channel_uuid);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Pushes "hold". Its body comes from the same mapper as unhold, so only the event name tells
     * the two apart.
     */
    public void holdCommand(String channel_uuid, final PushCallback callback) {
        grid.getAlerterChannelInternal().push(
                "hold",
                AlerterMapper.mapHoldUnholdToJsonNode(channel_uuid),
                new PushCallback() {
            @Override
            public void onError(GridError error) {
                Log.e(TAG, "Command HOLD [ FAILURE ]: " + channel_uuid);
                Log.e(TAG, "onError: " + error.toString());

                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Command HOLD [ OK ]: " + channel_uuid);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Pushes "unhold" with the same body shape as holdCommand.
     */
    public void unholdCommand(String channel_uuid, final PushCallback callback) {
        grid.getAlerterChannelInternal().push(
                "unhold",
                AlerterMapper.mapHoldUnholdToJsonNode(channel_uuid),
                new PushCallback() {
            @Override
            public void onError(GridError error) {
                Log.e(TAG, "Command UNHOLD [ FAILURE ]: " + channel_uuid);
                Log.e(TAG, "onError: " + error.toString());

                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Command UNHOLD [ OK ]: " + channel_uuid);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Pushes "call" with the channel uuid and a destination. Both values appear in the log lines
     * for either outcome.
     */
    protected void callCommand(String channel_uuid, String destination, final PushCallback callback) {
        grid.getAlerterChannelInternal().push(
                "call",
                AlerterMapper.mapCallToJsonNode(channel_uuid, destination),
                new PushCallback() {
            @Override
            public void onError(GridError error) {
                Log.e(TAG, "Command CALL [ FAILURE ]: " + channel_uuid + ", TO: "
                        + destination);
                Log.e(TAG, "onError: " + error.toString());

                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Command CALL [ OK ]: " + channel_uuid + ", TO: "
                        + destination);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Pushes "makecall" with a device type and a number, and no channel uuid, so it can be used
     * without an existing channel.
     */
    protected void makeCallCommand(final String device_type, final
    String number,
                                   final PushCallback callback) {
        grid.getAlerterChannelInternal().push(
                "makecall",
                AlerterMapper.mapMakeCallToJsonNode(device_type, number),
                new PushCallback() {
                    @Override
                    public void onError(GridError error) {
                        Log.e(TAG, "Command DEVICE SWITCH [ FAILURE ]: " + "TO: " + number + ", DEVICE: " + device_type);
                        Log.e(TAG, "onError: " + error.toString());

                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Log.v(TAG, "Command DEVICE SWITCH [ OK ]: " + "TO: " + number + ", DEVICE: " + device_type);

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Pushes "toggle" for the given channel uuid and forwards the result to callback when it is
     * non-null.
     */
    protected void toggleCommand(String channel_uuid, final PushCallback callback) {
        grid.getAlerterChannelInternal().push(
                "toggle",
                AlerterMapper.mapToggleToJsonNode(channel_uuid),
                new PushCallback() {
                    @Override
                    public void onError(GridError error) {
                        Log.e(TAG, "Command TOGGLE [ FAILURE ]: " + channel_uuid);
                        Log.e(TAG, "onError: " + error.toString());

                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Log.v(TAG, "Command TOGGLE [ OK ]: " + channel_uuid);

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
        });
    }

    /**
     * Pushes "conference" for the given channel uuid and forwards the result to callback when it
     * is non-null.
     */
    protected void conferenceCommand(String channel_uuid, final PushCallback callback) {
        grid.getAlerterChannelInternal().push(
                "conference",
                AlerterMapper.mapConferenceToJsonNode(channel_uuid),
                new PushCallback() {
                    @Override
                    public void onError(GridError error) {
                        Log.e(TAG, "Command CONFERENCE [ FAILURE ]: " + channel_uuid);
                        Log.e(TAG, "onError: " + error.toString());

                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Log.v(TAG, "Command CONFERENCE [ OK ]: " + channel_uuid);

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Pushes "devswitch" with the channel uuid, a target and a device type. All three appear in
     * the log lines.
     */
    protected void devSwitchCommand(final String channel_uuid, final
    String to, final String device_type,
                                    final PushCallback callback) {
        grid.getAlerterChannelInternal().push(
                "devswitch",
                AlerterMapper.mapDevswitchToJsonNode(channel_uuid, to, device_type),
                new PushCallback() {
                    @Override
                    public void onError(GridError error) {
                        Log.e(TAG, "Command DEVICE SWITCH [ FAILURE ]: " + channel_uuid
                                + ", TO: " + to + ", DEVICE: " + device_type);
                        Log.e(TAG, "onError: " + error.toString());
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Log.v(TAG, "Command DEVICE SWITCH [ OK ]: " + channel_uuid
                                + ", TO: " + to + ", DEVICE: " + device_type);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Pushes "transfer" with the channel uuid and the transfer target.
     */
    protected void transferCommand(final String channel_uuid, final
    String to, final PushCallback callback) {
        grid.getAlerterChannelInternal().push(
                "transfer",
                AlerterMapper.mapTransferToJsonNode(channel_uuid, to),
                new PushCallback() {
                    @Override
                    public void onError(GridError error) {
                        Log.e(TAG, "Command TRANSFER [ FAILURE ]: " + channel_uuid
                                + ", TO: " + to);
                        Log.e(TAG, "onError: " + error.toString());

                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Log.v(TAG, "Command TRANSFER [ OK ]: " + channel_uuid
                                + ", TO: " + to);

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }


    /**
     * Scans every call's metas and builds a new control from the first meta whose session id
     * equals id, with rcId set to that call's map key. It returns null when nothing matches or
     * callList is empty. If two calls share a session id, the result follows the map's iteration
     * order.
     */
    protected AlerterCallControl getAlerterCallControlById(String id) {
        AlerterCallControl alerterCallControl = null;
        for (Map.Entry<String, AlerterCall> entry : callList.entrySet()) {
            for (AlerterCallMeta alerterCallMeta : entry.getValue().getMetas()) {
                if (alerterCallMeta.getSessionId().equals(id)) {
                    alerterCallControl = new AlerterCallControl();
                    alerterCallControl.setRcId(entry.getKey());
                    alerterCallControl.setChannelUuid(alerterCallMeta.getChannelUuid());
                    alerterCallControl.setSessionId(alerterCallMeta.getSessionId());
                    alerterCallControl.setState(alerterCallMeta.getState());
                    alerterCallControl.setActiveUri(alerterCallMeta.getActiveUri());
                    alerterCallControl.setCtype(alerterCallMeta.getcType());
                    alerterCallControl.setStart(alerterCallMeta.getStart());
                    alerterCallControl.setPhxRef(alerterCallMeta.getPhxRef());
                    return alerterCallControl;
                }
            }
        }
        return alerterCallControl;
    }

    /**
     * Returns a new map holding the same entries, so callers can add or remove keys without
     * touching deviceList. The device objects themselves are shared.
     */
    protected Map<String, AlerterDevice> getDeviceList() {
        Map<String, AlerterDevice> deviceMap = new HashMap<>();
        for (Map.Entry<String, AlerterDevice> entry : deviceList.entrySet()) {
            deviceMap.put(entry.getKey(), entry.getValue());
        }
        return deviceMap;
    }

    /**
     * Returns the live map rather than a copy, unlike getDeviceList, so edits by callers change
     * this manager's state.
     */
    protected Map<String, AlerterCall> getCallList() {
        return callList;
    }

    /**
     * True as soon as any device's type equals "mobile" exactly, case included. An empty map gives
     * false, just as the loop would.
     */
    private boolean isMobileDeviceAvailable(Map<String, AlerterDevice> deviceList) {
        if (deviceList.isEmpty()) {
            return false;
        }

        for (Map.Entry<String, AlerterDevice> entry : deviceList.entrySet()) {
            if (entry.getValue().getType().equals("mobile")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only ERROR is handled, and eventData[0] must then be a GridError. Any other event, including
     * SOPHO_ERROR, reaches no listener.
     */
    @Override
    protected void notifyObservers(AlerterEvent event, Object... eventData) {
        for (AlerterCallListener callListener : mSubscriberInternalList) {
            switch (event) {
                case ERROR:
                    callListener.onError((GridError) eventData[0]);
                    break;
            }
        }
    }

    /**
     * Same dispatch as notifyObservers: ERROR is passed to each internal subscriber, and other
     * events are dropped.
     */
    @Override
    protected void notifyInternalObservers(AlerterEvent event, Object... eventData) {
        for (AlerterCallListener callListener : mSubscriberInternalList) {
            switch (event) {
                case ERROR:
                    callListener.onError((GridError) eventData[0]);
                    break;
            }
        }
    }

    enum AlerterEvent {
        SOPHO_ERROR,
        ERROR
    }
}
