/*
 * Shows a searchable contact list and forwards lifecycle events to a ContactsPresenter, which
 * drives the screen back through the ContactSearchView methods. The presenter gets onCreated with
 * the list mode read from the arguments, onViewCreated after inflation and onViewVisible on each
 * resume. initViews and bindViewModel both rely on the layout inflated in onCreateView, so they
 * work only after it has run. The list's context menu is registered only while the fragment is
 * resumed, and its items run through an ActionRegistry that the presenter builds. A successful
 * result from a launched activity is passed up and closes the host activity.
 */
package com.tallerex.mobile2019.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.call.ContactsPresenter;
import com.tallerex.mobile2019.databinding.GroupDetailsBinding;
import com.tallerex.mobile2019.device.KeyboardUtils;
import com.tallerex.mobile2019.model.ContactsListMode;
import com.tallerex.mobile2019.model.ContactsViewModel;
import com.tallerex.mobile2019.model.RecylerViewDividerItemDecoration;
import com.tallerex.mobile2019.views.contextmenu.ActionRegistry;
import com.tallerex.mobile2019.views2.ContactSearchView;

public class ContactsFragment extends ListPagerFragment implements ContactSearchView {

  /**
   * Must be set before onCreate runs. Every lifecycle method below uses it without a null check.
   */
  ContactsPresenter contactsPresenter;

  /**
   * Data-binding handle for fragment_contacts; bindViewModel pushes the view model into it as the
   * group variable.
   */
  private GroupDetailsBinding binding;
  /**
   * Rebuilt by the presenter each time the context menu is created, and null until the first menu
   * opens.
   */
  private ActionRegistry contextMenuHelper;

  /**
   * Root of the inflated layout, saved so initViews can bind the annotated fields against it.
   */
  private View rootView;
  @BindView(R.id.alphabetical_list_table)
  RecyclerView contactRecyclerView;
  @BindView(R.id.contact_search_bar_search)
  SearchView searchView;
  /**
   * Holds the last value passed to setUserVisibleHint; onContextItemSelected acts only while it is
   * true.
   */
  private boolean selectionMode;
  /**
   * Non-null from initViews until onDestroyView releases the bindings.
   */
  private Unbinder unbinder;

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // When the flag is false, the item is reported as not handled.
    if (selectionMode) {
      CharSequence title = item.getTitle();
      // The action is looked up by the item's displayed title text, not by its item id.
      contextMenuHelper.execute(title.toString());
    }
    return selectionMode;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    log.debug("onCreate() " + savedInstanceState);
    super.onCreate(savedInstanceState);
    // Mode is null when there are no arguments or the key is absent, and the presenter receives
    // that null as it is.
    ContactsListMode mode = getArguments() != null ? (ContactsListMode) getArguments().getSerializable("contansListMode") : null;
    contactsPresenter.onCreated(this, savedInstanceState, mode);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    log.debug("onCreateView()");
    // attachToParent is false because the fragment manager adds the returned view to container
    // itself.
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_contacts, container, false);
    rootView = binding.getRoot();
    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    log.debug("onDestroy()");
  }

  @Override
  public void onDestroyView() {
    log.debug("onDestroyView()");
    super.onDestroyView();
    // The presenter is told before the bindings are released, while the bound views are still set.
    contactsPresenter.onViewDestroyed(this);
    if (unbinder != null) {
      unbinder.unbind();
      // Cleared so a repeated onDestroyView does not call unbind a second time, which would throw.
      unbinder = null;
    }
  }

  @Override
  public void setUserVisibleHint(boolean selectionMode) {
    super.setUserVisibleHint(selectionMode);
    this.selectionMode = selectionMode;
    if (!selectionMode && getActivity() != null) {
      hideKeyboard();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with registerForContextMenu in onResume, and both need contactRecyclerView to be
    // bound, so initViews must already have run.
    unregisterForContextMenu(contactRecyclerView);
  }

  @Override
  public void onResume() {
    log.debug("onResume()");
    super.onResume();
    contactsPresenter.onViewVisible(this);
    registerForContextMenu(contactRecyclerView);
  }

  @Override
  public void hideKeyboard() {
    log.debug("hideKeyboard()");
    KeyboardUtils.hideKeyboard(getActivity());
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    log.debug("onSaveInstanceState()");
    super.onSaveInstanceState(outState);
  }

  @Override
  public void showContactsLoadError() {
    Toast.makeText(getActivity(), "Failed to retrieve contacts", Toast.LENGTH_LONG).show();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    log.debug("onViewCreated()");
    super.onViewCreated(view, savedInstanceState);
    contactsPresenter.onViewCreated(this, savedInstanceState);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    log.debug("onViewStateRestored()");
    super.onViewStateRestored(savedInstanceState);
  }

  @Override
  public void bindViewModel(ContactsViewModel viewModel) {
    log.debug("bindViewModel() " + viewModel.toString());
    binding.setGroup(viewModel);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    // Clearing first leaves only the entries the presenter adds.
    menu.clearHeader();
    menu.clear();
    contextMenuHelper = contactsPresenter.createContextMenu(getActivity(), menu);
  }

  @Override
  public void initViews() {
    // Binds against rootView, so this must run after onCreateView. Until then both bound fields are null.
    unbinder = ButterKnife.bind(this, rootView);

    // A fixed size lets RecyclerView skip measuring the list itself again when the adapter
    // contents change.
    contactRecyclerView.setHasFixedSize(true);
    contactRecyclerView.addItemDecoration(new RecylerViewDividerItemDecoration(
            ContextCompat.getDrawable(getActivity(),
                    R.drawable.recylerview_divider_line)));

    contactRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

    // The search field does not start focused when the list appears.
    searchView.clearFocus();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    log.debug("onActivityResult()");
    // Any other result code, including a cancel, leaves this screen open. requestCode is not
    // checked, so any returning activity with an OK result finishes the host and passes on its
    // data.
    if (resultCode == Activity.RESULT_OK) {
      getActivity().setResult(Activity.RESULT_OK, data);
      getActivity().finish();
    }
  }

}
