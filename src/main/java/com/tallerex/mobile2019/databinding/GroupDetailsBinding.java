/*
 * Declares the view fields of a group-details screen, with a member list, search and filter
 * controls and header and footer layouts, plus the ContactsViewModel variable that a concrete
 * subclass binds through setGroup. The constructor stores the mapped views in final fields, so
 * each field refers to the same view for the binding's whole lifetime.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tallerex.mobile2019.model.ContactsViewModel;
import com.tallerex.mobile2019.views.BackSearchView;

public abstract class GroupDetailsBinding extends ViewDataBinding {
    // views
    @NonNull
    public final LinearLayout listContainer;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout actionsLayout;
    @NonNull
    public final RecyclerView membersRecyclerView;
    @NonNull
    public final BackSearchView searchView;
    @NonNull
    public final Spinner filterSpinner;
    @NonNull
    public final LinearLayout footerLayout;
    // variables
    protected ContactsViewModel mGroup;


    /**
     * localFieldCount is passed on to ViewDataBinding and sets how many observable slots the
     * subclass can register.
     */
    protected GroupDetailsBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout listContainer
        , TextView titleText
        , LinearLayout actionsLayout
        , RecyclerView membersRecyclerView
        , CollapsingToolbarLayout toolbarLayout
        , BackSearchView searchView
        , Spinner filterSpinner
        , LinearLayout headerLayout
        , LinearLayout footerLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.listContainer = listContainer;
        this.titleText = titleText;
        this.actionsLayout = actionsLayout;
        this.membersRecyclerView = membersRecyclerView;
        this.searchView = searchView;
        this.filterSpinner = filterSpinner;
        this.footerLayout = footerLayout;
    }
    /**
     * This is the layout's only variable; the concrete subclass decides how setting it updates the
     * views.
     */
    public abstract void setGroup(@Nullable ContactsViewModel group);
}
