/*
 * Abstract binding for the choose-contact screen. Subclasses hand over the inflated views through
 * the constructor and implement setViewModel, with mViewModel as the field that holds the list
 * view model.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tallerex.mobile2019.chat.chooseContact.ChatContactListViewModel;
import com.tallerex.mobile2019.views.BackSearchView;

public abstract class ChooseContactBinding extends ViewDataBinding {

    public final Button addButton;
    public final RecyclerView contactsList;
    public final BackSearchView searchView;
    protected ChatContactListViewModel mViewModel;

    protected ChooseContactBinding(Object bindingComponent, View root, int localFieldCount
        , Button addButton
        , ImageView background
        , Toolbar collapsingToolbar
        , RecyclerView contactsList
        , CollapsingToolbarLayout collapsingToolbarLayout
        , BackSearchView searchView
        , CoordinatorLayout toolbarLayout
    ) {
        // Of the seven views passed in, only addButton, contactsList and searchView are kept; the
        // others are still taken by position, so subclasses must pass all seven in this order.
        super(bindingComponent, root, localFieldCount);
        this.addButton = addButton;
        this.contactsList = contactsList;
        this.searchView = searchView;
    }

    public abstract void setViewModel(ChatContactListViewModel viewModel);

}
