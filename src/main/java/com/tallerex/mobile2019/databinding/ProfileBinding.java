/*
 * Abstract base for the profile screen binding: it keeps the content layout, logo image and
 * toolbar as public fields and declares setProfile, which a subclass uses to bind a
 * SelectionState.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.tallerex.mobile2019.model.SelectionState;

public abstract class ProfileBinding extends ViewDataBinding {
    public final LinearLayout contentLayout;

    public final ImageView logoImage;

    public final Toolbar toolbar;

    protected SelectionState mViewModel;

    /**
     * The profileFragment container is accepted but not stored, so callers cannot reach it through
     * this binding.
     */
    protected ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout contentLayout
            , ImageView logoImage
            , FragmentContainerView profileFragment
            , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.logoImage = logoImage;
        this.toolbar = toolbar;
    }

    public abstract void setProfile(SelectionState profile);
}
