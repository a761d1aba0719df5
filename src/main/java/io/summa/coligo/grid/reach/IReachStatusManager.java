/*
 * Declares reach-status handling: it lists available statuses, reports the current status and
 * forward models, starts a status by name, removes a manual override, and registers
 * ReachStatusUpdateListener instances. Statuses are passed around as plain strings.
 */
package io.summa.coligo.grid.reach;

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
import io.summa.coligo.grid.*;

/** Contract of ReachManager, taken from the methods it implements. */
public interface IReachStatusManager {

    /**
     * Returns the concrete ArrayList type rather than List, unlike getForwards.
     */
    ArrayList<String> getAvailableStatuses();

    String getCurrentStatus();

    List<ReachForwardModel> getForwards();

    void removeManualOverride();

    /**
     * The status is given as a plain string, in the same form that getAvailableStatuses and
     * getCurrentStatus use.
     */
    void startStatus(String status);

    void subscribe(ReachStatusUpdateListener listener);

    void unsubscribe(ReachStatusUpdateListener listener);
}
