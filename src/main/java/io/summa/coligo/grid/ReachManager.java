/*
 * Keeps a local copy of the user's reach state (available statuses, current status and forwards)
 * in step with channel events, and sends override requests back over the reach channel. Each
 * incoming message callback hands its envelope to a single-thread executor. There the matching
 * handler maps the payload with ReachMapper, updates mReachStatus and notifies subscribers, so
 * handlers never run concurrently and run in arrival order. onJoin replaces the whole ReachStatus
 * on that same executor, so events received after the join are applied to the freshly joined
 * state. The getters read mReachStatus from whatever thread calls them.
 */
package io.summa.coligo.grid;

import android.text.TextUtils;
import android.util.Log;

import io.summa.coligo.grid.base.EnvelopeCallback;
import io.summa.coligo.grid.channel.ChannelStackListener;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.mapper.ReachMapper;
import io.summa.coligo.grid.model.ReachForwardModel;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.reach.IReachStatusManager;
import io.summa.coligo.grid.reach.ReachStatus;
import io.summa.coligo.grid.reach.ReachStatusUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReachManager extends GridConnectedManager<ReachStatusUpdateListener, ReachManager.StatusEvent> implements IReachStatusManager, ChannelStackListener {
  public static final String TAG = ReachManager.class.getSimpleName();
  private static final String ON_STATUS_STOP = "status_stop",
    ON_STATUS_START = "status_start",
    ON_STATUS_ADDED = "status_added",
    ON_STATUS_DELETED = "status_deleted",
    ON_DEVICE_AND_FORWARD_OVERRIDES = "device_and_forward_overrides";
  /**
   * A single worker thread serialises onJoin and every event handler, so the ReachStatus lists are
   * only mutated from one thread at a time.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();

  /**
   * Volatile because onJoin swaps the whole object on the executor thread while the getters read
   * it from caller threads. The field must hold a non-null ReachStatus, since every handler and
   * getter dereferences it.
   */
  private volatile ReachStatus mReachStatus = new ReachStatus();

  /**
   * Each callback below only logs and defers to the executor; the envelope is final so the
   * Runnable can capture it.
   */
  private IMessageCallback mStatusStopListener = new IMessageCallback() {
    @Override
    public void onMessage(final Envelope envelope) {
      Log.d(TAG, "mStatusStopListener() called with: envelope = [" + envelope + "]");
      executor.execute(new Runnable() {
        @Override
        public void run() {
          statusStopEvent(envelope);
        }
      });
    }
  };

  private IMessageCallback mStatusStartListener = new IMessageCallback() {
    @Override
    public void onMessage(final Envelope envelope) {
      Log.d(TAG, "mStatusStartListener() called with: envelope = [" + envelope + "]");
      executor.execute(new Runnable() {
        @Override
        public void run() {
          statusStartEvent(envelope);
        }
      });
    }
  };

  private IMessageCallback mStatusAddedListener = new IMessageCallback() {
    @Override
    public void onMessage(final Envelope envelope) {
      Log.d(TAG, "mStatusAddedListener() called with: envelope = [" + envelope + "]");
      executor.execute(new Runnable() {
        @Override
        public void run() {
          statusAddedEvent(envelope);
        }
      });
    }
  };

  private IMessageCallback mStatusDeletedListener = new IMessageCallback() {
    @Override
    public void onMessage(final Envelope envelope) {
      Log.d(TAG, "mStatusDeletedListener() called with: envelope = [" + envelope + "]");
      executor.execute(new Runnable() {
        @Override
        public void run() {
          statusDeletedEvent(envelope);
        }
      });
    }
  };

  private IMessageCallback mStatusDeviceAndForwardOverridesListener = new IMessageCallback() {
    @Override
    public void onMessage(final Envelope envelope) {
      Log.d(TAG, "mStatusDeviceAndForwardOverridesListener() called with: envelope = [" + envelope + "]");
      executor.execute(new Runnable() {
        @Override
        public void run() {
          statusDeviceAndForwardOverridesEvent(envelope);
        }
      });
    }
  };

  /**
   * Appends with ArrayList semantics, so a repeated status name is added twice, then passes the
   * mapped name to subscribers as objects[0].
   */
  private void statusAddedEvent(Envelope envelope) {
    Log.d(TAG, "statusAddedEvent: " + envelope);
    String data = ReachMapper.mapStatusEvent(envelope.getPayload());
    mReachStatus.getAvailableStatuses().add(data);
    notifyObservers(StatusEvent.STATUS_ADDED, data);
  }

  /**
   * remove drops only the first equal entry. When the name is absent the list is unchanged, but
   * subscribers are still told it was deleted.
   */
  private void statusDeletedEvent(Envelope envelope) {
    Log.d(TAG, "statusDeletedEvent: " + envelope);
    String data = ReachMapper.mapStatusEvent(envelope.getPayload());
    mReachStatus.getAvailableStatuses().remove(data);
    notifyObservers(StatusEvent.STATUS_DELETED, data);
  }

  private void statusDeviceAndForwardOverridesEvent(Envelope envelope) {
    Log.d(TAG, "statusDeviceAndForwardOverridesEvent: " + envelope);
    // Clear followed by addAll replaces the whole forward list with the payload's entries. The
    // notification carries no data, so listeners must read getForwards for the new values.
    mReachStatus.getForwards().clear();
    mReachStatus.getForwards().addAll(ReachMapper.mapForwardsEvent(envelope.getPayload()));
    notifyObservers(StatusEvent.STATUS_DEVICE_AND_FORWARD_OVERRIDES);
  }

  private void statusStartEvent(Envelope envelope) {
    Log.d(TAG, "statusStartEvent: envelope " + envelope);
    String data = ReachMapper.mapStartStatusEvent(envelope.getPayload());
    mReachStatus.setCurrentStatus(data);
    notifyObservers(StatusEvent.STATUS_START, data);
  }

  private void statusStopEvent(Envelope envelope) {
    Log.d(TAG, "statusStopEvent: envelope" + envelope);
    // The empty string marks "no status"; getCurrentStatus reports the same "" for this case and
    // for a null status.
    mReachStatus.setCurrentStatus("");
    notifyObservers(StatusEvent.STATUS_STOP);
  }

  @Override
  public ArrayList<String> getAvailableStatuses() {
    return mReachStatus.getAvailableStatuses();
  }

  @Override
  public String getCurrentStatus() {
    // TextUtils.isEmpty is true for both null and "", so a ReachStatus whose current status was
    // never set yields "" rather than null.
    return !TextUtils.isEmpty(mReachStatus.getCurrentStatus()) ? mReachStatus.getCurrentStatus() : "";
  }

  @Override
  public List<ReachForwardModel> getForwards() {
    return mReachStatus.getForwards();
  }

  /**
   * Builds a new map on every call, pairing each channel event name with its callback field.
   */
  Map<String, IMessageCallback> getListenerMap() {
    Map<String, IMessageCallback> map = new HashMap<>();

    map.put(ON_STATUS_STOP, mStatusStopListener);
    map.put(ON_STATUS_START, mStatusStartListener);
    map.put(ON_STATUS_ADDED, mStatusAddedListener);
    map.put(ON_STATUS_DELETED, mStatusDeletedListener);
    map.put(ON_DEVICE_AND_FORWARD_OVERRIDES, mStatusDeviceAndForwardOverridesListener);

    return map;
  }

  @Override
  public void onError(GridError error) {
    Log.e(TAG, "onError: " + error.getErrorMessage());
  }

  @Override
  public void onJoin(final Envelope envelope) {
    Log.d(TAG, "onJoin: " + envelope.toString());
    executor.execute(new Runnable() {
      @Override
      public void run() {
        // This is a replacement, not a merge: the statuses and forwards held before the join are
        // discarded.
        mReachStatus = ReachMapper.mapReachStatusFromJoinPayload(envelope.getPayload());
        Log.d(TAG, "onJoin: data " + mReachStatus);
      }
    });
  }

  @Override
  public void removeManualOverride() {
    // Sends "unset_override" with no payload. Both callbacks only defer to EnvelopeCallback, so no
    // subscriber is notified and the local status is left as is.
    grid.getReachChannelInternal().push("unset_override", null, new EnvelopeCallback() {
      @Override
      public void onError(Envelope envelope) {
        super.onError(envelope);
      }

      @Override
      public void onSuccess(Envelope envelope) {
        super.onSuccess(envelope);
      }
    });
  }

  @Override
  public void startStatus(final String status) {
    // Sends "set_override" with the status mapped to a request node. mReachStatus is not touched
    // here; only the event handlers above change it.
    grid.getReachChannelInternal().push("set_override", ReachMapper.mapStartStatusNode(status), new EnvelopeCallback() {
      @Override
      public void onError(Envelope envelope) {
        super.onError(envelope);
      }

      @Override
      public void onSuccess(Envelope envelope) {
        super.onSuccess(envelope);
      }
    });
  }

  @Override
  protected void notifyInternalObservers(StatusEvent event, Object... objects) {
    for (ReachStatusUpdateListener listener : mSubscriberInternalList) {
      switch (event) {
        case STATUS_ADDED:
          listener.onStatusAdded((String) objects[0]);
          break;
        case STATUS_DELETED:
          listener.onStatusDeleted((String) objects[0]);
          break;
        case STATUS_DEVICE_AND_FORWARD_OVERRIDES:
          listener.onDeviceAndForwardOverrides();
          break;
        case STATUS_START:
          listener.onStatusStart((String) objects[0]);
          break;
        case STATUS_STOP:
          listener.onStatusStop();
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void notifyObservers(StatusEvent event, Object... objects) {
    // Events that carry data cast objects[0] to String, so they must be called with at least one
    // argument or the array access throws. The two no-data events ignore objects.
    for (ReachStatusUpdateListener listener : mSubscriberList) {
      switch (event) {
        case STATUS_ADDED:
          listener.onStatusAdded((String) objects[0]);
          break;
        case STATUS_DELETED:
          listener.onStatusDeleted((String) objects[0]);
          break;
        case STATUS_DEVICE_AND_FORWARD_OVERRIDES:
          listener.onDeviceAndForwardOverrides();
          break;
        case STATUS_START:
          listener.onStatusStart((String) objects[0]);
          break;
        case STATUS_STOP:
          listener.onStatusStop();
          break;
        default:
          break;
      }
    }
  }

  @SuppressWarnings("WeakerAccess")
  enum StatusEvent {
    STATUS_STOP,
    STATUS_START,
    STATUS_ADDED,
    STATUS_DELETED,
    STATUS_DEVICE_AND_FORWARD_OVERRIDES
  }
}
