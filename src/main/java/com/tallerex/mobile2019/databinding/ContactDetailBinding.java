/*
 * Declares the views of a contact-number row (phone and name text, favourite toggle, action button
 * and the enclosing layout) and the ContactNumberItem they show. The constructor passes the
 * binding component, root and local field count to ViewDataBinding and keeps the views in public
 * final fields. Subclasses implement setContact to store the item and refresh the views.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.model.ContactNumberItem;

public abstract class ContactDetailBinding extends ViewDataBinding {
  public final TextView phoneText;
  public final TextView nameText;
  public final ToggleButton favoriteToggle;
  public final ImageView actionButton;
  public final LinearLayout actionLayout;
  protected ContactNumberItem mContact;
  protected ContactDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView phoneText, TextView nameText, ToggleButton favoriteToggle, ImageView actionButton,
      LinearLayout actionLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.phoneText = phoneText;
    this.nameText = nameText;
    this.favoriteToggle = favoriteToggle;
    this.actionButton = actionButton;
    this.actionLayout = actionLayout;
  }

  public abstract void setContact(ContactNumberItem contact);
}
