/*
 * Marks the contact and favorites in-progress flags as done, using the AppSettings instance, and
 * posts each sync result to the EventBus. doWork only hands work to the three syncers and then
 * returns success at once. Every later step happens in the listener callbacks. Favorites run only
 * from onUpdateCompleted, so they wait for the contacts update. The favorites result arrives
 * through ContactsListener. The contacts result arrives through ContactUpdateListener.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import android.content.Context;
import android.widget.Toast;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.data.entity.eventbus.ContactsModifiedEvent;
import com.tallerex.mobile2019.data.entity.eventbus.FavoritesSyncEvent;
import com.tallerex.mobile2019.data.entity.eventbus.ForwardModifiedEvent;
import com.tallerex.mobile2019.data.entity.eventbus.RecentsModifiedEvent;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.calllog.ValueList;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.f.g.favorites.SyncFavoritesUseCase;
import com.tallerex.mobile2019.f.g.forwarding.SyncForwardingUseCase;
import com.tallerex.mobile2019.injection.component.WorkerComponentImpl;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sync.subscribers.ContactUpdateListener;
import com.tallerex.mobile2019.sync.subscribers.ContactUpdateSubscriber;
import com.tallerex.mobile2019.sync.subscribers.ContactsListener;
import com.tallerex.mobile2019.sync.subscribers.ContactsSubscriber;
import com.tallerex.mobile2019.sync.subscribers.ForwardingListener;
import com.tallerex.mobile2019.sync.subscribers.ForwardingSubscriber;
import com.tallerex.mobile2019.sync.subscribers.PresenceUpdateListener;
import com.tallerex.mobile2019.sync.subscribers.PresenceUpdateSubscriber;
import com.tallerex.mobile2019.usecase.contacts.ContactsSyncer;
import com.tallerex.mobile2019.usecase.sync.SyncRecentsUseCase;

import java.util.Arrays;
import java.util.List;

/**
 * Runs the forwarding, recents and contacts syncs in one job, and the favorites sync once the
 * contacts are stored. The worker is itself the listener for every subscriber, so each outcome
 * arrives through one of the callbacks below.
 */
public class SyncAllWorker extends Worker implements ForwardingListener, ContactsListener, PresenceUpdateListener, ContactUpdateListener {
    private static final AppLog LOG = AppLog.forClass(SyncAllWorker.class);

    /**
     * Holds the contact and favorites in-progress flags that the callbacks clear when a sync ends.
     * Like the other injected fields, it is package-private so SyncAllWorkerInjector in the same
     * package can assign it.
     */
    AppSettings favoritesManager;
    CallSettings contactsRepository;

    EventBus eventBus;
    ContactsSyncer contactsSyncer;
    SyncFavoritesUseCase favoritesSyncer;
    SyncForwardingUseCase forwardingSyncer;
    SyncRecentsUseCase recentsSyncer;

    /**
     * Kept from the constructor so onContactsError can resolve the error text through the
     * application's resources.
     */
    Context context;

    public SyncAllWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        // Builds an injection component on top of the application's component. The cast throws
        // ClassCastException if the application context is not the app's own Application subclass.
        WorkerComponentImpl.WorkerComponentBuilder builder = WorkerComponentImpl.builder();
        builder.setComponent(((SwyxApplication) context.getApplicationContext()).getAppComponent());
        // Fills the package-private fields before any work runs, and doWork and every callback
        // rely on them being non-null.
        builder.build().injectSyncAllWorker(this);
        this.context = context;
    }

    @Override
    public Result doWork() {
        // The syncs are started here, the favorites one in onUpdateCompleted; their results arrive
        // through the listener callbacks below.
        forwardingSyncer.executeWithParams(new ForwardingSubscriber(this), BaseUseCase.emptyParams);

        recentsSyncer.executeWithParams(new PresenceUpdateSubscriber(this), BaseUseCase.emptyParams);

        // The subscriber is attached before the sources are set, the same order SyncContactsWorker
        // uses, so it is in place when the syncer is given work.
        contactsSyncer.setSubscriber(new ContactUpdateSubscriber(this));
        // Unlike SyncContactsWorker, the source list does not depend on input data.
        contactsSyncer.setSources(Arrays.asList(ContactSource.ALL));

        // Success is reported as soon as the syncs are handed off. The scheduler never sees a
        // failure or a retry from this job, whatever the callbacks later receive.
        return Result.success();
    }

    @Override
    public void onContactsLoaded(final List<Contact> contacts) {
        // Reached only through the ContactsSubscriber made in onUpdateCompleted, so the list here
        // is the favorites result.
        LOG.debug("onFavoritesSyncDone()");
        favoritesManager.setFavoritesSyncInProgress(false);
        // The loaded favorites travel to subscribers inside the event.
        eventBus.sendEvent(new FavoritesSyncEvent(contacts));
    }

    @Override
    public void onContactsError(String message) {
        LOG.debug("onFavoritesSyncError:"+message);
        // Besides the log, a short toast reports the favorites failure. No event is posted on this
        // path.
        Toast.makeText(getApplicationContext(), ((SwyxApplication) context.getApplicationContext()).
                getString(R.string.failed_to_sync_favorites), Toast.LENGTH_SHORT).show();
        favoritesManager.setFavoritesSyncInProgress(false);
    }

    @Override
    public void onUpdateError(String message) {
        // The favorites sync is started only from onUpdateCompleted, so this path does not start
        // it.
        LOG.debug("onContactsSyncError");
        favoritesManager.setContactSyncInProgress(false);
    }

    @Override
    public void onPresenceUpdateError(String message) {
        // A recents failure is only logged, and no flag or event is touched.
        LOG.error(message);
    }

    @Override
    public void onUpdateCompleted() {
        LOG.debug("onContactSyncDone()");
        favoritesManager.setContactSyncInProgress(false);
        eventBus.sendEvent(new ContactsModifiedEvent());
        // The favorites are matched against the contacts just stored. The subscriber must be set
        // before run() so that the favorites result has a listener to reach.
        favoritesSyncer.setSubscriber(new ContactsSubscriber(this));
        favoritesSyncer.run();
        // The contacts subscription is dropped only after the favorites sync has been started.
        contactsSyncer.unsubscribe();
    }

    @Override
    public void onForwardingResult(boolean total) {
        LOG.debug("onForwardingSyncDone()");
        // An event is posted only when the flag is true. A false result ends with the log line.
        if (total)
            eventBus.sendEvent(new ForwardModifiedEvent("Server2Client"));
    }

    @Override
    public void onPresenceUpdated(ValueList result) {
        LOG.debug("onRecentsSyncDone()");
        // Passes the synced recents list on to subscribers.
        eventBus.sendEvent(new RecentsModifiedEvent(result));
    }

    @Override
    public void onForwardingError(String message) {
        // Forwarding failures are only logged, and no event is posted.
        LOG.error(message);
    }
}
