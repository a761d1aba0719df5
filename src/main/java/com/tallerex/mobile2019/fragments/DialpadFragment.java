/*
 * Runs a dial pad screen for several tasks: the user types on on-screen keys, and the text goes to
 * a DialerPresenter that searches contacts and decides whether a call can be made. The presenter
 * calls back through the DialpadView methods to show results and switch the call button. The
 * ContactCallAction held in dialPadMode decides which buttons appear, what the call button does
 * and whether digit keys send DTMF tones. onCreateView must set rootView before initViews binds
 * the views, and the presenter is attached in onViewCreated and detached in onDestroy. The typed
 * number survives pauses and restarts through the presenter, the saved instance state and the host
 * activity.
 */
package com.tallerex.mobile2019.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.adapters.DialPadMoreContactsAdapter;
import com.tallerex.mobile2019.data.entity.intents.QuitAllCallsIntent;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.model.ContactCallAction;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.device.CallBackgroundTinter;
import com.tallerex.mobile2019.views2.DialpadView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Common base class for Fragments containing a dial pad.
 */
public abstract class DialpadFragment extends ListPagerFragment implements DialpadView, IntentReceiver, View.OnClickListener, View.OnLongClickListener
{
    /**
     * Maps each key view id to the character it types. mapKeyIdsToChars fills it;
     * bindKeyClickListeners, onClick and onLongClick read it.
     */
    private final HashMap<Integer, Character> keyCharMap = new HashMap<>();

    /**
     * Last trimmed text sent to presenter.loadContact. searchNumber compares new text against it
     * to skip repeats, and it is passed on to navigateToContact and the more-contacts adapter.
     */
    private String searchText;

    /**
     * Set by a call-button press and consumed by the next onResume, which then clears the field.
     */
    private boolean callPending = false;

    /**
     * Number to put into the field at the next onResume. It comes from saved state, from the host
     * activity or from the presenter, and is set back to null once applied.
     */
    private String phoneNumber;

    /**
     * Layout inflated in onCreateView. initViews binds against it, so it must be set before
     * initViews runs.
     */
    private View rootView = null;

    /**
     * Last non-empty result from showContacts, read by updateMoreLabel and
     * showContactsFoundDialog. It stays null until the first non-empty result arrives.
     */
    private List<Contact> contacts;

    /**
     * Starts as UNDEFINED. In that mode applyDialPadMode changes no views and the call button only
     * logs.
     */
    private ContactCallAction dialPadMode = ContactCallAction.UNDEFINED;

    /**
     * Dialog opened by the more button. Each press creates a new one, and onDestroy dismisses the
     * current one.
     */
    private Dialog moreContactsDialog;

    /**
     * Used by showContactsFoundDialog and by showContacts while the dialog is showing, so it must
     * be set before either runs.
     */
    DialPadMoreContactsAdapter moreContactsAdapter;

    @BindView(R.id.dialpad_backspace)
    ImageButton backspaceView;

    @BindView(R.id.dialpad_inputfield)
    EditText inputView;

    @BindView(R.id.dialpad_abc_keys)
    LinearLayout elemDialPadAbcKeys;

    @BindView(R.id.dialpad_keys)
    LinearLayout elemDialPadKeys;

    @BindView(R.id.dialpad_contact_name)
    TextView fullNameView;

    @BindView(R.id.dialpad_contact_phone)
    TextView phoneTextView;

    @BindView(R.id.button_call_choose)
    Button callButtonChoose;

    @BindView(R.id.button_key_call)
    ImageButton callButtonView;

    @BindView(R.id.icon_keypad_choose)
    View keypadButtonChoose;

    @BindView(R.id.more_button)
    TextView more;

    @BindView(R.id.dialpad_autocomplete)
    View autoCompleteArea;

    @BindView(R.id.dialpad_contact_image)
    ImageView contactImage;

    /**
     * Receives every user action from this view. The fragment attaches to it in onViewCreated and
     * detaches in onDestroy.
     */
    com.tallerex.mobile2019.incall.DialerPresenter presenter;

    /**
     * Read only when the call button is disabled, to choose between the call drawable and the
     * offline grey.
     */
    PresenceService connectionState;

