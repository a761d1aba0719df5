/*
 * Binds the four annotated fields of DialPadMoreContactsAdapter.ContactViewHolder to views found
 * under the item's root, and clears them again on unbind. The constructor fails if any id is
 * missing or has another view class, and unbind may be called only once.
 */
package com.tallerex.mobile2019.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.views.ContactPresenceImage;

public class DialPadMoreContactsAdapter$ContactViewHolder_ViewBinding implements Unbinder {
  private DialPadMoreContactsAdapter.ContactViewHolder target;

  public DialPadMoreContactsAdapter$ContactViewHolder_ViewBinding(
      DialPadMoreContactsAdapter.ContactViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of the wrong class, throws with the field
    // named in the message.
    target.container = Utils.findRequiredViewAsType(source, R.id.elem_dialpad_autocomplete_moreentry, "field 'container'", RelativeLayout.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.dialpad_autocomplete_moreentry_fullname, "field 'tvFullName'", TextView.class);
    target.tvPhoneTextView = Utils.findRequiredViewAsType(source, R.id.dialpad_autocomplete_moreentry_sub, "field 'tvPhoneTextView'", TextView.class);
    target.imContactImage = Utils.findRequiredViewAsType(source, R.id.dialpad_autocomplete_moreentry_image, "field 'imContactImage'", ContactPresenceImage.class);
  }

  @Override
  public void unbind() {
    DialPadMoreContactsAdapter.ContactViewHolder target = this.target;
    // target is nulled first, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tvFullName = null;
    target.tvPhoneTextView = null;
    target.imContactImage = null;
  }
}
