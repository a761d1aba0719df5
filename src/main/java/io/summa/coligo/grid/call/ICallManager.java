/*
 * Contract for placing, answering, holding, transferring and ending calls, moving calls between
 * devices, controlling mute, speaker, DTMF and Bluetooth, and notifying subscribed CallListeners.
 * Calls are named either by a Call object or by a call id string. Many actions report their
 * outcome as a boolean rather than through a callback. Both enable switches declare
 * GeneralSecurityException. onPhoneStateChanged and onSophoDisconnected take state changes from
 * outside the manager.
 */
package io.summa.coligo.grid.call;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import io.summa.coligo.grid.auth.AuthListener;
import io.summa.coligo.grid.base.Callback;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.call.CallListener;
import io.summa.coligo.grid.call.CallListenerAdapter;
import io.summa.coligo.grid.call.ICallManager;
import io.summa.coligo.grid.channel.SettingsListener;
import io.summa.coligo.grid.channel.impl.SettingsChannel;
import io.summa.coligo.grid.channel.impl.SophoChannel;
import io.summa.coligo.grid.concurrency.TaskExecutor;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.helper.CallPayloadChecker;
import io.summa.coligo.grid.helper.SharedPreferencesManagerImpl;
import io.summa.coligo.grid.mapper.AnswerCallPayloadMapper;
import io.summa.coligo.grid.mapper.ByeCallPayloadMapper;
import io.summa.coligo.grid.mapper.CallMapper;
import io.summa.coligo.grid.mapper.CancelCallPayloadMapper;
import io.summa.coligo.grid.mapper.ForwardMapper;
import io.summa.coligo.grid.mapper.HoldPayloadMapper;
import io.summa.coligo.grid.mapper.IncomingCallPayloadMapper;
import io.summa.coligo.grid.mapper.MediaPayloadMapper;
import io.summa.coligo.grid.mapper.RejectCallPayloadMapper;
import io.summa.coligo.grid.mapper.RingingCallPayloadMapper;
import io.summa.coligo.grid.model.AnswerCallPayload;
import io.summa.coligo.grid.model.BusCallEvent;
import io.summa.coligo.grid.model.ByeCallPayload;
import io.summa.coligo.grid.model.Call;
import io.summa.coligo.grid.model.CallState;
import io.summa.coligo.grid.model.CancelCallPayload;
import io.summa.coligo.grid.model.HoldCallPayload;
import io.summa.coligo.grid.model.IncomingCallPayload;
import io.summa.coligo.grid.model.MediaPayload;
import io.summa.coligo.grid.model.Reason;
import io.summa.coligo.grid.model.RejectCallPayload;
import io.summa.coligo.grid.model.RingingCallPayload;
import io.summa.coligo.grid.model.SophoJoinParams;
import io.summa.coligo.grid.model.alerter.AlerterCall;
import io.summa.coligo.grid.model.alerter.AlerterCallMeta;
import io.summa.coligo.grid.model.alerter.AlerterDevice;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.settings.SettingsState;
import io.summa.coligo.grid.settings.SettingsStateProvider;
import io.summa.coligo.grid.sopho.SophoConnectionListener;
import org.greenrobot.eventbus.EventBus;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Executor;
import org.webrtc.PeerConnectionFactory;
import io.summa.coligo.grid.*;

/** Contract of CallManager, taken from the methods it implements. */
public interface ICallManager {

    /**
     * Only a check. The attended transfer itself is transferCallAttended, which takes both call
     * ids.
     */
    boolean ableToTransferAttended(String callId);

    void activeCallToggle();

    void answerCall(Call call);

    /**
     * Takes the target as a plain address string and reports the outcome only as a boolean.
     */
    boolean call(String targetAddress);

    boolean callConference();

    /**
     * Takes the id of an existing call, unlike call, which takes an address.
     */
    boolean callConsult(String targetCallId);

    boolean callsEnabled();

    /**
     * Callers must handle GeneralSecurityException here and in enableIncomingCalls; callsEnabled
     * and incomingCallsEnabled read the two flags back.
     */
    void enableCalls(boolean on) throws GeneralSecurityException;

    void enableIncomingCalls(boolean on) throws GeneralSecurityException;

    void endCall(Call call);

    /**
     * Active calls and inactive calls come back as separate lists, and getInactiveCalls returns
     * the other one.
     */
    List<Call> getActiveCalls();

    Call getCall(String callId);

    /**
     * Devices are keyed by string; a chosen AlerterDevice is then passed to switchCallToDevice.
     */
    Map<String, AlerterDevice> getDevicesList();

    List<Call> getInactiveCalls();

    Set<CallListener> getSubscribers();

    void holdCall(Call call);

    boolean incomingCallsEnabled();

    boolean isBluetoothHeadsetAvailable();

    boolean isWithSoftphone();

    /**
     * Receives the previous and the current phone state together as ints.
     */
    void onPhoneStateChanged(int lastState, int currentState);

    void onSophoDisconnected(GridError error);

    void playDtmfSound(String code);

    void rejectCall(Call call);

    /**
     * Reports the outcome through the Callback rather than a return value.
     */
    void switchCallToDevice(AlerterDevice device, Callback callback);

    /**
     * Like toggleSpeaker, this names the call by id and returns a boolean.
     */
    boolean toggleMute(String callId);

    boolean toggleSpeaker(String callId);

    /**
     * An attended transfer names two existing calls by id, while a blind transfer hands one call
     * to a number string.
     */
    void transferCallAttended(String callId, String otherCallId);

    void transferCallBlind(String callId, String number);

    void unholdCall(Call call);

    /**
     * Adds a listener to the subscribers; getSubscribers returns them as a Set, and unsubscribe
     * removes one.
     */
    void subscribe(CallListener listener);

    void unsubscribe(CallListener listener);
}
