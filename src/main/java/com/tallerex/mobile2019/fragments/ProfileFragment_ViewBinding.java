/*
 * Binds the slogan EditText of a ProfileFragment view and sends its before-change and after-change
 * text events to the fragment through one TextWatcher; unbind removes that watcher and clears the
 * field.
 */
package com.tallerex.mobile2019.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View sloganInputView;

  private TextWatcher sloganInputTextWatcher;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.profile_slogan_input, "field 'userMessageText', method 'beforeStatusTextChanged', and method 'afterStatusTextChanged'");
    target.userMessageText = Utils.castView(view, R.id.profile_slogan_input, "field 'userMessageText'", EditText.class);
    sloganInputView = view;
    sloganInputTextWatcher = new TextWatcher() {
      // The fragment has no method for this callback, so it does nothing.
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
        // castParam turns the CharSequence into the Editable that the fragment method takes, and
        // fails if the text is not an Editable.
        target.beforeStatusTextChanged(Utils.castParam(s, "beforeTextChanged", 0, "beforeStatusTextChanged", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterStatusTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(sloganInputTextWatcher);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userMessageText = null;

    ((TextView) sloganInputView).removeTextChangedListener(sloganInputTextWatcher);
    // The watcher is already removed, so no further text events reach the fragment.
    sloganInputTextWatcher = null;
    sloganInputView = null;
  }
}
