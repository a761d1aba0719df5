/*
 * Base type for the favorites list binding: it holds the layout's six views as public final fields
 * plus the bound FavoritesModel, and leaves the binding logic and setListModel to a subclass. The
 * constructor hands the observable-slot count to ViewDataBinding and stores the views in the order
 * given.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.model.FavoritesModel;
import com.tallerex.mobile2019.views.AutofitRecyclerView;

public abstract class ContactListBindingBase extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final AutofitRecyclerView recyclerView;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final TextView titleText;
    /**
     * Read by the subclass during binding and on clicks; null is allowed and yields cleared or
     * hidden values.
     */
    @Bindable
    protected FavoritesModel mListModel;

    /**
     * _localFieldCount must cover every slot id the subclass registers; ContactListBinding passes
     * 3 for ids 0 to 2.
     */
    protected ContactListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout rootLayout, ImageButton backButton, AutofitRecyclerView recyclerView,
        ProgressBar loadingBar, LinearLayout emptyLayout, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.recyclerView = recyclerView;
        this.loadingBar = loadingBar;
        this.emptyLayout = emptyLayout;
        this.titleText = titleText;
    }

    public abstract void setListModel(@Nullable FavoritesModel ListModel);

}
