/*
 * Holds the chat list screen's views for the code that binds a ChatListViewModel to them. The
 * constructor receives each view once and stores it in a final field. The presenter arrives later
 * through setPresenter, which ChatFragmentBindingImpl implements by storing it and scheduling a
 * rebind.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ChatFragmentBinding extends ViewDataBinding {

    @NonNull
  public final androidx.recyclerview.widget.RecyclerView
  recyclerView;
    @NonNull
  public final com.tallerex.mobile2019.views.BackSearchView
  searchView;
    @NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton
  fab;
    @NonNull
  public final android.widget.ToggleButton
  toggleButton;
    @NonNull
  public final View
  llConnectionState;
  public final android.widget.ToggleButton
    secondToggleButton;

  /**
   * Read by ChatFragmentBindingImpl on every rebind and on every click, and stays null until
   * setPresenter is called.
   */
  protected com.tallerex.mobile2019.chat.ChatListViewModel
  presenter;

    /**
     * Called by the subclass with views cast out of its mapped view array. _localFieldCount sets
     * how many observables the base class can track, and ChatFragmentBindingImpl passes 2.
     */
    protected ChatFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  androidx.recyclerview.widget.RecyclerView recyclerView, com.tallerex.mobile2019.views.BackSearchView searchView, com.google.android.material.floatingactionbutton.FloatingActionButton fab,
                                  android.widget.ToggleButton toggleButton, LinearLayout listViewToggleWrapper, View llConnectionState, android.widget.ToggleButton secondToggleButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.fab = fab;
        this.toggleButton = toggleButton;
        this.llConnectionState = llConnectionState;
        this.secondToggleButton = secondToggleButton;
    }

    public abstract void setPresenter(com.tallerex.mobile2019.chat.ChatListViewModel presenter);
}
