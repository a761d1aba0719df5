/*
 * Wires the dialpad fragment's views to its fields and handlers. The constructor looks up each
 * required view in the inflated layout and stores it, cast where needed, in a fragment field. It
 * then attaches listeners that forward clicks, long clicks and text changes to fragment methods.
 * It keeps its own reference to every view that got a listener, plus the text watcher instance,
 * because unbind needs exactly those objects to detach them. unbind must run only once; afterwards
 * the fragment's view fields are null and no view keeps a listener that points back at the
 * fragment.
 */
package com.tallerex.mobile2019.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class DialpadFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; a null value here is how a second unbind
     * call is detected.
     */
    private DialpadFragment target;
    /**
     * These views received listeners and are kept only so unbind can remove those listeners;
     * autoCompleteAreaView holds the view found under the key switch id.
     */
    private View backspaceButtonView;
    private View autoCompleteAreaView;
    private View callButtonRef;
    private View inputTextView;
    /**
     * The exact watcher added to the number input; removeTextChangedListener needs the same
     * instance, so unbind cannot make a new one.
     */
    private TextWatcher numberTextWatcher;
    private View callChooseButtonView;
    private View moreContactsView;
    private View abcKeySwitchView;

    public DialpadFragment_ViewBinding(final DialpadFragment fragment, View view) {
        target = fragment;
        // findRequiredView throws an IllegalStateException naming the fields and methods in the
        // description string when the id is absent, so a layout without this button fails here
        // rather than later through a null field.
        View backspaceButton = Utils.findRequiredView(view, R.id.dialpad_backspace_button, "field 'backspaceView', method 'onBackspaceClick', and method 'onLongBackspaceClick'");
        fragment.backspaceView = Utils.castView(backspaceButton, R.id.dialpad_backspace_button, "field 'backspaceView'", ImageButton.class);
        backspaceButtonView = backspaceButton;
        // The debouncing listener drops repeat clicks that arrive before it re-enables itself on
        // the main thread, so a fast double tap calls onBackspaceClick once.
        backspaceButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onBackspaceClick();
            }
        });
        // Returns the fragment's result unchanged; true consumes the long press, so Android does
        // not also deliver a click when the finger lifts.
        backspaceButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return fragment.onLongBackspaceClick();
            }
        });

        // The view under the key switch id is both stored as autoCompleteArea and used as the
        // trigger for switchToAbc.
        View keySwitch = Utils.findRequiredView(view, R.id.dialpad_key_switch, "field 'autoCompleteArea' and method 'switchToAbc'");
        fragment.autoCompleteArea = keySwitch;
        autoCompleteAreaView = keySwitch;
        keySwitch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.switchToAbc();
            }
        });
        // Field only, with no listener, so unbind just nulls it and this class keeps no reference
        // of its own.
        fragment.keypadButtonChoose = Utils.findRequiredView(view, R.id.dialpad_dialpad_auto_complete_suggestion, "field 'keypadButtonChoose'");
        // This button and the choose button further down both call decideCallingAction, so the
        // fragment picks the action in one place.
        View callButton = Utils.findRequiredView(view, R.id.dialpad_call_button, "field 'callButtonView' and method 'decideCallingAction'");
        fragment.callButtonView = Utils.castView(callButton, R.id.dialpad_call_button, "field 'callButtonView'", ImageButton.class);
        callButtonRef = callButton;
        callButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.decideCallingAction();
            }
        });
        View inputText = Utils.findRequiredView(view, R.id.dialpad_number_input, "field 'inputView', method 'changeBackspaceAndCallButtonAfterUserInput', and method 'searchNumber'");
        fragment.inputView = Utils.castView(inputText, R.id.dialpad_number_input, "field 'inputView'", EditText.class);
        inputTextView = inputText;
        // On each edit onTextChanged runs before afterTextChanged, so searchNumber sees the change
        // before the backspace and call buttons are updated for it.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                fragment.searchNumber(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                fragment.changeBackspaceAndCallButtonAfterUserInput(s);
            }
        };
        this.numberTextWatcher = watcher;
        ((TextView) inputText).addTextChangedListener(watcher);
        View callChoose = Utils.findRequiredView(view, R.id.elem_call_button_choose, "field 'callButtonChoose' and method 'decideCallingAction'");
        fragment.callButtonChoose = Utils.castView(callChoose, R.id.elem_call_button_choose, "field 'callButtonChoose'", Button.class);
        callChooseButtonView = callChoose;
        callChoose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.decideCallingAction();
            }
        });
        // Plain lookups with a type check and no listeners; unbind only has to null the matching
        // fragment fields.
        fragment.elemDialPadKeys = Utils.findRequiredViewAsType(view, R.id.elem_dialpad_keys, "field 'elemDialPadKeys'", LinearLayout.class);
        fragment.elemDialPadAbcKeys = Utils.findRequiredViewAsType(view, R.id.elem_dialpad_abc_keys, "field 'elemDialPadAbcKeys'", LinearLayout.class);
        fragment.contactImage = Utils.findRequiredViewAsType(view, R.id.dialpad_autocomplete_suggestion_image, "field 'contactImage'", ImageView.class);
        fragment.fullNameView = Utils.findRequiredViewAsType(view, R.id.dialpad_autocomplete_suggestion_fullname, "field 'fullNameView'", TextView.class);
        fragment.phoneTextView = Utils.findRequiredViewAsType(view, R.id.dialpad_autocomplete_suggestion_sub, "field 'phoneTextView'", TextView.class);
        View moreContacts = Utils.findRequiredView(view, R.id.dialpad_contact_suggestion_more_button, "field 'more' and method 'showContactsFoundDialog'");
        fragment.more = Utils.castView(moreContacts, R.id.dialpad_contact_suggestion_more_button, "field 'more'", TextView.class);
        moreContactsView = moreContacts;
        moreContacts.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.showContactsFoundDialog();
            }
        });
        // Bound only for its click handler and not to any fragment field, so unbind clears just
        // the listener and this reference.
        View abcKeySwitch = Utils.findRequiredView(view, R.id.dialpad_abc_key_switch, "method 'switchToNumbers'");
        this.abcKeySwitchView = abcKeySwitch;
        abcKeySwitch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.switchToNumbers();
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the bound flag: null means unbind already ran, and it is cleared
        // before the rest of the teardown.
        DialpadFragment dialpadFragment = this.target;
        if (dialpadFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Fragment fields are cleared so the fragment holds no views from the torn-down layout.
        dialpadFragment.backspaceView = null;
        dialpadFragment.autoCompleteArea = null;
        dialpadFragment.keypadButtonChoose = null;
        dialpadFragment.callButtonView = null;
        dialpadFragment.inputView = null;
        dialpadFragment.callButtonChoose = null;
        dialpadFragment.elemDialPadKeys = null;
        dialpadFragment.elemDialPadAbcKeys = null;
        dialpadFragment.contactImage = null;
        dialpadFragment.fullNameView = null;
        dialpadFragment.phoneTextView = null;
        dialpadFragment.more = null;
        // Each listener is an anonymous class that captures the fragment, so removing them stops
        // the views from keeping the fragment reachable.
        this.backspaceButtonView.setOnClickListener(null);
        this.backspaceButtonView.setOnLongClickListener(null);
        this.backspaceButtonView = null;
        this.autoCompleteAreaView.setOnClickListener(null);
        this.autoCompleteAreaView = null;
        this.callButtonRef.setOnClickListener(null);
        this.callButtonRef = null;
        ((TextView) this.inputTextView).removeTextChangedListener(this.numberTextWatcher);
        this.numberTextWatcher = null;
        this.inputTextView = null;
        this.callChooseButtonView.setOnClickListener(null);
        this.callChooseButtonView = null;
        this.moreContactsView.setOnClickListener(null);
        this.moreContactsView = null;
        this.abcKeySwitchView.setOnClickListener(null);
        this.abcKeySwitchView = null;
    }
}
