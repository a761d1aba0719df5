/*
 * Wires a CallFragment to its inflated layout. The constructor finds each required view by id and
 * stores it in the fragment's fields, casting it when a narrower type is needed. It also attaches
 * debounced click listeners that forward to the fragment's handler methods. unbind reverses all of
 * this by nulling nineteen fragment fields and detaching fourteen listeners. The listener-bearing
 * views are also kept in private fields here, because several of them have no field on the
 * fragment and unbind must still reach them.
 */
package com.tallerex.mobile2019.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.views.CallItemButtonMarkerView;
import com.tallerex.mobile2019.views.ContactPresenceImage;

public class CallFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private CallFragment target;

  /**
   * Kept alongside target.dialPadButtonView because unbind nulls the fragment's fields before it
   * removes listeners, so it needs its own reference.
   */
  private View viewDialPad;

  private View viewConference;

  private View viewTransfer;

  private View viewMuteMic;

  private View viewMuteSpeaker;

  /**
   * This view, like the dial, hangup, connect and add-call button views below, has no matching
   * field on the fragment, so these references are the only way unbind can clear their listeners.
   */
  private View viewAddCallText;

  private View viewAddCallTile;

  private View viewSingleDial;

  private View viewDial;

  private View viewSingleHangup;

  private View viewHangup;

  private View viewConnectHangup;

  private View viewIncomingConnect;

  private View viewAddCallButton;

  /**
   * Each lookup throws if the id is absent from source. castView and findRequiredViewAsType also
   * throw if the view's class doesn't match, e.g. a plain View at incall_button_dialpad instead of
   * a ToggleButton.
   */
  public CallFragment_ViewBinding(final CallFragment target, View source) {
    this.target = target;

    // Reused scratch variable: each listener-bearing view is found through it, then copied into
    // its own field before the next lookup overwrites it.
    View view;
    target.profileBarWrapperView = Utils.findRequiredView(source, R.id.profile_bar_wrapper, "field 'profileBarWrapperView'");
    target.profileBarProfileImageView = Utils.findRequiredViewAsType(source, R.id.profile_bar_profile_image, "field 'profileBarProfileImageView'", ContactPresenceImage.class);
    target.profileBarForwardImageView = Utils.findRequiredViewAsType(source, R.id.profile_bar_forward_image, "field 'profileBarForwardImageView'", ImageView.class);
    // The description string appears only in the error raised when the lookup fails; it names both
    // a field and a method because this one view serves both.
    view = Utils.findRequiredView(source, R.id.incall_button_dialpad, "field 'dialPadButtonView' and method 'dialpadButtonClicked'");
    target.dialPadButtonView = Utils.castView(view, R.id.incall_button_dialpad, "field 'dialPadButtonView'", ToggleButton.class);
    viewDialPad = view;
    // A debounced listener ignores further debounced clicks until it re-enables itself on the main
    // thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only the dial-pad handler receives the clicked view; the other handlers take no
        // argument.
        target.dialpadButtonClicked(v);
      }
    });
    // Plain lookups like this one store a view that gets no listener, so unbind only nulls the
    // fragment field.
    target.dialButtonView = Utils.findRequiredView(source, R.id.call_buttons_mode_dial, "field 'dialButtonView'");
    view = Utils.findRequiredView(source, R.id.incall_button_conference, "field 'conferenceCallButtonView' and method 'conferenceButtonClicked'");
    target.conferenceCallButtonView = Utils.castView(view, R.id.incall_button_conference, "field 'conferenceCallButtonView'", ToggleButton.class);
    viewConference = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.conferenceButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.incall_button_transfer, "field 'transferCallButtonView' and method 'transferButtonClicked'");
    target.transferCallButtonView = Utils.castView(view, R.id.incall_button_transfer, "field 'transferCallButtonView'", ToggleButton.class);
    viewTransfer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.transferButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.incall_button_mute_mic, "field 'microphoneButtonView' and method 'mutemicButtonClicked'");
    target.microphoneButtonView = Utils.castView(view, R.id.incall_button_mute_mic, "field 'microphoneButtonView'", ToggleButton.class);
    viewMuteMic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mutemicButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.incall_button_mute_speaker, "field 'speakerButtonView' and method 'mutespeakerButtonClicked'");
    target.speakerButtonView = Utils.castView(view, R.id.incall_button_mute_speaker, "field 'speakerButtonView'", ToggleButton.class);
    viewMuteSpeaker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mutespeakerButtonClicked();
      }
    });
    target.callOneLayoutView = Utils.findRequiredViewAsType(source, R.id.call_list_one, "field 'callOneLayoutView'", LinearLayout.class);
    target.callTwoLayoutView = Utils.findRequiredViewAsType(source, R.id.call_list_two, "field 'callTwoLayoutView'", LinearLayout.class);
    target.inCallOnlyOneLayoutView = Utils.findRequiredView(source, R.id.elem_list_tile_call_onlyone, "field 'inCallOnlyOneLayoutView'");
    target.inCallOneLayoutView = Utils.findRequiredView(source, R.id.elem_list_tile_call_one, "field 'inCallOneLayoutView'");
    target.inCallTwoLayoutView = Utils.findRequiredView(source, R.id.elem_list_tile_call_two, "field 'inCallTwoLayoutView'");
    target.callItemButtonMarkerView = Utils.findRequiredViewAsType(source, R.id.elem_list_tile_buttonmarker, "field 'callItemButtonMarkerView'", CallItemButtonMarkerView.class);
    target.hangupButtonView = Utils.findRequiredView(source, R.id.call_buttons_mode_hangup, "field 'hangupButtonView'");
    // The add-call tile is stored on the fragment as a plain View, with no cast.
    view = Utils.findRequiredView(source, R.id.elem_list_tile_addcall_button, "field 'addCallButtonView' and method 'addToCallClicked'");
    target.addCallButtonView = view;
    viewAddCallTile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // addToCallClicked is reached from three views: this tile, incall_btn_add_call and
        // incall_txt_add_call.
        target.addToCallClicked();
      }
    });
    target.hangupDialButtonView = Utils.findRequiredView(source, R.id.call_buttons_mode_hangupdial, "field 'hangupDialButtonView'");
    target.connectHangupButtonView = Utils.findRequiredView(source, R.id.call_buttons_mode_connecthangup, "field 'connectHangupButtonView'");
    // Two dial buttons and three hangup buttons share handlers, but each needs its own listener
    // and field so that unbind can detach it.
    view = Utils.findRequiredView(source, R.id.call_button_call_button_singledial, "method 'dialButtonClicked'");
    viewSingleDial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dialButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_button_call_button_dial, "method 'dialButtonClicked'");
    viewDial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dialButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_button_call_button_singlehangup, "method 'hangupButtonClicked'");
    viewSingleHangup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hangupButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_button_call_button_hangup, "method 'hangupButtonClicked'");
    viewHangup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hangupButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_button_call_button_connecthangup, "method 'hangupButtonClicked'");
    viewConnectHangup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hangupButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_button_incoming_button_connect, "method 'connectButtonClicked'");
    viewIncomingConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.connectButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.incall_btn_add_call, "method 'addToCallClicked'");
    viewAddCallButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addToCallClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.incall_txt_add_call, "method 'addToCallClicked'");
    viewAddCallText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addToCallClicked();
      }
    });
  }

  /**
   * Runs once per binding: the target is read into a local and the field is cleared, so a second
   * call throws IllegalStateException instead of touching views that are already nulled.
   */
  @Override
  public void unbind() {
    CallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields leaves it holding no views after its view is destroyed; the
    // listener views are still reachable through the private references above.
    target.profileBarWrapperView = null;
    target.profileBarProfileImageView = null;
    target.profileBarForwardImageView = null;
    target.dialPadButtonView = null;
    target.dialButtonView = null;
    target.conferenceCallButtonView = null;
    target.transferCallButtonView = null;
    target.microphoneButtonView = null;
    target.speakerButtonView = null;
    target.callOneLayoutView = null;
    target.callTwoLayoutView = null;
    target.inCallOnlyOneLayoutView = null;
    target.inCallOneLayoutView = null;
    target.inCallTwoLayoutView = null;
    target.callItemButtonMarkerView = null;
    target.hangupButtonView = null;
    target.addCallButtonView = null;
    target.hangupDialButtonView = null;
    target.connectHangupButtonView = null;

    // Removing each listener drops the anonymous listener, which holds the fragment through the
    // captured target, so the views no longer reference the fragment.
    viewDialPad.setOnClickListener(null);
    viewDialPad = null;
    viewConference.setOnClickListener(null);
    viewConference = null;
    viewTransfer.setOnClickListener(null);
    viewTransfer = null;
    viewMuteMic.setOnClickListener(null);
    viewMuteMic = null;
    viewMuteSpeaker.setOnClickListener(null);
    viewMuteSpeaker = null;
    viewAddCallTile.setOnClickListener(null);
    viewAddCallTile = null;
    viewSingleDial.setOnClickListener(null);
    viewSingleDial = null;
    viewDial.setOnClickListener(null);
    viewDial = null;
    viewSingleHangup.setOnClickListener(null);
    viewSingleHangup = null;
    viewHangup.setOnClickListener(null);
    viewHangup = null;
    viewConnectHangup.setOnClickListener(null);
    viewConnectHangup = null;
    viewIncomingConnect.setOnClickListener(null);
    viewIncomingConnect = null;
    viewAddCallButton.setOnClickListener(null);
    viewAddCallButton = null;
    viewAddCallText.setOnClickListener(null);
    viewAddCallText = null;
  }
}
