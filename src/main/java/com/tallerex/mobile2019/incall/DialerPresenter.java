/*
 * Presenter for the dial pad screen. It checks typed numbers to enable the call button, starts
 * calls or hands a number back by broadcast, sends DTMF tones, and searches contacts matching the
 * typed text. attach must come first: it stores the view and subscribes a
 * ContactsModifiedEventProcessor to the event bus; detach cancels the image subscription, stops
 * the contact search and unsubscribes that processor. A contacts-modified event calls refresh,
 * which reruns the last search using pendingNumber. The navigator and preferences fields are set
 * through DialerPresenterInjector, not the constructor, and must be set before startCall runs or
 * contact results arrive.
 */
package com.tallerex.mobile2019.incall;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.cache2.ContactImages;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.NumberSource;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.contacts.util.RxUtils;
import com.tallerex.mobile2019.device.CallDialer;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.intent.CallDialIntent;
import com.tallerex.mobile2019.intent.RedirectCallIntent;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.model.ContactCallAction;
import com.tallerex.mobile2019.sip.api.CallController;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;
import com.tallerex.mobile2019.usecase.contacts.ContactListInteractor;
import com.tallerex.mobile2019.views2.DialpadView;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class DialerPresenter implements DialerRefreshListener {
    private static final AppLog logger = AppLog.forClass(DialerPresenter.class);
    private final Activity activity;
    private final AppSettings phoneService;
    private final CallController callService;
    private final ConnectionState connectionState;
    private final EventBus callManager;
    /**
     * When isRunning reports true, startCall shows a toast and does not dial.
     */
    private final SyncStatus networkChecker;
    private final ContactListInteractor contactsRepository;

    private ContactsModifiedEventProcessor eventProcessor;
    private DialpadView view;
    /**
     * Holds the last query passed to loadContact, which refresh repeats; it is null until the
     * first search.
     */
    private String pendingNumber;
    /**
     * Holds the image-URI subscription for navigateToContact; it is replaced on each call and
     * cancelled in detach.
     */
    private Subscription contactSubscription;

    /**
     * Package-private so DialerPresenterInjector can set it; it must be set before startCall is
     * used.
     */
    CallDialer navigator;
    /**
     * Set by DialerPresenterInjector and read by QueryContactsSubscriber.onNext for the name-order
     * setting.
     */
    AppSettings preferences;

    public DialerPresenter(Activity activity, ContactListInteractor contactsRepository, AppSettings phoneService, SyncStatus networkChecker, CallController callService, EventBus callManager, ConnectionState connectionState) {
        this.contactsRepository = contactsRepository;
        this.phoneService = phoneService;
        this.networkChecker = networkChecker;
        this.callService = callService;
        this.activity = activity;
        this.callManager = callManager;
        this.connectionState = connectionState;
    }

    @Override
    public void refresh() {
        // Uses the stored query, so the list reloads with whatever the user last searched for.
        loadContact(pendingNumber);
    }

    public void finishWithNumber(String number) {
        CallDialIntent callDialIntent = new CallDialIntent(number);
        activity.sendBroadcast(callDialIntent);

        logger.debug("activity.finish()");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public void startCall(String number) {
        // While networkChecker reports running, no call is placed and the user sees the gmsactive
        // string instead.
        if (networkChecker.isRunning()) {
            Toast.makeText(activity, R.string.gmsactive, Toast.LENGTH_SHORT).show();
            return;
        }

        // Before dialing in the default mode, the typed text is wrapped with a null first argument
        // and tagged with the DIALPAD source.
        NumberDescriptor parsedNumber = NumberDescriptor.create(null, number, NumberSource.DIALPAD);
        navigator.dialWithDefaultMode(parsedNumber);
    }

    public void updateCallAction(String number) {
        ContactCallAction callAction = view.getDialPadMode();

        // Two different ConnectionState types meet here: the field's type from the connection
        // package and the status value from the config package, so the full name is needed.
        boolean isCallingAllowed = connectionState.getStatus() == com.tallerex.mobile2019.config.ConnectionState.CONNECTED;
        boolean redirectCallOrAddToCallMode = (callAction == ContactCallAction.ADD_TO_CALL
                || callAction == ContactCallAction.REDIRECT_CALL);

        // Redirect and add-to-call modes enable the button even without a CONNECTED status, but
        // every mode still needs a valid number. For example, "+12345" in REDIRECT_CALL mode stays
        // disabled because isValidNumber rejects it.
        if ((isCallingAllowed || redirectCallOrAddToCallMode) && isValidNumber(number)) {
            view.enableCallButton();
        } else {
            view.disableCallButton();
        }
    }

    public void showMessage(String message) {
        view.returnChosenNumber(message);
    }

    public String getDialPadString() {
        return phoneService.getDialPadString();
    }

    public void hideDialer() {
        view.sendDeleteKey();
    }

    public void showKeypad() {
        view.clearInput();
    }

    public void sendDtmf(String digit) {
        // Tones always go to the call id that CallController reports as current.
        callService.sendDTMF(callService.getCurrentCallId(), digit);
    }

    public void showContacts() {
        view.showDigitKeys();
    }

    public void dismissView() {
        view.showAbcKeys();
    }

    public void attach(DialpadView view, Bundle savedInstanceState) {
        this.view = view;
        view.initViews();

        // Each attach creates a new processor, and detach unsubscribes only the latest one, so
        // attach and detach must alternate.
        eventProcessor = new ContactsModifiedEventProcessor(this);
        callManager.subscribe(eventProcessor);
    }

    public void detach(DialpadView view) {
        // Cancels the pending contact-image subscription, stops the contact search and removes the
        // event processor, so contact changes no longer trigger refresh.
        RxUtils.unsubscribeQuietly(contactSubscription);
        contactsRepository.unsubscribe();
        callManager.unsubscribe(eventProcessor);
    }

    public void onViewDestroyed(DialpadView view) {
        view.refreshDialPad();
    }

    public void navigateToContact(Context context, Contact contact, String hint) {
        final String displayName = ContactNameFormatter.toDisplayName(contact);
        ContactNumber number = contact.getPhoneNumbers().findNumberWithHint(hint);
        // When no number matches the hint, lookupNumber is null and the view still gets the image
        // URI and the name.
        final String lookupNumber = number != null ? number.getPhoneNumber() : null;

        // Any earlier image request is cancelled first, so only the newest contact can update the
        // view.
        RxUtils.unsubscribeQuietly(contactSubscription);
        // Completion and errors are ignored, so if the image lookup fails, showContact is not
        // called for this contact.
        contactSubscription = ContactImages.observeImageUri(context, contact).subscribe(new Subscriber<Uri>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Uri uri) {
                view.showContact(uri, lookupNumber, displayName);
            }
        });
    }

    public void loadContact(String number) {
        // pendingNumber is stored first so a later refresh can rerun this search.
        pendingNumber = number;
        // Each search installs a new QueryContactsSubscriber before the query text is set.
        contactsRepository.setSubscriber(new QueryContactsSubscriber());
        contactsRepository.setSearchQuery(number);
    }

    public void sendResult(String number) {
        NumberDescriptor parsedNumber = NumberDescriptor.create(null, number, NumberSource.DIALPAD);
        // Unlike finishWithNumber, the number is parsed and sent in a RedirectCallIntent with an
        // empty first argument; the activity then closes with RESULT_OK the same way.
        RedirectCallIntent redirectCallIntent = new RedirectCallIntent("", parsedNumber);
        activity.sendBroadcast(redirectCallIntent);

        logger.debug("activity.finish()");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public void updateNumber(String input) {
        // Stores the typed text in AppSettings, and getDialPadString reads it back.
        phoneService.setDialPadString(input);
    }

    public boolean isValidNumber(String number) {
        // Null and empty input are rejected, and so is a number starting with '+' that is at most
        // seven characters long: "+123456" fails, while "+1234567" goes on to the pattern check.
        if (number == null || number.length() == 0)
            return false;

        if (number.startsWith("+")) {
            if (number.length() <= 7)
                return false;
        }

        // Accepts an optional "sip:" prefix, a user part with no ':' or '@', and an optional
        // single "@host" part that is also free of ':' and '@'. For example, "sip:200@host" and
        // "0123" pass, while "a@b@c" and "host:5060" fail.
        return number.matches("^(sip\\:)?[^:@]+(\\@[^\\:\\@]+)?$");
    }

    /**
     * Receives contact-search results for the dial pad. Errors are only logged and completion does
     * nothing, so the view is not updated when a search fails.
     */
    private final class QueryContactsSubscriber extends BaseSubscriber<List<Contact>> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable error) {
            logger.debugWithThrowable("QueryContactsSubscriber onError: ", error);
        }

        @Override
        public void onNext(List<Contact> contacts) {
            // Name order is rewritten for every contact only when preferences.isSwapFirstLastName()
            // is true; preferences must already be injected.
            if (preferences.isSwapFirstLastName()) {
                ContactNameFormatter.setNameOrderForAll(contacts, true);
            }
            view.showContacts(contacts);
        }
    }
}
