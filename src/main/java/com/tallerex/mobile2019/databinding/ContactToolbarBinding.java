/*
 * Declares the views of a contact toolbar layout (a root relative layout, the toolbar and a
 * presence image) as public final fields. The constructor passes the binding component, root and
 * local field count to ViewDataBinding and stores those three views. No data variable or binding
 * logic is declared.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.views.ContactPresenceImage;

public abstract class ContactToolbarBinding extends ViewDataBinding {
  public final RelativeLayout rootLayout;
  public final Toolbar toolbar;
  public final ContactPresenceImage presenceImage;

  protected ContactToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, Toolbar toolbar, FrameLayout presenceLayout,
      ContactPresenceImage presenceImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.presenceImage = presenceImage;
  }
}
