/*
 * A recent-calls list page that forwards its lifecycle to a RecentCallsPresenter: onProxyCreated
 * once the view exists, onProxyResumed and onProxyStopped around resume and pause, and
 * onProxyDestroyed before destruction. ButterKnife binds the RecyclerView and progress bar in
 * onCreateView, and the list's context menu is registered only while the fragment is resumed. The
 * presenter fills each context menu and returns the ActionRegistry that later runs the chosen item
 * by its title. Call details, received intents, sync start and stop, and delete confirmation go
 * straight to the presenter.
 */
package com.tallerex.mobile2019.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.callbacks.CallDetailsListener;
import com.tallerex.mobile2019.databinding.FragmentRecentsBinding;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.injection.component.MainInjector;
import com.tallerex.mobile2019.recents.RecentCallsPresenter;
import com.tallerex.mobile2019.views.contextmenu.ActionRegistry;
import com.tallerex.mobile2019.views2.RecentsView;

public class RecentsFragment extends ListPagerFragment implements RecentsView, CallDetailsListener, IntentReceiver {

    @BindView(R.id.recents_recyclerView)
    RecyclerView recents;
    @BindView(R.id.recents_progress_bar)
    ProgressBar progressBar;

    RecentCallsPresenter presenter;

    private View     rootView;
    /**
     * The last value passed to setUserVisibleHint; it limits context-menu handling to the page the
     * user sees.
     */
    private boolean menuVisible;

    private ActionRegistry menuHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectDependencies();
        super.onCreate(savedInstanceState);
    }

    private void injectDependencies() {
        injectDependency(MainInjector.class).injectRecentsFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recents, container, false);
        unbinders.add(ButterKnife.bind(this, rootView));
        return rootView;
    }

    @Override
    public void onDestroy() {
        presenter.onProxyDestroyed();
        super.onDestroy();
    }

    @Override
    public void onOpenCallDetails(RecentCall recentCall) {
        log.debug("onDirectCall()");
        presenter.onOpenCallDetails(recentCall);
    }

    @Override
    public void setUserVisibleHint(final boolean menuVisible) {
        // The flag is stored before super so onContextItemSelected sees the latest value.
        this.menuVisible = menuVisible;
        super.setUserVisibleHint(menuVisible);
    }

    /**
     * Context item selections go to each fragment in turn until one returns true, so a hidden page
     * returns false and leaves the event to the visible one.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (menuVisible) {
            menuHelper.execute(item.getTitle().toString());
        }
        return menuVisible;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.clearHeader();
        menu.clear();

        // The menu is emptied before the presenter fills it, and the returned registry replaces
        // the previous one, so a selection runs against the latest menu.
        this.menuHelper = presenter.createContextMenu(getActivity(), menu);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterRecentsContextMenu unregisters the context menu, and onResume registers it again through
        // registerRecentsContextMenu.
        presenter.onProxyStopped(this);
        unregisterRecentsContextMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onProxyResumed(this);
        registerRecentsContextMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onProxyCreated(this, savedInstanceState);
    }

    /**
     * No lifecycle method in this class calls these; start resumes the presenter, and stop marks
     * all recent calls as seen.
     */
    public void startRecentsSync() {
        presenter.onResumed();
    }

    public void stopRecentsSync() {
        presenter.markAllAsSeen();
    }

    @Override
    public void onIntentReceived(Context context, Intent intent) {
        log.debug("processReceivedIntent " + intent);
        presenter.handleIntent(intent);
    }

    @Override
    public void showDeleteRecentsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.recents_delete_dialog_title);
        builder.setMessage(R.string.recents_delete_dialog_message);
        // OK confirms deletion through onDeleteConfirmed, and Cancel only cancels the dialog.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> onDeleteConfirmed(dialog, which));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        presenter.deleteRecentCalls();
    }

    @Override
    public void bindViewModel(com.tallerex.mobile2019.recentcalls.RecentCallsPresenter viewModel) {
        // Needs rootView from onCreateView; the binding attaches to the existing view instead of
        // inflating a new one.
        FragmentRecentsBinding.bind(rootView).setViewModel(viewModel);
    }

    @Override
    public void unregisterRecentsContextMenu() {
        // recents is null whenever ButterKnife has not bound it, and then both register and
        // unregister are skipped.
        if (recents != null) {
            unregisterForContextMenu(recents);
        }
    }

    @Override
    public void registerRecentsContextMenu() {
        if (recents != null) {
            registerForContextMenu(recents);
        }
    }

}
