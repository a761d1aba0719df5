/*
 * Runs one background pass that syncs call forwarding, favorites, recent calls and contacts,
 * queued through start(). onCreate injects the repositories, state manager and event bus from the
 * application's component. onHandleWork then hands each repository a callback wrapping this
 * service. Results come back through the listener methods. The done handlers post event-bus
 * events, with forwarding posting only when something changed, and the favorites and contacts
 * handlers clear their syncing flags in the shared SyncStateManager. Every error handler logs;
 * favorites and contacts errors also clear their flags, and a favorites error shows a short toast.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.app.JobIntentService;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.common.logging.Logger;
import com.tallerex.mobile2019.core.cache.RecentsCache;
import com.tallerex.mobile2019.core.model.recents.RecentCall;
import com.tallerex.mobile2019.core.repository.SyncRepository;
import com.tallerex.mobile2019.core.repository.contacts.ContactsRepository;
import com.tallerex.mobile2019.core.repository.favorites.FavoritesRepository;
import com.tallerex.mobile2019.core.repository.forwarding.ForwardingRepository;
import com.tallerex.mobile2019.core.repository.recents.RecentsRepository;
import com.tallerex.mobile2019.core.state.SyncStateManager;
import com.tallerex.mobile2019.data.entity.eventbus.ContactsModifiedEvent;
import com.tallerex.mobile2019.data.entity.eventbus.FavoritesSyncEvent;
import com.tallerex.mobile2019.data.entity.eventbus.ForwardModifiedEvent;
import com.tallerex.mobile2019.data.entity.eventbus.RecentsModifiedEvent;
import com.tallerex.mobile2019.di.app.components.AppComponent;
import com.tallerex.mobile2019.di.app.components.DaggerAppComponentHolder_AppComponentBuilder;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.events.bus.EventBus;
import com.tallerex.mobile2019.sync.callbacks.ContactsSyncCallback;
import com.tallerex.mobile2019.sync.callbacks.ContactsSyncListener;
import com.tallerex.mobile2019.sync.callbacks.FavoritesSyncCallback;
import com.tallerex.mobile2019.sync.callbacks.FavoritesSyncListener;
import com.tallerex.mobile2019.sync.callbacks.ForwardingSyncCallback;
import com.tallerex.mobile2019.sync.callbacks.ForwardingSyncListener;
import com.tallerex.mobile2019.sync.callbacks.RecentsSyncCallback;
import com.tallerex.mobile2019.sync.callbacks.SyncOptionsListener;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class SyncAllIntentService extends JobIntentService implements ForwardingSyncListener,
        FavoritesSyncListener, SyncOptionsListener, ContactsSyncListener {

    private static final Logger log = Logger.getLogger(SyncAllIntentService.class);

    @Inject ForwardingRepository forwardingRepo;
    @Inject FavoritesRepository favoritesRepo;
    @Inject RecentsRepository recentsRepo;
    @Inject ContactsRepository contactsRepo;
    @Inject RecentsCache recentsCache;
    @Inject SyncStateManager syncStatus;
    @Inject EventBus eventBus;

    /**
     * Queues the work under a fixed job id for enqueueWork, which JobIntentService expects to stay
     * the same for this class; the presence service uses a different id. The empty Intent carries
     * nothing, and onHandleWork ignores it.
     */
    public static void start(Context context) {
        JobIntentService.enqueueWork(context, SyncAllIntentService.class, 10002, new Intent());
    }

    @Override
    public void onForwardingSyncDone(boolean modified) {
        log.info("onForwardingSyncDone()");
        // An unchanged forwarding result is logged and nothing more, so subscribers hear only
        // about real changes.
        if(modified) {
            eventBus.post(new ForwardModifiedEvent("Server2Client"));
        }
    }

    @Override
    public void onForwardingSyncError(String errorMessage) {
        log.error(errorMessage);
    }

    @Override
    public void onFavoritesSyncDone(List<Contact> favorites) {
        log.info("onFavoritesSyncDone()");
        syncStatus.setFavoritesSyncing(false);
        eventBus.post(new FavoritesSyncEvent(favorites));
    }

    @Override
    public void onFavoritesSyncError(String errorMessage) {
        log.info("onFavoritesSyncError:" + errorMessage);
        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_sync_favorites), Toast.LENGTH_SHORT).show();
        // The flag is also cleared on error, so a failed favorites sync does not leave the state
        // manager reporting favorites as syncing.
        syncStatus.setFavoritesSyncing(false);
    }

    @Override
    public void onRecentsSyncDone(RecentCall recents) {
        log.info("onRecentsSyncDone()");
        eventBus.post(new RecentsModifiedEvent(recents));
    }

    @Override
    public void onRecentsSyncError(String errorMessage) {
        log.error(errorMessage);
    }

    @Override
    public void onContactSyncDone() {
        log.info("onContactSyncDone()");

        // Clears the flag, posts ContactsModifiedEvent, then calls finish() on the repository
        // last, in the same order as the contacts job service.
        syncStatus.setContactsSyncing(false);
        eventBus.post(new ContactsModifiedEvent());
        contactsRepo.finish();
    }

    @Override
    public void onContactsSyncError(String errorMessage) {
        log.info("onContactsSyncError");

        // Unlike the done path, this posts no event and does not call finish() on the repository;
        // only the syncing flag is reset.
        syncStatus.setContactsSyncing(false);
    }

    protected AppComponent getAppComponent() {
        return ((SwyxApplication)getApplication()).getApplicationComponent();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must happen here, before onHandleWork, because onHandleWork and every callback
        // use the injected fields. The builder wraps the application component and fills this
        // service's @Inject fields.
        DaggerAppComponentHolder_AppComponentBuilder
                .builder()
                .appComponent(getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Starts the four syncs one after another. Forwarding and recents take a callback plus the
        // shared SyncRepository.options. Favorites and contacts get their listener through
        // setSyncListener, which is called before sync() on each.
        forwardingRepo.trigger(new ForwardingSyncCallback(this), SyncRepository.options);

        favoritesRepo.setSyncListener(new FavoritesSyncCallback(this));
        favoritesRepo.sync();

        recentsRepo.trigger(new RecentsSyncCallback(this), SyncRepository.options);

        contactsRepo.setSyncListener(new ContactsSyncCallback(this));
        contactsRepo.sync(Arrays.asList(ContactSource.ALL));
    }
}
