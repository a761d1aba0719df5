/*
 * Abstract base for a favourite-contact grid cell: it holds the cell's layout, two text views and
 * presence image, declares setContact for a subclass that binds a SelectableContactItem, and
 * offers inflate helpers that create the binding from the griditem_favorite layout.
 */
package com.tallerex.mobile2019.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.model.SelectableContactItem;
import com.tallerex.mobile2019.views.ContactPresenceImage;

public abstract class GridItemFavoriteBinding extends ViewDataBinding {
    public final LinearLayout itemLayout;

    public final TextView primaryText;

    public final ContactPresenceImage presenceImage;

    public final TextView secondaryText;

    protected SelectableContactItem mViewModel;

    protected GridItemFavoriteBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView primaryText
            , TextView secondaryText
            , ContactPresenceImage presenceImage
            , LinearLayout itemLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.presenceImage = presenceImage;
        this.itemLayout = itemLayout;
    }

    public abstract void setContact(SelectableContactItem contact);

    public static GridItemFavoriteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the library's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static GridItemFavoriteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only if the binding produced for R.layout.griditem_favorite is a
        // GridItemFavoriteBinding, such as GridItemFavoriteBindingImpl; attachToRoot behaves as
        // for LayoutInflater.
        return (GridItemFavoriteBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_favorite, root, attachToRoot, component);
    }
}
