/*
 * Assigns the row's required radio button to a ringtone row holder on construction and releases it
 * in unbind.
 */
package com.tallerex.mobile2019.dialogs;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class ChooseRingtoneDialog$RingtoneViewHolder_ViewBinding implements Unbinder {
  private ChooseRingtoneDialog.RingtoneViewHolder target;

  public ChooseRingtoneDialog$RingtoneViewHolder_ViewBinding(ChooseRingtoneDialog.RingtoneViewHolder target,
      View source) {
    this.target = target;

    target.ringtoneButton = Utils.findRequiredViewAsType(source, R.id.elem_ringtones_entry_name, "field 'ringtoneButton'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ChooseRingtoneDialog.RingtoneViewHolder target = this.target;
    // The target is cleared before its field, so a second unbind call always reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ringtoneButton = null;
  }
}
