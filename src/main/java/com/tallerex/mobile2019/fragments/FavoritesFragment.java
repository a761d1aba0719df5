/*
 * Shows the favorites grid as one page of a pager and leaves its logic to an injected
 * FavoritesPresenter. Lifecycle callbacks and saved state are forwarded to the presenter, which
 * calls back through the FavoritesListView methods to bind the list model or to end the host
 * activity with a result. Those result methods either broadcast a call intent and finish with
 * RESULT_OK, or put the chosen values into the result intent. The grid's context menu is
 * registered and unregistered as the page is resumed, paused, shown or hidden, and menu items are
 * resolved by title through the ActionRegistry the presenter builds.
 */
package com.tallerex.mobile2019.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.ContactChooseActivity;
import com.tallerex.mobile2019.databinding.ContactListBindingBase;
import com.tallerex.mobile2019.data.entity.intents.QuitAllCallsIntent;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.favorites3.FavoritesPresenter;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.NumberSource;
import com.tallerex.mobile2019.intent.CallDialIntent;
import com.tallerex.mobile2019.intent.RedirectCallIntent;
import com.tallerex.mobile2019.model.ContactSelectionMode;
import com.tallerex.mobile2019.model.ContactsListMode;
import com.tallerex.mobile2019.model.FavoritesModel;
import com.tallerex.mobile2019.views2.FavoritesListView;
import com.tallerex.mobile2019.views.AutofitRecyclerView;
import com.tallerex.mobile2019.views.contextmenu.ActionRegistry;

public class FavoritesFragment extends ListPagerFragment implements FavoritesListView, IntentReceiver {

    /**
     * Filled by ButterKnife in onCreateView; setUserVisibleHint checks it for null because that
     * hint can arrive before the view exists.
     */
    @BindView(R.id.favorite_grid_list)
    AutofitRecyclerView favoriteRecyclerView;

    @BindView(R.id.favorite_progress_bar)
    View progressView;
    /**
     * Field-injected; onCreate calls it right away, so it must be injected before onCreate runs.
     */
    @Inject
    FavoritesPresenter presenter;
    private ContactListBindingBase binding;
    /**
     * Last value from setUserVisibleHint; it gates context item handling so only the page the user
     * sees reacts.
     */
    private boolean userVisible;
    /**
     * Stays UNDEFINED until setCallMode is called; onIntentReceived reads it to decide whether a
     * quit-all-calls broadcast finishes the activity.
     */
    private ContactSelectionMode callMode = ContactSelectionMode.UNDEFINED;
    /**
     * Built in onCreateContextMenu and used by onContextItemSelected, so it reflects the most
     * recently opened menu.
     */
    private ActionRegistry contextMenu;

