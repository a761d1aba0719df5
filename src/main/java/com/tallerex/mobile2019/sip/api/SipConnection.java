/*
 * Contract for the SIP stack connection. It covers initialising and registering an account with a
 * listener for the outcome, attaching and detaching call-state listeners, refreshing registration,
 * reading the lifecycle state and observing SIP errors.
 */
package com.tallerex.mobile2019.sip.api;

import com.tallerex.mobile2019.call.repository.CallStateListener;
import com.tallerex.mobile2019.config.LifecycleState;

import rx.Observable;

public interface SipConnection {

  boolean removeAccount();

  void destroyPjsip(boolean shouldDelete);

  void initAndRegister(PjsipInitModel pjsipInitModel, SipConnectionListener listener);

  void registerListener(CallStateListener callStateListener);

  void unregisterListener(CallStateListener callStateListener);

  void setSipRegisterId(String sipRegisterId);

  LifecycleState getSipConnectionState();

  void updateRegister();

  Observable<SipError> getSipErrorObservable();
}
