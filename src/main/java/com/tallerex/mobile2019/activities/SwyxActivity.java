/*
 * Runs the app's main tabbed screen: a ViewPager of pages under a TabLayout, plus a profile bar
 * that shows the user's picture, presence and a call-forwarding marker. While the activity is
 * started, two broadcast receivers drive it. MainReceiver first hands every registered broadcast
 * to the current page, then reacts to quit, login-state, user, recents, connection and forwarding
 * changes. ConnectivityReceiver shows or hides a network-down dialog. Login failures open at most
 * one of the relogin, retry-connection or bad-server dialogs. Their listener callbacks here set
 * the stop-retry flag, refresh the profile bar and may broadcast an AuthIntent; an expired
 * password goes through PasswordChangeUseCase, whose results arrive in PasswordChangeSubscriber.
 */
package com.tallerex.mobile2019.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.adapters.MainPagerAdapter;
import com.tallerex.mobile2019.config.AccountType;
import com.tallerex.mobile2019.config.ConnectionState;
import com.tallerex.mobile2019.config.LoginResult;
import com.tallerex.mobile2019.config.LoginState;
import com.tallerex.mobile2019.config.TabType;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;
import com.tallerex.mobile2019.sip.usecase.PasswordChangeUseCase;
import com.tallerex.mobile2019.contacts.util.BrandingManager;
import com.tallerex.mobile2019.contacts.util.IntentEncoder;
import com.tallerex.mobile2019.contacts.util.RxUtils;
import com.tallerex.mobile2019.data.entity.intents.AuthIntent;
import com.tallerex.mobile2019.data.entity.intents.AvailablePresenceResetIntent;
import com.tallerex.mobile2019.data.entity.intents.ContactsModifiedIntent;
import com.tallerex.mobile2019.data.entity.intents.FavoritesModifiedIntent;
import com.tallerex.mobile2019.data.entity.intents.FwdModifiedIntent;
import com.tallerex.mobile2019.data.entity.intents.LoginStateChangedIntent;
import com.tallerex.mobile2019.data.entity.intents.RecentsModifiedIntent;
import com.tallerex.mobile2019.data.entity.intents.UserModifiedIntent;
import com.tallerex.mobile2019.dialogs.BadServerOrPortDialog;
import com.tallerex.mobile2019.dialogs.ContactsPermissionHelper;
import com.tallerex.mobile2019.dialogs.InvalidCertificateDialog;
import com.tallerex.mobile2019.dialogs.ReloginDialog;
import com.tallerex.mobile2019.dialogs.RetryConnectionDialog;
import com.tallerex.mobile2019.dialogs.UserPresenceStateDialog;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactCurrentUser;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.fragments.IntentReceiver;
import com.tallerex.mobile2019.fragments.PermissionHelper;
import com.tallerex.mobile2019.injection.component.MainInjector;
import com.tallerex.mobile2019.intent.ModelIntent;
import com.tallerex.mobile2019.intent.SimpleIntent;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.model.QuitState;
import com.tallerex.mobile2019.view.binding.ContactImageBindings;
import com.tallerex.mobile2019.device.NetworkHelper;
import com.tallerex.mobile2019.views.ContactPresenceImage;

import java.util.HashMap;

import rx.Subscription;

/**
 * Implements the listener interface of each dialog it opens, so the buttons of those dialogs call
 * back into this activity.
 */
