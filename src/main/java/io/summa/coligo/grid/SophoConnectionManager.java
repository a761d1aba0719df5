/*
 * Tracks whether the Sopho channel is joined, as an immutable SophoState snapshot that starts at
 * DISCONNECTED with no error. onJoin moves it to CONNECTED and onError moves it to DISCONNECTED
 * with the error. Each transition replaces the snapshot before telling external and then internal
 * subscribers, so listeners that read getSophoState see the new value.
 */
package io.summa.coligo.grid;

import android.util.Log;

import io.summa.coligo.grid.channel.ChannelStackListener;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.sopho.ISophoConnectionManager;
import io.summa.coligo.grid.sopho.SophoConnectionListener;
import io.summa.coligo.grid.sopho.SophoState;

public class SophoConnectionManager extends GridConnectedManager<SophoConnectionListener, SophoConnectionManager.SophoStateEvent> implements ISophoConnectionManager, ChannelStackListener {
  private static final String tag = SophoConnectionManager.class.getSimpleName();
  private SophoState sophoState;

  SophoConnectionManager() {
    // Sets the initial snapshot so getSophoStateEvent never dereferences null before the first
    // join or error.
    setState(SophoStateEvent.DISCONNECTED, null);
  }

  private void connected() {
    setState(SophoStateEvent.CONNECTED, null);
    notifyObservers(getSophoStateEvent());
    notifyInternalObservers(getSophoStateEvent());
  }

  private void disconnected(GridError error) {
    setState(SophoStateEvent.DISCONNECTED, error);
    // The error travels as objects[0], which the DISCONNECTED branches cast to GridError.
    notifyObservers(getSophoStateEvent(), error);
    notifyInternalObservers(getSophoStateEvent(), error);
  }

  /**
   * Builds a new snapshot rather than mutating the old one, so a SophoState already handed out
   * keeps its values.
   */
  private void setState(SophoStateEvent event, GridError error) {
    sophoState = new SophoState.SophoStateBuilder()
      .stateEvent(event)
      .error(error)
      .build();
  }


  @Override
  public SophoState getSophoState() {
    return sophoState;
  }

  @Override
  public SophoStateEvent getSophoStateEvent() {
    return sophoState.getStateEvent();
  }

  @Override
  public void onError(GridError error) {
    Log.d(tag, "onError() called with: error = [" + error.toString() + "]");
    disconnected(error);
  }

  @Override
  public void onJoin(Envelope envelope) {
    connected();
  }

  @Override
  protected void notifyInternalObservers(SophoStateEvent event, Object... objects) {
    for (SophoConnectionListener listener : mSubscriberInternalList) {
      switch (event) {
        case CONNECTED:
          listener.onSophoConnected();
          break;
        case DISCONNECTED:
          listener.onSophoDisconnected((GridError) objects[0]);
          break;
      }
    }
  }

  @Override
  protected void notifyObservers(SophoStateEvent event, Object... objects) {
    // The CONNECTED branch reads no arguments, which is why connected() passes none.
    for (SophoConnectionListener listener : mSubscriberList) {
      switch (event) {
        case CONNECTED:
          listener.onSophoConnected();
          break;
        case DISCONNECTED:
          listener.onSophoDisconnected((GridError) objects[0]);
          break;
      }
    }
  }

  public enum SophoStateEvent {
    CONNECTED,
    DISCONNECTED,
  }
}
