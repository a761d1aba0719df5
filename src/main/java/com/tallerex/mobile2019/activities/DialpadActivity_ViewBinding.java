/*
 * Wires DialpadActivity's toolbar field to the dialpad_toolbar view under the given source, and
 * fails if that view is missing or is not a Toolbar. unbind nulls the field and drops the target,
 * so a second unbind throws IllegalStateException.
 */
package com.tallerex.mobile2019.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class DialpadActivity_ViewBinding implements Unbinder {
  private DialpadActivity target;

  public DialpadActivity_ViewBinding(DialpadActivity target, View source) {
    this.target = target;

    target.settingToolbar = Utils.findRequiredViewAsType(source, R.id.dialpad_toolbar, "field 'settingToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DialpadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingToolbar = null;
  }
}
