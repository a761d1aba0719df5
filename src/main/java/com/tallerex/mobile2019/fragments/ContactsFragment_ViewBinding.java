/*
 * Binds ContactsFragment's RecyclerView and SearchView fields to views in the given layout, and
 * construction throws if either id is missing or has another type. unbind clears both fields and
 * throws if it is called twice.
 */
package com.tallerex.mobile2019.fragments;

import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    this.target = target;

    target.contactRecyclerView = Utils.findRequiredViewAsType(source, R.id.alphabetical_list_table, "field 'contactRecyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.contact_search_bar_search, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    ContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail instead of clearing the fields again.
    this.target = null;

    target.contactRecyclerView = null;
    target.searchView = null;
  }
}
