/*
 * Wires ContactChooseActivity's three view fields to views found by id under the given source, and
 * construction fails if any view is missing or has the wrong type. unbind nulls those fields and
 * drops the target, so a second unbind throws IllegalStateException.
 */
package com.tallerex.mobile2019.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class ContactChooseActivity_ViewBinding implements Unbinder {
  private ContactChooseActivity target;

  public ContactChooseActivity_ViewBinding(ContactChooseActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, android.R.id.content, "field 'rootView'");
    target.brandview = Utils.findRequiredViewAsType(source, R.id.frag_contactchoose_swyx_logo, "field 'brandview'", ImageView.class);
    target.settingToolbar = Utils.findRequiredViewAsType(source, R.id.contactchoose_toolbar, "field 'settingToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ContactChooseActivity target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.brandview = null;
    target.settingToolbar = null;
  }
}
