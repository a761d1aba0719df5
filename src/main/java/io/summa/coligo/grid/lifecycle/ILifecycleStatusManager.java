/*
 * Interface for registering LifecycleStatusListener objects that are told when the app moves
 * between foreground and background; it declares only subscribe and unsubscribe.
 */
package io.summa.coligo.grid.lifecycle;

import android.content.Intent;
import android.util.Log;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import io.summa.coligo.grid.call.CallListenerAdapter;
import io.summa.coligo.grid.lifecycle.ILifecycleStatusManager;
import io.summa.coligo.grid.lifecycle.LifecycleStatusListener;
import io.summa.coligo.grid.model.Call;
import io.summa.coligo.grid.model.Reason;
import java.security.GeneralSecurityException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import io.summa.coligo.grid.*;

/** Contract of LifecycleStatusManager, taken from the methods it implements. */
public interface ILifecycleStatusManager {



    /**
     * The listener will receive inBackground and inForeground calls.
     */
    void subscribe(LifecycleStatusListener listener);

    /**
     * Hand back the same instance that was passed to subscribe.
     */
    void unsubscribe(LifecycleStatusListener listener);
}