    private void insertText(String text)
    {
        // getSelectionStart and getSelectionEnd are -1 when there is no selection, so both are
        // clamped to 0. min and max handle a selection made backwards: a selection from 5 to 2
        // replaces the range 2..5, and an empty selection inserts at the cursor.
        int start = inputView.getSelectionStart() > 0 ? inputView.getSelectionStart() : 0;
        int end = inputView.getSelectionEnd() > 0 ? inputView.getSelectionEnd() : 0;
        inputView.getText().replace(Math.min(start, end), Math.max(start, end), text, 0, text.length());
        // The cursor then jumps to the end, so the next key press appends unless the user moves
        // the cursor again.
        moveCursorToEnd();
    }

    private void setupKeyListeners(View view)
    {
        // The map must be filled first, because binding walks over its keys.
        mapKeyIdsToChars();
        bindKeyClickListeners(view);
    }

    private void mapKeyIdsToChars()
    {
        // Pairs with keyChars by index. Both arrays have 42 entries in the same order: ten digits,
        // *, #, a to z, then :, @, + and the dot.
        int[] keyIds = new int[] {
                R.id.dialpad_key_0,
                R.id.dialpad_key_1,
                R.id.dialpad_key_2,
                R.id.dialpad_key_3,
                R.id.dialpad_key_4,
                R.id.dialpad_key_5,
                R.id.dialpad_key_6,
                R.id.dialpad_key_7,
                R.id.dialpad_key_8,
                R.id.dialpad_key_9,
                R.id.dialpad_key_asterisk,
                R.id.dialpad_key_hash,
                R.id.dialpad_abc_key_a,
                R.id.dialpad_abc_key_b,
                R.id.dialpad_abc_key_c,
                R.id.dialpad_abc_key_d,
                R.id.dialpad_abc_key_e,
                R.id.dialpad_abc_key_f,
                R.id.dialpad_abc_key_g,
                R.id.dialpad_abc_key_h,
                R.id.dialpad_abc_key_i,
                R.id.dialpad_abc_key_j,
                R.id.dialpad_abc_key_k,
                R.id.dialpad_abc_key_l,
                R.id.dialpad_abc_key_m,
                R.id.dialpad_abc_key_n,
                R.id.dialpad_abc_key_o,
                R.id.dialpad_abc_key_p,
                R.id.dialpad_abc_key_q,
                R.id.dialpad_abc_key_r,
                R.id.dialpad_abc_key_s,
                R.id.dialpad_abc_key_t,
                R.id.dialpad_abc_key_u,
                R.id.dialpad_abc_key_v,
                R.id.dialpad_abc_key_w,
                R.id.dialpad_abc_key_x,
                R.id.dialpad_abc_key_y,
                R.id.dialpad_abc_key_z,
                R.id.dialpad_abc_key_colon,
                R.id.dialpad_abc_key_at,
                R.id.dialpad_abc_key_plus,
                R.id.dialpad_abc_key_dot,
        };

        char[] keyChars = new char[]{
                '0',
                '1',
                '2',
                '3',
                '4',
                '5',
                '6',
                '7',
                '8',
                '9',
                '*',
                '#',
                'a',
                'b',
                'c',
                'd',
                'e',
                'f',
                'g',
                'h',
                'i',
                'j',
                'k',
                'l',
                'm',
                'n',
                'o',
                'p',
                'q',
                'r',
                's',
                't',
                'u',
                'v',
                'w',
                'x',
                'y',
                'z',
                ':',
                '@',
                '+',
                '.',
        };

        // keyIdPosition always equals i. If the two arrays differ in length or order, keys type
        // the wrong character or the loop runs past keyChars. Running this again only overwrites
        // the same entries.
        short keyIdPosition = 0;
        for (int i = 0; i < keyIds.length; i++)
        {
            char keyChar = keyChars[keyIdPosition++];
            int keyId = keyIds[i];
            keyCharMap.put(keyId, keyChar);
        }
    }

    private void loadActivityState()
    {
        // The cast requires the host to be a SwyxActivity; onResume checks this before calling.
        SwyxActivity activity = (SwyxActivity) getActivity();
        phoneNumber = activity.getDialpadNumber();
        // The handed-over number is cleared so that it is applied only once. It may be null, and
        // onResume only uses a non-null value.
        activity.clearDialpadNumber();
    }