public class SwyxActivity extends SwyxBaseActivity implements
        ReloginDialog.ReloginListener,
        RetryConnectionDialog.RetryConnectionListener,
        UserPresenceStateDialog.UserPresenceListener,
        BadServerOrPortDialog.BadServerOrPortListener,
        BrandingManager.BrandingListener,
        InvalidCertificateDialog.InvalidCertificateListener {
    private static final AppLog LOG = AppLog.forClass(SwyxActivity.class);
    /**
     * Filled in onReloginConfirmed for an expired password and read back in
     * PasswordChangeSubscriber.onNext, so the "UserName" and "NewPassword" entries must stay in
     * the map until the change result arrives.
     */
    private final HashMap<String, Object> passwordChangeParams = new HashMap<>();
    /**
     * One listener instance whose only job is to keep the adapter's current page index in step
     * with the selected page.
     */
    private final PageChangeListener pageChangeListener = new PageChangeListener();

    @BindView(R.id.navigation_bar_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.swyx_view_pager)
    ViewPager viewPager;
    @BindView(R.id.profile_bar_profile_image)
    ContactPresenceImage profileBarProfileImage;
    @BindView(R.id.profile_bar_forward_image)
    ImageView profileBarForwardImage;
    @BindView(R.id.profile_bar_wrapper)
    View profileBarWrapper;

    PasswordChangeUseCase passwordChangeUseCase;
    BrandingManager brandingManager;
    /**
     * getStatus() is compared with the imported ConnectionState.CONNECTED in updateProfileBar to
     * decide whether the bar shows real presence or LOGGED_OFF.
     */
    com.tallerex.mobile2019.connection.ConnectionState connectionStatusProvider;
    /**
     * Supplies the missed-call count that onResume writes into the recents tab title.
     */
    CallSettings recentsCounter;
    /**
     * Holds the stop-retry flag and status text that the dialog flow sets, the current user
     * checked in onResume, and a stored string that onResume may decode and broadcast.
     */
    ContactStateStore retryConnectionState;

    private ConnectivityReceiver connectivityReceiver;
    private NetworkDownDialog networkDownDialog;
    /**
     * Starts at 0, so the first elapsed time computed in showQuitDialog is far above five minutes
     * and the first quit request is always asked.
     */
    private long lastQuitDialogTime = 0;
    /**
     * True while a quit dialog is open; either button sets it back to false, and it blocks a
     * second dialog from stacking.
     */
    private boolean quitDialogShown = false;
    /**
     * Taken from PARAM_DIALPADNUMBER in onCreate and onNewIntent; other code reads it through
     * getDialpadNumber and resets it through clearDialpadNumber.
     */
    private String dialpadNumber = null;
    private Subscription connectionSubscription = null;
    private MainReceiver mainReceiver = null;
    private MainPagerAdapter pagerAdapter = null;
    private AlertDialog loginRequiredDialog;
    /**
     * Set by the first back press and reset by a delayed task three seconds later.
     */
    private boolean backPressedOnce = false;
    private AlertDialog oldAppDialog;
    /**
     * Only ever set to true, in checkFromNotification; once latched, later intents are not
     * inspected for the notification extra.
     */
    private boolean fromNotification = false;
    /**
     * Cleared in onResume when no current user is stored, and set again when the logged-in user's
     * record changes; in this class it only decides whether tapping the profile image opens the
     * profile or the login-required dialog.
     */
    private boolean scrollingEnabled = true;

    /**
     * Builds the Intent through createIntent and starts it from the given context.
     */
    public static void launch(Context context, TabType tabToShow, String number) {
        Intent intent = createIntent(context, tabToShow, number);
        context.startActivity(intent);
    }

    /**
     * Puts the tab index under PARAM_MAINTAB_POS, which initTabToShow reads and removes. The
     * number goes under PARAM_DIALPADNUMBER only when non-null, so a null number leaves
     * dialpadNumber unchanged when the intent is handled.
     */
    public static Intent createIntent(Context context, TabType tabToShow, String number) {
        Intent intent = new Intent(context, SwyxActivity.class);
        intent.putExtra("PARAM_MAINTAB_POS", tabToShow.getValue());
        if (number != null) {
            intent.putExtra("PARAM_DIALPADNUMBER", number);
        }
        return intent;
    }

    /**
     * Closes any relogin, retry or bad-server dialog found by its tag, so stale failure prompts
     * disappear once login succeeds. The tags here must match the ones used when the dialogs are
     * shown.
     */
    private void dismissRetryDialogs() {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("relogin_tag");
        if (dialog != null) {
            DialogFragment reloginDialog = (DialogFragment) dialog;
            reloginDialog.dismiss();
        }
        DialogFragment retryDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("retry_tag");
        if (retryDialog != null) {
            retryDialog.dismiss();
        }
        Fragment badServerDialog = getSupportFragmentManager().findFragmentByTag("badserverorport");
        if (badServerDialog != null) {
            ((DialogFragment) badServerDialog).dismiss();
        }
    }

    /**
     * Reacts to a login-state broadcast. An identity or access change first clears the profile
     * picture. A successful login of the SWYX account closes the failure dialogs, runs the
     * first-login steps and refreshes the bar. Each failure state opens its own dialog only when
     * none of the relogin, retry or bad-server dialogs is present, so repeated broadcasts don't
     * stack them. The certificate and old-server dialogs skip that guard.
     */
    private void handleLoginStateChanged(Intent intent) {
        AccountType account = LoginStateChangedIntent.getSite(intent);
        LoginState loginState = LoginStateChangedIntent.getState(intent);
        ContactCurrentUser loggedInUser = accountSettings.getCurrentUser();
        LOG.debug("handleLoginStateChangedIntent() loginState: " + loginState.name());
        // Runs for any account type, before the success or failure branch below.
        if (loginState == LoginState.ACCOUNT_ACCESS_CHANGED || loginState == LoginState.ACCOUNT_IDENTITY_CHANGED) {
            LOG.debug("remove profile picture from toolbar");
            profileBarProfileImage.setContactImageUri(null);
        }
        // Only OK for the SWYX account counts as success. A state from any other account falls
        // into the failure checks, which look at loginState alone.
        if (account == AccountType.SWYX && loginState == LoginState.OK) {
            dismissRetryDialogs();
            if (loggedInUser != null && sessionStore.isFirstLogin()) {
                handleFirstLogin();
            }
            updateProfileBar();
        } else {
            // Expired and bad passwords share the relogin dialog. Its mode decides the path in
            // onReloginConfirmed: EXPIRED leads to a password change, while BAD_PASSWORD stores
            // the new credentials directly.
            if (loginState == LoginState.EXPIRED_PASSWORD || loginState == LoginState.BAD_PASSWORD) {
                if (!isReloginDialogShowing() && !isRetryDialogShowing() && !isBadServerDialogShowing()) {
                    // The stop-retry flag is raised before the dialog opens and stays raised while
                    // the user edits the credentials.
                    retryConnectionState.setStopRetryConnection(true);
                    ReloginDialog reloginDialog = new ReloginDialog();
                    if (loginState == LoginState.EXPIRED_PASSWORD) {
                        reloginDialog.setMode(ReloginDialog.ReloginMode.EXPIRED);
                    } else {
                        reloginDialog.setMode(ReloginDialog.ReloginMode.BAD_PASSWORD);
                    }
                    reloginDialog.setUsername(sessionStore.getLoginUsername());
                    // The stored password is pre-filled here. askForPassword sets no password,
                    // because it is only called when none is stored.
                    reloginDialog.setPassword(sessionStore.getLoginPassword());
                    // DialogFragment.show can throw, for example after the activity state has been
                    // saved. The failure is then only logged, and the status text and profile bar
                    // stay as they were.
                    try {
                        reloginDialog.show(getSupportFragmentManager(), "relogin_tag");
                        retryConnectionState.setStatusText(null);
                        updateProfileBar();
                    } catch (Exception e) {
                        LOG.errorWithThrowable("Unable to open relogin dialog", e);
                    }
                }
            } else {
                // If another retry dialog is already present, or showing this one fails, the
                // stop-retry flag is set to false and the status text cleared, so no pending
                // dialog holds retrying back.
                if (loginState == LoginState.BAD_SERVERNAME_OR_PORT) {
                    if (!isReloginDialogShowing() && !isRetryDialogShowing() && !isBadServerDialogShowing()) {
                        DialogFragment dialog = new BadServerOrPortDialog();
                        try {
                            dialog.show(getSupportFragmentManager(), "badserverorport");
                            retryConnectionState.setStatusText(null);
                        } catch (Exception e) {
                            LOG.errorWithThrowable("Unable to open bad server dialog: setStopRetryConnection false", e);
                            retryConnectionState.setStopRetryConnection(false);
                            retryConnectionState.setStatusText(null);
                        }
                    } else {
                        LOG.debug("setStopRetryConnection false");
                        retryConnectionState.setStopRetryConnection(false);
                        retryConnectionState.setStatusText(null);
                    }
                } else {
                    // WAIT_RETRY_CONFIRMATION and LOGIN_REFUSED share the retry dialog; it
                    // receives sipErrorCode 403 for a refused login and 0 otherwise.
                    if (loginState == LoginState.WAIT_RETRY_CONFIRMATION || loginState == LoginState.LOGIN_REFUSED) {
                        if (!isReloginDialogShowing() && !isRetryDialogShowing() && !isBadServerDialogShowing()) {
                            RetryConnectionDialog retryDialog = new RetryConnectionDialog();
                            Bundle args = new Bundle();
                            args.putInt("sipErrorCode", loginState == LoginState.LOGIN_REFUSED ? 403 : 0);
                            retryDialog.setArguments(args);
                            try {
                                retryDialog.show(getSupportFragmentManager(), "retry_tag");
                            } catch (Exception e) {
                                LOG.errorWithThrowable("Unable to open retry-connection dialog: setStopRetryConnection false", e);
                                retryConnectionState.setStopRetryConnection(false);
                            }
                        }
                    } else {
                        // Shown under its class name as tag, which the three is*Showing guards
                        // don't check. The status text is cleared in finally, whether show
                        // succeeds or throws.
                        if (loginState == LoginState.BAD_CERTIFICATE) {
                            DialogFragment dialog = new InvalidCertificateDialog();
                            try {
                                dialog.show(getSupportFragmentManager(), InvalidCertificateDialog.class.getName());
                            } catch (Exception e) {
                                LOG.debugWithThrowable("Unable to open bad certificate dialog", e);
                            } finally {
                                retryConnectionState.setStatusText(null);
                            }
                        }
                        // Reuses one dialog built on first need, so repeated OLD_SERVER_TYPE
                        // states show it at most once at a time.
                        if (loginState == LoginState.OLD_SERVER_TYPE) {
                            showOldAppDialog();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only lowers the flag; enableScrolling raises it again.
     */
    private void disableScrolling() {
        scrollingEnabled = false;
    }

    /**
     * Also closes the login-required dialog if it is open, because the profile can be reached
     * again.
     */
    private void enableScrolling() {
        LOG.debug("set scrolling true");
        scrollingEnabled = true;
        if (loginRequiredDialog != null && loginRequiredDialog.isShowing()) {
            loginRequiredDialog.dismiss();
        }
    }

    /**
     * ASK_FOR_QUIT goes through the throttled showQuitDialog. DO_QUIT finishes the activity unless
     * it is already finishing; that state is also what the quit dialog's Yes button broadcasts,
     * and it comes back here through MainReceiver while that receiver is registered.
     */
    private void handleQuitIntent(Intent intent) {
        QuitState quitState = ModelIntent.getModel(intent);
        if (quitState == QuitState.ASK_FOR_QUIT) {
            LOG.debug("Ask for quit");
            showQuitDialog();
        } else if (quitState == QuitState.DO_QUIT) {
            LOG.debug("Finish on quit message");
            if (isFinishing()) {
                return;
            }
            finish();
        }
    }

    /**
     * The changed count becomes the recents tab title suffix; for example, 3 gives the title
     * followed by "(3)", and 0 gives the plain title.
     */
    private void handleRecentsModifiedIntent(Intent recentsIntent) {
        int count = RecentsModifiedIntent.getChanges(recentsIntent);
        LOG.debug("recents " + count);
        setRecentsTabText(count);
    }

    /**
     * Refreshes the bar and re-enables profile access only when the changed contact key equals the
     * logged-in user's internal id; changes to any other contact are ignored.
     */
    private void handleUserModifiedIntent(Intent aIntent) {
        String intentKey = UserModifiedIntent.getContactKey(aIntent);
        Contact loggedInUser = accountSettings.getCurrentUser();
        String loggedInKey = loggedInUser != null ? loggedInUser.getInternalContactId() : null;
        LOG.debug("userModifiedIntent: " + intentKey + " " + loggedInKey);
        if (loggedInUser != null && intentKey.equals(loggedInUser.getInternalContactId())) {
            updateProfileBar();
            enableScrolling();
        }
    }

    /**
     * Chooses the starting page. Without an intent or tab extra, it shows MORE when setup isn't
     * configured and FAVORITES otherwise. With the extra, it shows that tab and removes the extra,
     * so a later call with the same intent falls back to the defaults. A value that
     * TabType.fromValue can't map leaves the page unchanged.
     */
    private void initTabToShow(Intent intent) {
        if (intent == null || !intent.hasExtra("PARAM_MAINTAB_POS")) {
            if (!sessionStore.isConfigured()) {
                LOG.debug("initTabToShow: More");
                viewPager.setCurrentItem(TabType.MORE.getValue());
                return;
            } else {
                LOG.debug("initTabToShow: FAVORITES");
                viewPager.setCurrentItem(TabType.FAVORITES.getValue());
                return;
            }
        }
        TabType tabToShow = TabType.fromValue(intent.getIntExtra("PARAM_MAINTAB_POS", TabType.UNDEFINED.getValue()));
        intent.removeExtra("PARAM_MAINTAB_POS");
        if (tabToShow != null) {
            viewPager.setCurrentItem(tabToShow.getValue());
        }
        LOG.debug("Main tab from Intent " + tabToShow);
        if (intent.hasExtra("PARAM_NOTIFICATION_ID")) {
            // A notification Intent reaches the current page one second later on the main looper,
            // through forwardNotificationIntent.
            new Handler(Looper.getMainLooper()).postDelayed(() -> forwardNotificationIntent(intent), 1000L);
        }
    }

    /**
     * Looks up MainInjector and lets it fill this activity's injected fields.
     */
    private void injectDependencies() {
        MainInjector injector = get().get(MainInjector.class);
        injector.injectSwyxActivity(this);
    }

    /**
     * This check and the two after it only test whether a fragment with the tag is in the support
     * fragment manager, not whether its dialog is visible on screen.
     */
    boolean isBadServerDialogShowing() {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("badserverorport");
        return dialog != null;
    }

    boolean isReloginDialogShowing() {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("relogin_tag");
        return dialog != null;
    }

    boolean isRetryDialogShowing() {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("retry_tag");
        return dialog != null;
    }

    /**
     * Request code 1 is what onRequestPermissionsResult matches. The disclosure dialog is closed
     * after the request is issued.
     */
    private void requestPhonePermissions(DialogInterface dialog, int id) {
        LOG.debug("Request: " + "READ_PHONE_STATE, CALL_PHONE, RECORD_AUDIO, USE_SIP, BLUETOOTH_CONNECT");
        PermissionHelper.requestTelephonyPermissions(this, 1);
        dialog.dismiss();
    }

    /**
     * Declining the disclosure ends the activity, the same outcome as denying in the system
     * prompt.
     */
    private void denyPermissions(DialogInterface dialog, int id) {
        dialog.dismiss();
        LOG.debug("Permission granted: No");
        finish();
    }

    /**
     * Hands the notification Intent to the current page, then removes the notification id so the
     * same Intent is not delivered again.
     */
    private void forwardNotificationIntent(Intent intent) {
        IntentReceiver fragment = (IntentReceiver) pagerAdapter.getCurrentFragment();
        if (fragment != null) {
            fragment.onIntentReceived(this, intent);
        }
        intent.removeExtra("PARAM_NOTIFICATION_ID");
    }

    /**
     * Reads PARAM_FROM_NOTIFICATION from the current intent and removes it once recorded. It is
     * called from onNewIntent after setIntent, so it sees the newest intent, and from onResume.
     */
    private void checkFromNotification() {
        if (this.fromNotification) {
            return;
        }
        boolean fromNotification = getIntent() != null && getIntent().getBooleanExtra("PARAM_FROM_NOTIFICATION", false);
        if (fromNotification) {
            this.fromNotification = true;
            getIntent().removeExtra("PARAM_FROM_NOTIFICATION");
        }
    }

    /**
     * Built once and cached. Yes opens a store listing through a VIEW intent, No only dismisses,
     * and an outside touch doesn't cancel it; show is skipped while it is already visible.
     */
    private void showOldAppDialog() {
        if (oldAppDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.login_required);
            builder.setMessage(R.string.old_app_dialog);
            builder.setPositiveButton(R.string.confirm_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id=com.example.legacyclient"));
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.confirm_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            oldAppDialog = builder.create();
            oldAppDialog.setCanceledOnTouchOutside(false);
        }
        if (!oldAppDialog.isShowing()) {
            oldAppDialog.show();
        }
    }

    /**
     * Only AWAY and DO_NOT_DISTURB open a dialog, each under its own tag; other presence states do
     * nothing. Confirming leads to onConfirmed, which broadcasts a reset to available. A failure
     * while reading the presence or showing the dialog is logged, not thrown.
     */
    private void showPresenceDialog() {
        Contact loggedInUser = accountSettings.getCurrentUser();
        try {
            ContactPresence userState = loggedInUser.getPresenceState();
            switch (userState) {
                case AWAY:
                    UserPresenceStateDialog dialog = new UserPresenceStateDialog();
                    dialog.setPresence(userState);
                    dialog.show(getSupportFragmentManager(), "frombusy");
                    break;
                case DO_NOT_DISTURB:
                    UserPresenceStateDialog doNotDisturbDialog = new UserPresenceStateDialog();
                    doNotDisturbDialog.setPresence(userState);
                    doNotDisturbDialog.show(getSupportFragmentManager(), "fromdisturb");
                    break;
            }
        } catch (Exception e) {
            LOG.errorWithThrowable("Unable to open from busy/disturb dialog", e);
        }
    }

    /**
     * Asks only when no quit dialog is open and at least 300000 ms have passed since the last
     * dialog or answer. Example: the user answers No at time T; a request at T+120000 gives
     * elapsed 120000, below 300000, so only the trace is logged; a request at T+300000 asks again.
     */
    private void showQuitDialog() {
        long elapsedTime = System.currentTimeMillis() - this.lastQuitDialogTime;
        // Ask at most once per five minutes
        if (!quitDialogShown && elapsedTime >= 300000) {
            lastQuitDialogTime = System.currentTimeMillis();
            quitDialogShown = true;
            LOG.debug("Open quit dialog.");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_quitbadnetwork_title);
            builder.setMessage(R.string.dialog_quitbadnetwork_message);
            builder.setPositiveButton(R.string.confirm_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Yes doesn't finish directly. It broadcasts DO_QUIT, and handleQuitIntent
                    // then calls finish.
                    Intent quitIntent = new ModelIntent(QuitState.DO_QUIT);
                    quitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendBroadcast(quitIntent);
                    lastQuitDialogTime = System.currentTimeMillis();
                    quitDialogShown = false;
                }
            });
            builder.setNegativeButton(R.string.confirm_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    LOG.debug("Quit cancelled, do not ask again in the next 5 minutes.");
                    lastQuitDialogTime = System.currentTimeMillis();
                    quitDialogShown = false;
                }
            });
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return;
        }
        LOG.trace("Do not ask for quit again until gracetime (5 minutes) is over. " + elapsedTime + " " + quitDialogShown);
    }

    /**
     * Acts only while the first-login flag is set and a user is known: it checks the contacts
     * permission, may open the presence dialog, then resets the first-login flag.
     */
    private void handleFirstLogin() {
        ContactCurrentUser loggedInUser = accountSettings.getCurrentUser();
        if (sessionStore.isFirstLogin() && loggedInUser != null) {
            LOG.debug("onFirstLogin");
            LOG.debug("Call dialogs on first login.");
            ContactsPermissionHelper.checkContactsPermission(sessionStore, this);
            showPresenceDialog();
            contactStore.setFirstLogin(false);
        }
    }

    /**
     * Listens for the platform connectivity-change action; onStop unregisters the same receiver.
     */
    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, filter);
    }

    private void setRecentsTabText(int count) {
        LOG.debug("setRecentsTabText - changes: " + count);
        String txt = getString(R.string.title_recents) + (count == 0 ? "" : "(" + count + ")");
        setTabText(TabType.RECENTS.getValue(), txt);
    }

    /**
     * Keeps three places in step: the adapter's page title, the tab text and the upper-cased title
     * in the custom tab view created in onCreate. A missing tab, view or title view is skipped.
     */
    private void setTabText(int idx, String text) {
        pagerAdapter.setPageTitle(idx, text);
        TabLayout.Tab tab = tabLayout.getTabAt(idx);
        if (tab != null) {
            tab.setText(text);
            View tabView = tab.getCustomView();
            if (tabView != null) {
                TextView tabTitleView = tabView.findViewById(R.id.tab_title);
                if (tabTitleView != null) {
                    tabTitleView.setText(text.toUpperCase());
                }
            }
        }
    }

    /**
     * Position 3 is the tab that onCreate hides. This only makes it visible again, and nothing in
     * this class hides it afterwards.
     */
    private void showChatTab() {
        LOG.debug("showChatTab ");
        TabLayout.Tab tab = tabLayout.getTabAt(3);
        if (tab != null) {
            tab.view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With true, the chat tab is shown only when accountSettings reports syncing. With false, it
     * is shown only when the chat feature is enabled. updateProfileBar passes false;
     * ConnectivityReceiver passes true when neither cellular nor Wi-Fi is available.
     */
    private void updateChatTabVisibility(boolean networkOn) {
        if (networkOn) {
            if (accountSettings.isSyncing()) {
                showChatTab();
            }
            return;
        }
        if (!accountSettings.isChatFeatureEnabled()) {
            LOG.debug("don't showChatTab frag ");
            return;
        }
        showChatTab();
    }

    private void unregisterConnectivityReceiver() {
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Recomputes the whole bar from current state on each call. Forward-all turns the background
     * red and shows the forward icon. The presence animation follows the connection and stop-retry
     * state. When not connected, presence is set to LOGGED_OFF and the picture is left alone. When
     * connected but no user is stored, it stops after the animation. Otherwise it checks the chat
     * tab and sets the picture and presence.
     */
    private void updateProfileBar() {
        boolean isConnectedToSwyx = connectionStatusProvider.getStatus() == ConnectionState.CONNECTED;
        // Counts as stopped when sign-in was never clicked, the stop flag is set, or there is no
        // network; for example, a signed-in user with the flag clear, Wi-Fi off and no cellular
        // data gives true.
        boolean stopRetryConnection = !accountSettings.isSignInClicked() || accountSettings.isStopRetryConnection() || !NetworkHelper.hasCellularOrWifi(this);
        boolean showingForwardedPresence = sessionStore.isForwardAllCalls();
        LOG.debugFormat("updateProfileBar() -> isConnected: %s, stopRetrying: %s", isConnectedToSwyx, stopRetryConnection);
        if (showingForwardedPresence) {
            profileBarWrapper.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.Swyx_Red));
            profileBarForwardImage.setVisibility(View.VISIBLE);
        } else {
            profileBarWrapper.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.Transparent));
            profileBarForwardImage.setVisibility(View.INVISIBLE);
        }
        ContactImageBindings.updatePresenceAnimation(profileBarProfileImage, stopRetryConnection, isConnectedToSwyx);
        if (!isConnectedToSwyx) {
            ContactImageBindings.setContactPresence(profileBarProfileImage, ContactPresence.LOGGED_OFF);
            return;
        }
        Contact loggedInUser = accountSettings.getCurrentUser();
        if (loggedInUser == null) {
            return;
        }
        updateChatTabVisibility(false);
        ContactPresence userState = loggedInUser.getPresenceState();
        LOG.debug("set self presence in toolbar:" + userState);
        if (profileBarProfileImage != null) {
            String finalUri = accountSettings.getImageUri();
            ContactImageBindings.setContactImageUri(profileBarProfileImage, finalUri);
            ContactImageBindings.setContactPresence(profileBarProfileImage, userState);
        }
    }

    /**
     * Opens the relogin dialog in BAD_PASSWORD mode under the same guard as in
     * handleLoginStateChanged, but with only the username filled in.
     */
    private void askForPassword() {
        LOG.debug("askForPassword()");
        if (!isReloginDialogShowing() && !isRetryDialogShowing() && !isBadServerDialogShowing()) {
            retryConnectionState.setStopRetryConnection(true);
            ReloginDialog reloginDialog = new ReloginDialog();
            reloginDialog.setMode(ReloginDialog.ReloginMode.BAD_PASSWORD);
            reloginDialog.setUsername(sessionStore.getLoginUsername());
            try {
                reloginDialog.show(getSupportFragmentManager(), "relogin_tag");
                retryConnectionState.setStatusText(null);
                updateProfileBar();
            } catch (Exception e) {
                LOG.errorWithThrowable("Unable to open relogin dialog", e);
            }
        }
    }

    /**
     * Shows a disclosure only when telephony permissions are missing. On Android 12 and later, the
     * Bluetooth text is appended because BLUETOOTH_CONNECT is among the requested permissions. The
     * dialog can't be cancelled, so the user must choose. onResume posts this check, so it runs
     * again on each resume until the permissions are granted.
     */
    private void checkPermissions() {
        LOG.debug("checkPermissions()");
        if (!PermissionHelper.hasTelephonyPermissions(this)) {
            String disclosureModalText = String.format(getString(R.string.modal_boot_permissions_text), getString(R.string.app_name));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                String disclosureModalTextBluetooth = String.format(getString(R.string.modal_bluetooth_permissions_text), getString(R.string.app_name));
                disclosureModalText = disclosureModalText + "\n" + disclosureModalTextBluetooth;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton(R.string.disclosure_confirm, (dialog, id) -> requestPhonePermissions(dialog, id));
            builder.setNegativeButton(R.string.disclosure_cancel, (dialog, id) -> denyPermissions(dialog, id));
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.modal_boot_permissions));
            builder.setMessage(disclosureModalText);
            builder.create().show();
        }
    }

    /**
     * Lets a page consume the dialpad number so it is not applied a second time.
     */
    public void clearDialpadNumber() {
        dialpadNumber = null;
    }

    public String getDialpadNumber() {
        return dialpadNumber;
    }

    /**
     * For ACTION_CALL, writes the number back into the same intent as PARAM_DIALPADNUMBER with
     * separators stripped; for example, "+49 (0) 123-45" becomes "+49012345". Callers read that
     * extra afterwards, so this must run first. Other actions leave the intent unchanged.
     */
    protected void handleCallIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if ("android.intent.action.CALL".equals(intent.getAction())) {
            String number = PhoneNumberUtils.getNumberFromIntent(intent, SwyxActivity.this);
            if (number != null) {
                intent.putExtra("PARAM_DIALPADNUMBER", PhoneNumberUtils.stripSeparators(number));
            }
        }
    }

    /**
     * Same pattern as the recents title: a count of 0 gives the plain chat title, and 2 appends
     * "(2)".
     */
    public void setChatTabText(int count) {
        LOG.debug("setChatTabText - changes: " + count);
        String text = getString(R.string.chat) + (count == 0 ? "" : "(" + count + ")");
        setTabText(TabType.CHAT.getValue(), text);
    }

    /**
     * Tapping the forward icon, which updateProfileBar shows only while all calls are forwarded,
     * opens ForwardingActivity.
     */
    @OnClick(R.id.profile_bar_forward_image)
    public void forwardImageClicked() {
        Intent dialogIntent = new Intent(this, ForwardingActivity.class);
        startActivity(dialogIntent);
    }

    @Override
    public void onReloginConfirmed(ReloginDialog dialog) {
        ReloginDialog.ReloginMode mode = dialog.getMode();
        LOG.debug("onRelogin:" + mode);
        switch (mode) {
            case BAD_PASSWORD:
                LOG.debug("Password corrected " + dialog.getUsername() + " ***");
                sessionStore.setLoginUsername(dialog.getUsername());
                sessionStore.setLoginPassword(dialog.getPassword());
                accountSettings.setStopRetryConnection(false);
                Intent paramIntent = new LoginStateChangedIntent(AccountType.SWYX, LoginState.ACCOUNT_IDENTITY_CHANGED);
                paramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendBroadcast(paramIntent);
                retryConnectionState.setStatusText(null);
                break;
            case EXPIRED:
                LOG.debug("Expired password change to " + dialog.getUsername() + " ***");
                accountSettings.setSignInClicked(true);
                accountSettings.setStopRetryConnection(false);
                String oldPassword = sessionStore.getLoginPassword();
                passwordChangeParams.put("UserName", dialog.getUsername());
                passwordChangeParams.put("OldPassword", oldPassword);
                passwordChangeParams.put("NewPassword", dialog.getPassword());
                passwordChangeUseCase.setSubscriber(new PasswordChangeSubscriber());
                passwordChangeUseCase.setCredentials(passwordChangeParams);
                break;
        }
    }

    /**
     * Built once and cached; OK only dismisses it. enableScrolling also closes it when the
     * logged-in user's data arrives.
     */
    public void showLoginRequiredDialog() {
        if (loginRequiredDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.login_required);
            builder.setMessage(R.string.login_required_message);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            loginRequiredDialog = builder.create();
            loginRequiredDialog.setCanceledOnTouchOutside(false);
        }
        if (!loginRequiredDialog.isShowing()) {
            loginRequiredDialog.show();
        }
    }

    @Override
    public void onRetryRequested(BadServerOrPortDialog dialog) {
        LOG.debug("onBadServerOrPortConfirm(): setStopRetryConnection false");
        retryConnectionState.setStopRetryConnection(false);
        updateProfileBar();
        sendBroadcast(new AuthIntent());
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            finish();
            return;
        }
        // A second press within three seconds leaves the app
        this.backPressedOnce = true;
        Toast.makeText(this, R.string.activity_exit_again, Toast.LENGTH_SHORT).show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 3000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.debug("onCreate()");
        injectDependencies();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swyx);
        ButterKnife.bind(this);
        connectivityReceiver = new ConnectivityReceiver();
        networkDownDialog = new NetworkDownDialog(this);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), getResources());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps up to five pages on each side of the current one in memory instead of destroying
        // them on swipe.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            LayoutInflater inflater = LayoutInflater.from(this);
            RelativeLayout tabLayoutItem = (RelativeLayout) inflater.inflate(R.layout.elem_tab_layout, tabLayout, false);
            TextView titleView = tabLayoutItem.findViewById(R.id.tab_title);
            titleView.setText(tab.getText().toString().toUpperCase());
            if (i == 0) {
                View tabDivider = tabLayoutItem.findViewById(R.id.tab_divider);
                tabDivider.setVisibility(View.GONE);
            }
            tab.setCustomView(tabLayoutItem);
            // The chat tab stays hidden until chat is available
            if (i == 3) {
                tab.view.setVisibility(View.GONE);
            }
        }
        LOG.debug("Username: " + sessionStore.getLoginUsername());
        LOG.debug("Password: ***");
        LOG.debug("Server internal: " + sessionStore.getServerInternalMaster());
        LOG.debug("Server: external" + sessionStore.getServerExternalMaster());
        // Prompts for a password at start only when none is stored, setup is configured and the
        // ask-on-empty-password option is set.
        if (sessionStore.getLoginPassword() == null && sessionStore.isConfigured() && sessionStore.isAskOnEmptyPassword()) {
            askForPassword();
        }
        Intent intent = getIntent();
        // The call intent is handled before the dialpad extra is read, because handleCallIntent
        // writes that extra.
        handleCallIntent(intent);
        initTabToShow(intent);
        if (intent != null && intent.hasExtra("PARAM_DIALPADNUMBER")) {
            dialpadNumber = intent.getStringExtra("PARAM_DIALPADNUMBER");
        }
        brandingManager.addListener(this);
    }

    @Override
    public void onDestroy() {
        LOG.debug("onDestroy()");
        brandingManager.removeListener(this);
        passwordChangeUseCase.unsubscribe();
        RxUtils.unsubscribeQuietly(connectionSubscription);
        super.onDestroy();
        LOG.debug("Save tab to prefs " + TabType.fromValue(viewPager.getCurrentItem()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LOG.debug("onNewIntent()");
        super.onNewIntent(intent);
        setIntent(intent);
        handleCallIntent(intent);
        initTabToShow(intent);
        if (intent != null && intent.hasExtra("PARAM_DIALPADNUMBER")) {
            dialpadNumber = intent.getStringExtra("PARAM_DIALPADNUMBER");
        }
        checkFromNotification();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LOG.debug("onRequestPermissionsResult");
        ContactsPermissionHelper.handlePermissionResult(requestCode, permissions, grantResults, sessionStore, this);
        // Request code 1 is the telephony request from requestPhonePermissions. An empty result
        // counts as denial, and only the first result is checked.
        if (requestCode == 1 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            LOG.debug("Permission granted: No");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.debug("onResume()");
        Intent statusIntent = getIntent();
        // The stored string is turned back into an Intent by IntentEncoder.decode and broadcast
        // only when it is non-null and getIntent() returned null.
        String pendingIntent = retryConnectionState.getNickname();
        if (statusIntent == null && pendingIntent != null) {
            LOG.debug("pendingIntent: " + pendingIntent);
            sendBroadcast(IntentEncoder.decode(pendingIntent));
        }
        setRecentsTabText(recentsCounter.getMissedRecentsCallCounter());
        checkFromNotification();
        updateProfileBar();
        // The permission check is posted 500 ms later instead of running inside onResume.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermissions();
            }
        }, 500L);
        if (retryConnectionState.getCurrentUser() == null) {
            disableScrolling();
        }
        sendBroadcast(new AuthIntent());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TabType currentTab = TabType.fromValue(viewPager.getCurrentItem());
        LOG.debug("Save tab to prefs " + currentTab);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerConnectivityReceiver();
        mainReceiver = new MainReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ModelIntent.ACTION);
        intentFilter.addAction(RecentsModifiedIntent.ACTION);
        intentFilter.addAction(UserModifiedIntent.ACTION);
        intentFilter.addAction("com.tallerex.mobile2019.ACTION_CONNECTION_MODIFIED");
        intentFilter.addAction(SimpleIntent.ACTION);
        intentFilter.addAction(LoginStateChangedIntent.ACTION);
        intentFilter.addAction(ContactsModifiedIntent.ACTION);
        intentFilter.addAction(FavoritesModifiedIntent.ACTION);
        intentFilter.addAction("com.tallerex.mobile2019.ACTION_FWD_MODIFIED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mainReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mainReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        networkDownDialog.hideDialog();
        unregisterConnectivityReceiver();
        unregisterReceiver(mainReceiver);
        mainReceiver = null;
        super.onStop();
    }

    @OnClick(R.id.profile_bar_profile_image)
    public void profileImageClicked() {
        if (scrollingEnabled) {
            Intent profileIntent = new Intent(this, ProfileActivity.class);
            startActivity(profileIntent);
        } else {
            showLoginRequiredDialog();
        }
    }

    @Override
    public void onConfirmed(UserPresenceStateDialog dialog) {
        if (accountSettings.getCurrentUser() != null) {
            LOG.debug("User status changed to " + ContactPresence.AVAILABLE);
            Intent resetIntent = new AvailablePresenceResetIntent();
            resetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendBroadcast(resetIntent);
        }
    }

    @Override
    public void onCancelRequested(BadServerOrPortDialog dialog) {
        LOG.debug("onBadServerOrPortCancel()");
    }

    @Override
    public void onCertificateAcknowledged(InvalidCertificateDialog dialog) {
        LOG.debug("onBadCertificateOkPressed()");
    }

    @Override
    public void onBrandingChanged() {
    }

    @Override
    public void onCancelled(RetryConnectionDialog dialog, boolean doNotShow) {
        LOG.debug("onRetryConnectionCancel()");
        retryConnectionState.setStopRetryConnection(true);
        updateProfileBar();
    }

    @Override
    public void onRetry(RetryConnectionDialog dialog) {
        LOG.debug("onRetryConnection(): setStopRetryConnection false");
        retryConnectionState.setStopRetryConnection(false);
        updateProfileBar();
        sendBroadcast(new AuthIntent());
    }

    /**
     * Only page selection matters here; it passes the new position to the adapter as its current
     * fragment index.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            LOG.debug("onPageSelected(" + position + ")");
            pagerAdapter.setCurrentFragmentIdx(position);
        }
    }

    /**
     * Created and registered in onStart for the actions listed there, and unregistered in onStop.
     */
    private class MainReceiver extends BroadcastReceiver {
        /**
         * After a connection change, the bar is refreshed, and the first-login steps run when a
         * user is known and the first-login flag is still set.
         */
        private void refreshConnection() {
            updateProfileBar();
            ContactCurrentUser loggedInUser = accountSettings.getCurrentUser();
            LOG.debugFormat("Conn. chg. loggedInUser: %s, firstOnline: %s ", loggedInUser, sessionStore.isFirstLogin());
            if (loggedInUser != null && sessionStore.isFirstLogin()) {
                handleFirstLogin();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Fragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment instanceof IntentReceiver) {
                ((IntentReceiver) fragment).onIntentReceived(context, intent);
            }
            String action = intent.getAction();
            if (ModelIntent.ACTION.equals(action)) {
                handleQuitIntent(intent);
                return;
            }
            if (ContactsModifiedIntent.ACTION.equals(action)) {
                return;
            }
            if (UserModifiedIntent.ACTION.equals(action)) {
                handleUserModifiedIntent(intent);
                return;
            }
            if (SimpleIntent.ACTION.equals(action)) {
                viewPager.setCurrentItem(TabType.FAVORITES.getValue());
                return;
            }
            if ("com.tallerex.mobile2019.ACTION_CONNECTION_MODIFIED".equals(action)) {
                refreshConnection();
                return;
            }
            if (LoginStateChangedIntent.ACTION.equals(action)) {
                handleLoginStateChanged(intent);
                return;
            }
            if (RecentsModifiedIntent.ACTION.equals(action)) {
                handleRecentsModifiedIntent(intent);
            } else if ("com.tallerex.mobile2019.ACTION_FWD_MODIFIED".equals(action) && "Server2Client".equals(FwdModifiedIntent.getModBy(intent))) {
                updateProfileBar();
            }
        }
    }

    /**
     * On OK, the user name and new password are taken from passwordChangeParams, an
     * identity-change broadcast is sent, and an encoded copy of that Intent is kept in
     * retryConnectionState. BADPASSWORD shows the password-rules toast. An error is logged and
     * retry resumes with a new login attempt. Any other result, and completion, is ignored.
     */
    private final class PasswordChangeSubscriber extends BaseSubscriber<LoginResult> {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            LOG.errorWithThrowable("Expired password change failed: setStopRetryConnection false", e);
            retryConnectionState.setStopRetryConnection(false);
            updateProfileBar();
            sendBroadcast(new AuthIntent());
        }

        @Override
        public void onNext(LoginResult result) {
            if (result == LoginResult.OK) {
                sessionStore.setLoginUsername((String) passwordChangeParams.get("UserName"));
                sessionStore.setLoginPassword((String) passwordChangeParams.get("NewPassword"));
                Intent paramIntent = new LoginStateChangedIntent(AccountType.SWYX, LoginState.ACCOUNT_IDENTITY_CHANGED);
                paramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendBroadcast(paramIntent);
                // The encoded form of the same identity-change Intent is kept in
                // retryConnectionState through setStatusText.
                retryConnectionState.setStatusText(IntentEncoder.encode(paramIntent));
                return;
            }
            if (result == LoginResult.BADPASSWORD) {
                LOG.debug("Bad password, not fits password rules.");
                Toast.makeText(SwyxActivity.this, R.string.password_rules, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Registered in onStart for the platform connectivity-change action and unregistered in
     * onStop.
     */
    private final class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * Without cellular or Wi-Fi, it shows the network-down dialog again and re-checks the chat
         * tab. Once either is available, it hides the dialog.
         */
        private void updateNetworkState() {
            if (!NetworkHelper.hasCellularOrWifi(SwyxActivity.this)) {
                networkDownDialog.reshowDialog();
                updateChatTabVisibility(true);
                return;
            }
            networkDownDialog.hideDialog();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetworkState();
        }
    }
}
