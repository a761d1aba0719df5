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

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.call.ContactsPresenter;
import com.tallerex.mobile2019.databinding.GroupDetailsBinding;
import com.tallerex.mobile2019.device.KeyboardUtils;
import com.tallerex.mobile2019.model.ContactsListMode;
import com.tallerex.mobile2019.model.ContactsViewModel;
import com.tallerex.mobile2019.model.RecylerViewDividerItemDecoration;
import com.tallerex.mobile2019.views.contextmenu.ActionRegistry;
import com.tallerex.mobile2019.views2.SearchView2;

/**
 * Contact list with a search bar. Lifecycle steps are passed to contactsPresenter.
 */
public class ContactsFragment extends ListPagerFragment implements SearchView2 {

  /**
   * Must be set before E1 runs. Every lifecycle method below uses it without a null check.
   */
  ContactsPresenter contactsPresenter;

  private GroupDetailsBinding binding;
  private ActionRegistry contextMenuHelper;

  private View rootView;
  @BindView
  RecyclerView contactRecyclerView;
  @BindView
  SearchView searchView;
  private boolean selectionMode;

  /**
   * Menu items are handled only in selection mode. Otherwise false is returned so other handlers
   * can take the item. The action is looked up by the item's title text.
   */
  @Override
  public boolean D1(MenuItem item) {
    if (selectionMode) {
      CharSequence title = item.getTitle();
      contextMenuHelper.execute(title.toString());
    }
    return selectionMode;
  }

  @Override
  public void E1(Bundle savedInstanceState) {
    log.debug("onCreate() " + savedInstanceState);
    super.E1(savedInstanceState);
    // The key must match this spelling exactly. With no arguments or no such key, mode is null.
    ContactsListMode mode = H0() != null ? (ContactsListMode) H0().getSerializable("contansListMode") : null;
    contactsPresenter.onCreated2(this, savedInstanceState, mode);
  }

  @Override
  public View I1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    log.debug("onCreateView()");
    // attachToRoot is false because the returned view is attached by the caller. rootView is kept
    // for binding in v0.
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_contacts, container, false);
    rootView = binding.H();
    return binding.H();
  }

  @Override
  public void J1() {
    super.J1();
    log.debug("onDestroy()");
  }

  @Override
  public void L1() {
    log.debug("onDestroyView()");
    super.L1();
    contactsPresenter.onViewDestroyed2(this);
  }

  /**
   * Leaving selection mode also hides the keyboard.
   */
  @Override
  public void T2(boolean selectionMode) {
    this.selectionMode = selectionMode;
    if (!selectionMode) {
      showSearchStart();
    }
  }

  @Override
  public void U1() {
    super.U1();
    Z2(contactRecyclerView);
  }

  @Override
  public void Z1() {
    log.debug("onResume()");
    super.Z1();
    contactsPresenter.onViewVisible2(this);
    C2(contactRecyclerView);
  }

  @Override
  public void showSearchStart() {
    log.debug("hideKeyboard()");
    KeyboardUtils.hideKeyboard(p0());
  }

  @Override
  public void a2(Bundle outState) {
    log.debug("onSaveInstanceState()");
    super.a2(outState);
  }

  @Override
  public void clearSearch() {
    // Despite its name, this only shows a retrieval-failure toast.
    Toast.makeText(p0(), "Failed to retrieve contacts", Toast.LENGTH_LONG).show();
  }

  @Override
  public void d2(View view, Bundle savedInstanceState) {
    log.debug("onViewCreated()");
    super.d2(view, savedInstanceState);
    contactsPresenter.onViewCreated4(this, savedInstanceState);
  }

  @Override
  public void e2(Bundle savedInstanceState) {
    log.debug("onViewStateRestored()");
    super.e2(savedInstanceState);
  }

  @Override
  public void showSearchResult(ContactsViewModel viewModel) {
    log.debug("bindViewModel() " + viewModel.toString());
    binding.setGroup(viewModel);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    // Emptying the menu first means only the presenter's entries appear. contextMenuHelper is
    // replaced on each open.
    menu.clearHeader();
    menu.clear();
    contextMenuHelper = contactsPresenter.createContextMenu(p0(), menu);
  }

  @Override
  public void v0() {
    // Binds against rootView, so this must run after I1. Until then both bound fields are null.
    ButterKnife.bind(this, rootView);

    // Content changes do not resize the list itself, so the list can skip relayouts.
    contactRecyclerView.setHasFixedSize(true);
    contactRecyclerView.addItemDecoration(new RecylerViewDividerItemDecoration(
            ContextCompat.getDrawable(p0(),
                    R.drawable.recylerview_divider_line)));

    contactRecyclerView.setLayoutManager(new LinearLayoutManager(J0(), RecyclerView.VERTICAL, false));

    // Keeps the search field from taking focus and raising the keyboard when shown.
    searchView.clearFocus();
  }

  @Override
  public void z1(int requestCode, int resultCode, Intent data) {
    log.debug("onActivityResult()");
    // Only a successful result is forwarded: the activity finishes with the same data. Any other
    // result is ignored.
    if (resultCode == Activity.RESULT_OK) {
      p0().setResult(Activity.RESULT_OK, data);
      p0().finish();
    }
  }

}