    private String getInputNumber()
    {
        // Because readInputText is called, this also moves the cursor to the end.
        return readInputText().trim();
    }

    private String readInputText()
    {
        String text = inputView.getText().toString();
        moveCursorToEnd();
        return text;
    }

    /**
     * Uses the first number entry of the first contact. When that entry is null, an empty number
     * is selected.
     */
    private void selectFirstContact(List<Contact> contacts, View view)
    {
        String phoneNumber = "";
        ContactNumber contactNumber = contacts.get(0).getPhoneNumbers().get(0);
        if (contactNumber != null)
        {
            phoneNumber = contactNumber.getPhoneNumber();
        }
        selectContact(contacts.get(0), phoneNumber);
    }

    private void moveCursorToEnd()
    {
        Editable editable = inputView.getText();
        if (editable != null)
        {
            inputView.setSelection(editable.length());
        }
    }

    private void bindKeyClickListeners(View view)
    {
        // Every id in the map must exist in the given view, or findViewById returns null and
        // setting the listener fails.
        for (int keyId : keyCharMap.keySet())
        {
            view.findViewById(keyId).setOnClickListener(this);

            Character keyChar = keyCharMap.get(keyId);
            // Long clicks are registered only for 0, 1 and a to z, the keys onLongClick acts on.
            if (keyChar == '0' || keyChar == '1' || keyChar >= 'a' && keyChar <= 'z')
            {
                view.findViewById(keyId).setOnLongClickListener(this);
            }
        }
    }

    private void restorePhoneNumber(Bundle savedInstanceState)
    {
        // Restores the value written by onSaveInstanceState; onResume then puts it into the field.
        log.debugFormat("retrieveSavedPhoneNumber() savedInstanceState", savedInstanceState);
        if (savedInstanceState != null)
        {
            phoneNumber = savedInstanceState.getString("phoneNumber");
        }
    }

    private void setCallButtonEnabled(boolean enabled)
    {
        FragmentActivity activity = getActivity();
        // Returns silently while detached or before the views are bound in initViews.
        if (activity == null || callButtonView == null)
        {
            return;
        }

        if (enabled)
        {
            callButtonView.setEnabled(true);
            callButtonView.setBackground(ContextCompat.getDrawable(activity, R.drawable.call_button_call));
            callButtonView.setAlpha(1f);
        }
        else
        {
            callButtonView.setEnabled(false);
            // A disabled button is drawn at 30% alpha. It keeps the call drawable when
            // connectionState.isRegistered() is true and turns offline grey otherwise.
            callButtonView.setAlpha(0.3f);
            if (connectionState.isRegistered())
            {
                callButtonView.setBackground(ContextCompat.getDrawable(activity, R.drawable.call_button_call));
            }
            else
            {
                callButtonView.setBackgroundColor(ContextCompat.getColor(activity, R.color.Presence_Offline_Grey));
            }
        }
    }

    private void selectContact(Contact contact, String phoneNumber)
    {
        // Backspace visibility is taken from the text as it was before the contact's number is
        // written.
        boolean backspaceVisible = readInputText().length() > 0;
        backspaceView.setVisibility(backspaceVisible ? View.VISIBLE : View.INVISIBLE);
        presenter.updateCallAction(phoneNumber);
        // setText triggers the field's text-change callbacks, so searchNumber and
        // changeBackspaceAndCallButtonAfterUserInput also run with the new number.
        inputView.setText(phoneNumber);
        moveCursorToEnd();
        presenter.navigateToContact(getActivity(), contact, searchText);
    }

    private void updateMoreLabel(boolean visible)
    {
        if (visible)
        {
            // The first contact is already shown, so the label counts the rest. For example, four
            // contacts give "3" followed by the title_more text.
            more.setText(String.format(Locale.getDefault(), "%d %s", contacts.size() - 1, getString(R.string.title_more)));
            more.setVisibility(View.VISIBLE);
        }
        else
        {
            more.setText("");
            more.setVisibility(View.GONE);
        }
    }