    public FavoritesFragment() {
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The activity offers a selected context item to each fragment until one returns true, so
        // hidden pages return false and let the visible one handle it; the item title is the key
        // passed to the registry.
        if (userVisible) {
            CharSequence title = item.getTitle();
            contextMenu.execute(title.toString());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on first creation, so the presenter receives null when no
        // state was saved.
        presenter.createViewModel(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        log.debug("onCreateView()");
        View view;
        // The data binding object is kept so bindListModel can set the model later; ButterKnife
        // then binds the same root, and its unbinder goes into the inherited unbinders list.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_favorites, container, false);
        view = binding.getRoot();
        unbinders.add(ButterKnife.bind(this, view));
        // Lets the RecyclerView skip re-measuring itself when only the adapter contents change.
        favoriteRecyclerView.setHasFixedSize(true);
        registerForContextMenu(favoriteRecyclerView);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log.debug("onDestroy");
        // The fragment's own destruction is reported to the presenter through onDestroyView, while
        // view teardown uses onViewDestroyed.
        presenter.onDestroyView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        log.debug("onDestroyView()");
        presenter.onViewDestroyed(this);
    }

    @Override
    public void redirectCallTo(Contact contact, String forwardingNumber) {
        // The number is tagged as coming from favorites and sent with the contact's internal id.
        // The activity then finishes with RESULT_OK and no data, so the broadcast alone carries
        // the choice.
        NumberDescriptor contactNumber = NumberDescriptor.create(contact.getSource(), forwardingNumber, NumberSource.FAVORITES);
        RedirectCallIntent intent = new RedirectCallIntent(contact.getInternalContactId(), contactNumber);
        getActivity().sendBroadcast(intent);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Has no body, so willBecomeVisible and a connection-modified broadcast cause no reload from
     * this class.
     */
    public void refresh() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        log.debug("setUserVisibleHint: " + isVisibleToUser);
        if (favoriteRecyclerView == null) {    //Can be called before view is created
            return;
        }
        // Unregistering before registering again makes this fragment the grid's context menu
        // listener when the page is shown; hiding the page removes the listener, so a long press
        // opens no menu.
        if (isVisibleToUser) {
            unregisterForContextMenu(favoriteRecyclerView);
            registerForContextMenu(favoriteRecyclerView);
        } else {
            unregisterForContextMenu(favoriteRecyclerView);
        }
    }

    @Override
    public void returnForwardingNumber(String forwardingNumber) {
        log.debug("result: setForwardingNumber: " + forwardingNumber);
        Intent intent = new Intent();
        // The number travels under the key PARAMETER_NUMBERCHOOSEN, and a reader of the result
        // must use that exact string.
        intent.putExtra("PARAMETER_NUMBERCHOOSEN", forwardingNumber);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        log.debug("onPause");
        // No context menu while paused; onResume attaches it again.
        unregisterForContextMenu(favoriteRecyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        log.debug("onResume()");
        // The presenter is told the view is visible on every resume, and the menu listener is
        // reattached because onPause removed it.
        presenter.onViewVisible(this);
        unregisterForContextMenu(favoriteRecyclerView);
        registerForContextMenu(favoriteRecyclerView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveViewState(outState);
    }

    public void setCallMode(ContactSelectionMode contactSelectionMode) {
        // Kept locally for onIntentReceived as well as passed to the presenter.
        callMode = contactSelectionMode;
        presenter.setMode(contactSelectionMode);
    }

    @Override
    public void returnContactAndNumber(Contact contact, ContactNumber number) {
        Intent intentNumber = new Intent();
        // Only the contact's internal id and the phone number string are returned, not the contact
        // object itself.
        intentNumber.putExtra("com.tallerex.mobile2019.EXTRA_CONTACT_KEY", contact.getInternalContactId());
        intentNumber.putExtra("com.tallerex.mobile2019.EXTRA_NUMBER", number.getPhoneNumber());
        getActivity().setResult(Activity.RESULT_OK, intentNumber);
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        log.debug("onViewCreated()");
        // Runs after onCreateView, so the binding exists by the time the presenter can call
        // bindListModel.
        presenter.onViewCreated(this, savedInstanceState);
    }

    public void willBecomeVisible() {
        log.debug("willBecomeVisible()");
        refresh();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Counterpart of saveViewState in onSaveInstanceState; the presenter reads back what it
        // wrote there.
        presenter.restoreViewState(savedInstanceState);
    }

    @Override
    public void openFavoriteChooser() {
        ContactChooseActivity.startFromContext(getActivity(), ContactsListMode.SELECT_FAVORITE);
    }

    @Override
    public void addToCall(Contact contact, ContactNumber number) {
        // Same flow as redirectCallTo, but it broadcasts a dial intent for the contact's chosen
        // number.
        NumberDescriptor contactNumber = NumberDescriptor.create(contact.getSource(), number.getPhoneNumber(), NumberSource.FAVORITES);
        CallDialIntent intent = new CallDialIntent(contactNumber);
        getActivity().sendBroadcast(intent);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onIntentReceived(Context context, Intent intent) {
        // A quit-all-calls broadcast closes the screen only in the two modes that act on a live
        // call; in any other mode, such as UNDEFINED, the page stays open.
        if (intent.getAction().equals(QuitAllCallsIntent.ACTION)) {
            if (callMode == ContactSelectionMode.ADD_TO_CALL || callMode == ContactSelectionMode.REDIRECT_CALL_TO) {
                getActivity().finish();
            }
        } else if (intent.getAction().equals("com.tallerex.mobile2019.ACTION_CONNECTION_MODIFIED")) {
            refresh();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Header and items are cleared before the presenter fills the menu, so only the
        // presenter's entries remain.
        menu.clearHeader();
        menu.clear();
        contextMenu = presenter.createContextMenu(getActivity(), menu);
    }

    @Override
    public void bindListModel(FavoritesModel model) {
        // binding is set in onCreateView, so this must not be called before the view exists.
        binding.setListModel(model);
    }

    @Override
    public void initViews() {
    }
}
