package com.tallerex.mobile2019.call.context;

import com.tallerex.mobile2019.config.CallState;
import com.tallerex.mobile2019.config.CallStateTracker;
import com.tallerex.mobile2019.logging.AppLog;

/**
 * Manages the call context
 */
public class CallContextManager {
  private static final AppLog LOG = AppLog.forClass(CallContextManager.class);

  private CallStateTracker callContext;


  /**
   * Creates the tracker lazily in the NOT_IN_CALL state, so callers never see null and an existing
   * context with its calls is kept.
   */
  private void ensureContext() {
    if (callContext == null) {
      callContext = new CallStateTracker(CallState.NOT_IN_CALL);
    }
  }

  /**
   * Method is used to create a new incoming call within the call context.  If there is an
   * existing call context the call is added to that context.  If there is not a context the
   * call creates a new call context.
   *
   * @param callId - The id of the call being added
   */
  public void createIncomingCallContext(int callId) {
    LOG.debug("createIncomingCallContext() " + callId);

    ensureContext();
    callContext.setIncomingCall(callId);
  }

  /**
   * Method is used to create a new outgoing call within the call context.  If there is an
   * existing call context the call is added to that context.  If there is not a context the
   * call creates a new call context.
   *
   * @param callId - The id of the call to be created
   */
  public void createOutgoingCallContext(int callId) {
    LOG.debug("createOutgoingCallContext() " + callId);

    ensureContext();
    callContext.setOutgoingCall(callId);
  }

  /**
   * @return Returns the current call context, creating one if none exists
   */
  public CallStateTracker getCallContext() {
    ensureContext();

    return this.callContext;
  }

  /**
   * Removes the call from the call context.
   *
   * @param callId - The id of the call to be removed
   */
  public void removeCallContext(int callId) {
    LOG.debug("removeCallContext() " + callId);
    // Unlike the other methods this does not call ensureContext; with no context there is no call
    // to remove.
    if (callContext == null) {
      return;
    }
    callContext.endCall(callId);
  }
}