    private boolean showNoResults(List<Contact> contacts)
    {
        // Returns true for a null or empty list and clears the result area, keeping the previous
        // contacts field. The name line is blank when the field is empty; otherwise it shows the
        // no-result text.
        if (contacts == null || contacts.isEmpty())
        {
            if (getInputNumber().length() == 0)
            {
                fullNameView.setText("");
            }
            else
            {
                fullNameView.setText(R.string.dialpad_search_noresult);
            }
            phoneTextView.setText("");
            more.setVisibility(View.GONE);
            contactImage.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Makes the field editable and selectable and shows the search results area. Backspace is
     * hidden but keeps its space when the text is empty.
     */
    private void enableInputMode()
    {
        autoCompleteArea.setVisibility(View.VISIBLE);
        String text = readInputText();
        backspaceView.setVisibility(text.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        inputView.setVisibility(View.VISIBLE);
        inputView.setTextIsSelectable(true);
        inputView.setEnabled(true);
        keypadButtonChoose.setVisibility(View.VISIBLE);
    }

    private void disableInputMode()
    {
        // Used for tone sending: the field stays visible but cannot be edited or selected, and
        // backspace is removed from the layout.
        autoCompleteArea.setVisibility(View.INVISIBLE);
        backspaceView.setVisibility(View.GONE);
        inputView.setVisibility(View.VISIBLE);
        inputView.setTextIsSelectable(false);
        inputView.setEnabled(false);
        keypadButtonChoose.setVisibility(View.GONE);
    }

    private void updateBackspaceVisibility(String text)
    {
        // In SEND_TONES, GONE removes backspace from the layout. In other modes, INVISIBLE keeps
        // its space while the text is empty.
        if (dialPadMode == ContactCallAction.SEND_TONES)
        {
            backspaceView.setVisibility(View.GONE);
        }
        else
        {
            backspaceView.setVisibility(text.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void refreshDialPadMode()
    {
        applyDialPadMode();
        updateBackspaceVisibility(readInputText());
    }

    private void applyDialPadMode()
    {
        // ADD_TO_CALL matches no case here and leaves the views as they were.
        switch (dialPadMode)
        {
            case SELECT_FORWARDING:
                callButtonView.setVisibility(View.GONE);
                callButtonChoose.setVisibility(View.VISIBLE);
                enableInputMode();
                break;
            case REDIRECT_CALL:
            case CALL:
                callButtonView.setVisibility(View.VISIBLE);
                callButtonChoose.setVisibility(View.GONE);
                enableInputMode();
                break;
            case SEND_TONES:
                callButtonView.setVisibility(View.GONE);
                callButtonChoose.setVisibility(View.GONE);
                disableInputMode();
                break;
            case UNDEFINED:
                log.debug("dialPadMode is undefined");
                break;
        }
    }

    @Override
    public void showAbcKeys()
    {
        // Swaps which key block is visible. Listeners are bound on both blocks, so either can be
        // shown.
        elemDialPadKeys.setVisibility(View.GONE);
        elemDialPadAbcKeys.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        log.debug("onCreate");
        restorePhoneNumber(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        log.debugFormat("onCreateView()", inflater);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frag_dialpad, container, false);
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        log.debug("onDestroy()");
        if (moreContactsDialog != null)
        {
            // Dismissed here so the dialog does not outlive the fragment.
            moreContactsDialog.dismiss();
            moreContactsDialog = null;
        }
        presenter.detach(this);
    }

    @Override
    public void showDigitKeys()
    {
        elemDialPadKeys.setVisibility(View.VISIBLE);
        elemDialPadAbcKeys.setVisibility(View.GONE);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // getInputNumber trims the text and moves the cursor to the end.
        String number = getInputNumber();
        log.debug("onPause: number = " + number);
        // Only the dial pad that calls keeps its number for the next visit.
        if (dialPadMode == ContactCallAction.CALL)
        {
            presenter.updateNumber(number);
        }
    }

    @Override
    public void sendDeleteKey()
    {
        // A synthetic DEL key-down lets the EditText delete as a hardware backspace would: the
        // character before the cursor, or the selection.
        inputView.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0));
    }

    @Override
    public void onResume()
    {
        log.debug("onResume()");
        super.onResume();

        // Only a SwyxActivity hands over a number; other hosts skip this step.
        if (getActivity() instanceof SwyxActivity)
        {
            loadActivityState();
        }

        // The cursor stays visible, but focusing the field does not raise the soft keyboard,
        // because input comes from the on-screen keys.
        inputView.setCursorVisible(true);
        inputView.setShowSoftInputOnFocus(false);

        // In the dial pad that calls, the text stored in onPause is put back into the field unless
        // the activity handed over a number. When none is set the field is left unchanged.
        // phoneNumber is cleared after use.
        if (dialPadMode == ContactCallAction.CALL && phoneNumber == null)
        {
            phoneNumber = presenter.getDialPadString();
        }
        if (phoneNumber != null)
        {
            inputView.setText(phoneNumber);
            phoneNumber = null;
        }

        if (dialPadMode == ContactCallAction.SEND_TONES)
        {
            backspaceView.setVisibility(View.GONE);
        }
        else
        {
            // readInputText also moves the cursor to the end.
            boolean backspaceVisible = readInputText().length() > 0;
            backspaceView.setVisibility(backspaceVisible ? View.VISIBLE : View.INVISIBLE);
        }

        // After a call-button press, the field is cleared when the fragment comes back. The flag
        // is reset on every onResume.
        if (callPending)
        {
            clearInput();
            phoneNumber = null;
        }
        callPending = false;
        presenter.onViewDestroyed(this);

        moveCursorToEnd();
    }

    @Override
    public void disableCallButton()
    {
        setCallButtonEnabled(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        String dialNumber = getInputNumber();
        // Stored under "phoneNumber", which restorePhoneNumber reads back in onCreate.
        outState.putString("phoneNumber", dialNumber);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after every change, including setText calls from code. The presenter receives the
     * trimmed number to decide the call action.
     */
    @OnTextChanged(value = R.id.dialpad_inputfield, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void changeBackspaceAndCallButtonAfterUserInput(Editable editable)
    {
        String number = editable.toString();
        updateBackspaceVisibility(number);
        presenter.updateCallAction(number.trim());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        presenter.attach(this, savedInstanceState);
    }

    @OnClick(R.id.button_key_call)
    public void decideCallingAction()
    {
        log.debug("call button " + dialPadMode);

        String number = getInputNumber();
        // This is set before the empty check, so even a press with an empty field clears the input
        // on the next onResume.
        callPending = true;
        if (number.length() == 0)
        {
            return;
        }
        // For example, in CALL mode the text " 123 " starts a call to "123". SEND_TONES matches no
        // case, so a press in that mode only sets callPending.
        switch (dialPadMode)
        {
            case CALL:
                presenter.startCall(number);
                break;
            case REDIRECT_CALL:
                presenter.sendResult(number);
                break;
            case ADD_TO_CALL:
                presenter.finishWithNumber(number);
                break;
            case SELECT_FORWARDING:
                presenter.showMessage(number);
                break;
            case UNDEFINED:
                log.debug("Undefined action");
                break;
        }
    }

    @Override
    public void returnChosenNumber(String error)
    {
        log.debug("result: setForwardingNumber: " + error);
        Intent result = new Intent();
        result.putExtra("PARAMETER_NUMBERCHOOSEN", error);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    @Override
    public ContactCallAction getDialPadMode()
    {
        return dialPadMode;
    }

    @Override
    public void onIntentReceived(Context context, Intent intent)
    {
        // A connection change re-evaluates the call action against the current text.
        if (intent.getAction().equals("com.tallerex.mobile2019.ACTION_CONNECTION_MODIFIED"))
        {
            String number = getInputNumber();
            presenter.updateCallAction(number);
        }
        else if (intent.getAction().equals(QuitAllCallsIntent.ACTION))
        {
            // The in-call modes (redirect, add to call and tones) close the host when all calls
            // end. CALL and SELECT_FORWARDING stay open.
            if (dialPadMode == ContactCallAction.REDIRECT_CALL
                    || dialPadMode == ContactCallAction.ADD_TO_CALL
                    || dialPadMode == ContactCallAction.SEND_TONES)
            {
                getActivity().finish();
            }
        }
    }

    @Override
    public void refreshDialPad()
    {
        // The keyboard is hidden in every case, even when getView() is null. Input comes from the
        // on-screen keys, and onResume also turns off the keyboard on focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Before the view exists, the mode is stored in dialPadMode but not applied here.
        if (getView() == null)
        {
            return;
        }

        refreshDialPadMode();
    }

    @OnClick(R.id.dialpad_backspace)
    public void onBackspaceClick()
    {
        log.debug("onBackspaceClick");

        // A tap on the backspace button calls presenter.hideDialer and does not edit the field
        // here; a long press calls showKeypad.
        presenter.hideDialer();
    }

    @Override
    public void onClick(View view)
    {
        int keyId = view.getId();

        // Views that are not mapped keys are ignored.
        if (!keyCharMap.containsKey(keyId))
        {
            return;
        }

        Character keyChar = keyCharMap.get(keyId);
        if (keyChar == null)
        {
            return;
        }

        String eventStringRepresentation = "" + keyChar;

        // For example, key 5 in SEND_TONES sends the tone "5" and also writes "5" into the field.
        // Letters and other signs are only written into the field.
        boolean isDtmfTone = (keyChar >= '0' && keyChar <= '9') || keyChar == '*' || keyChar == '#';
        if (dialPadMode == ContactCallAction.SEND_TONES && isDtmfTone)
        {
            presenter.sendDtmf(eventStringRepresentation);
        }

        insertText(eventStringRepresentation);
    }

    @OnLongClick(R.id.dialpad_backspace)
    public boolean onLongBackspaceClick()
    {
        presenter.showKeypad();
        return true;
    }

    @Override
    public boolean onLongClick(View view)
    {
        // Long presses are consumed with no effect while sending tones.
        if (dialPadMode == ContactCallAction.SEND_TONES)
        {
            return true;
        }
        int keyId = view.getId();

        if (keyCharMap.containsKey(keyId))
        {
            Character keyChar = keyCharMap.get(keyId);
            if (keyChar != null)
            {
                // 0 writes "+", a letter writes its upper case (b writes "B"), and 1 starts a call
                // to "##10".
                if (keyChar == '0')
                {
                    insertText("+");
                }
                else if (keyChar >= 'a' && keyChar <= 'z')
                {
                    insertText(Character.toString(Character.toUpperCase(keyChar)));
                }
                else if (keyChar == '1')
                {
                    presenter.startCall("##10");
                }
            }
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void showContacts(List<Contact> contacts)
    {
        if (showNoResults(contacts))
        {
            return;
        }
        this.contacts = contacts;
        // The first contact is shown at once; the rest can be reached through the more button.
        Contact firstContact = contacts.iterator().next();
        presenter.navigateToContact(getActivity(), firstContact, searchText);

        if (moreContactsDialog != null && moreContactsDialog.isShowing())
        {
            // An open more-contacts dialog is refreshed with the new list and the current search
            // text.
            moreContactsAdapter.setContacts(searchText, contacts);
            moreContactsAdapter.notifyDataSetChanged();
        }

        if (contacts.size() == 1)
        {
            updateMoreLabel(false);
            // A view holds one click listener, so this replaces the one bound to switchToNumbers:
            // the keypad button now selects this single contact. With more contacts, the null
            // below removes click handling from that button entirely.
            keypadButtonChoose.setOnClickListener(view -> selectFirstContact(contacts, view));
        }
        else
        {
            updateMoreLabel(true);
            keypadButtonChoose.setOnClickListener(null);
        }
    }

    public void setDialPadMode(ContactCallAction dialpadMode)
    {
        // refreshDialPad then hides the keyboard and applies the mode. It needs an attached
        // activity.
        dialPadMode = dialpadMode;
        refreshDialPad();
    }

    @Override
    public void clearInput()
    {
        // Setting empty text fires the text-change callbacks, so the search and call action update
        // for an empty field.
        inputView.setText("");
    }

    @OnTextChanged(R.id.dialpad_inputfield)
    public void searchNumber(CharSequence s, int start, int before, int count)
    {
        // The untrimmed new text is compared with the trimmed stored text. After "12", the text
        // "12 " is not skipped and reloads "12", while the same text again is skipped.
        if (this.searchText != null && this.searchText.equals(s.toString()))
        {
            log.debug("searchNumber ignored: " + searchText);
            return;
        }
        this.searchText = s.toString().trim();

        presenter.loadContact(searchText);
        // changeBackspaceAndCallButtonAfterUserInput also calls updateCallAction for the same
        // edit.
        presenter.updateCallAction(searchText);
    }

    @OnClick(R.id.more_button)
    public void showContactsFoundDialog()
    {
        // Each press builds a new dialog and stores it in the field.
        moreContactsDialog = new Dialog(getActivity());
        View contactsView = LayoutInflater.from(getActivity()).inflate(R.layout.elem_dialpad_autocomplete_moremenu, null, false);
        RecyclerView recycler = contactsView.findViewById(R.id.dialpad_contact_suggestion_dropdown);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        moreContactsDialog.setTitle(R.string.dialpad_select_more_contact);
        moreContactsDialog.setContentView(contactsView);
        moreContactsDialog.setCancelable(true);
        // The window is widened to full width so the list spans the screen.
        WindowManager.LayoutParams windowManagerLayoutParams = moreContactsDialog.getWindow().getAttributes();
        windowManagerLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        moreContactsDialog.getWindow().setAttributes(windowManagerLayoutParams);

        moreContactsAdapter.setContacts(this.searchText, this.contacts);
        recycler.setAdapter(moreContactsAdapter);
        // The listener keeps the search text from the moment the dialog opened.
        moreContactsAdapter.setOnContactClickListener(new MoreMenuClickListener(searchText));

        moreContactsDialog.show();
    }

    @OnClick(R.id.icon_abc_choose)
    public void switchToAbc()
    {
        presenter.dismissView();
    }

    @OnClick(R.id.icon_keypad_choose)
    public void switchToNumbers()
    {
        presenter.showContacts();
    }

    @Override
    public void initViews()
    {
        // Views must be bound before the key listeners are set and before the call button is
        // styled.
        ButterKnife.bind(this, rootView);
        setupKeyListeners(rootView);
        // The button starts disabled. That branch reads connectionState, which must already be
        // set.
        setCallButtonEnabled(false);
    }

    @Override
    public void enableCallButton()
    {
        setCallButtonEnabled(true);
    }

    @Override
    public void showContact(Uri uri, String fullName, String phoneNumber)
    {
        if (fullNameView != null)
        {
            // fullName must not be null; an empty name hides the name line.
            if (fullName.length() > 0)
            {
                fullNameView.setText(fullName);
                fullNameView.setVisibility(View.VISIBLE);
            }
            else
            {
                fullNameView.setVisibility(View.GONE);
            }
        }
        contactImage.setVisibility(View.VISIBLE);
        int placeholder = R.drawable.profile_blank_xxs;
        // A missing URI, or a failed load, shows the blank profile drawable.
        Glide.with(getContext())
                .load(uri != null ? uri : placeholder)
                .error(placeholder)
                .into(contactImage);
        new CallBackgroundTinter(getActivity()).resetBackground(contactImage);
        if (phoneTextView != null)
        {
            if (phoneNumber != null && phoneNumber.length() != 0)
            {
                phoneTextView.setText(phoneNumber);
                phoneTextView.setVisibility(View.VISIBLE);
            }
            else
            {
                phoneTextView.setText("");
                phoneTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles a pick from the more-contacts dialog: it closes the dialog and selects the contact.
     */
    private class MoreMenuClickListener implements DialPadMoreContactsAdapter.OnContactClickListener
    {
        private final String searchQuery;

        public MoreMenuClickListener(String searchQuery)
        {
            this.searchQuery = searchQuery;
        }

        @Override
        public void onContactClick(Contact contact)
        {
            if (moreContactsDialog != null)
            {
                moreContactsDialog.dismiss();
            }
            log.debug("MORE MENU CLICK: numbers count = " + contact.getPhoneNumbers().size());

            String phoneNumber = "";
            // Picks the number that matches the search text captured when the dialog opened. If
            // none matches, an empty number is selected.
            ContactNumber contactNumber = contact.getPhoneNumbers().findNumberWithHint(searchQuery);
            if (contactNumber != null)
            {
                phoneNumber = contactNumber.getPhoneNumber();
            }
            selectContact(contact, phoneNumber);
        }
    }
}
