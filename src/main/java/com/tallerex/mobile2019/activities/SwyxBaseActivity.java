/*
 * Base activity for the app's screens: it marks its window FLAG_SECURE, holds a partial wake lock
 * while a call that began on a locked phone is still running, imports account settings from
 * provisioning links, and checks for root on every resume. Links reach handleIntent from both
 * onCreate and onNewIntent. A confirmed link flows through applyProvisioningUri into
 * notifyAccountChanged, which sends SwyxService a login-state-changed intent. The injected fields
 * come from ActivityCallManagerInjector, and sessionStore and callManager must be set before
 * onCreate, which reads both.
 */
package com.tallerex.mobile2019.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.AccountType;
import com.tallerex.mobile2019.config.LoginState;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.RxUtils;
import com.tallerex.mobile2019.data.entity.intents.LoginStateChangedIntent;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.device.ProvisioningUriParser;
import com.tallerex.mobile2019.device.RootDetectionTool;
import com.tallerex.mobile2019.di.app.ComponentRegistry;
import com.tallerex.mobile2019.di.app.ComponentSource;
import com.tallerex.mobile2019.injection.component.AppComponent;
import com.tallerex.mobile2019.service.SwyxService;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class SwyxBaseActivity extends AppCompatActivity implements ComponentSource {

    /* *******************************************************************************************
     * Constants
     * ******************************************************************************************/
    private static final AppLog log = AppLog.forClass(SwyxBaseActivity.class);

    /* *******************************************************************************************
     * Injects
     * ******************************************************************************************/
    BrandLogoProvider brandLogoProvider;
    AppSettings sessionStore;
    CallRepository callManager;
    /**
     * Public, unlike the other injected fields; applyProvisioningUri uses it to record a sign-in
     * click before the link's settings are written.
     */
    public PresenceService accountSettings;
    AppSettings contactStore;
    /* *******************************************************************************************
     * Members
     * ******************************************************************************************/
    private PowerManager.WakeLock wakeLock;
    /**
     * Created lazily by get() and reused for the rest of this activity instance's life.
     */
    private ComponentRegistry activityComponent;
    protected Handler handler = new Handler();

    /* *******************************************************************************************
     * Private Methods
     * ******************************************************************************************/
    private void checkDeviceRooted() {
        log.debug("checkDeviceRootedRoutine()");
        // Root detection runs on an io thread and the UI work on the main thread. The filter lets
        // an emission through only when the device is rooted, so onNext, and with it the shutdown
        // dialog, fires only on rooted devices.
        RxUtils.nullObservable()
                .filter(new Func1<Object, Boolean>() {
                    @Override public Boolean call(Object o) {
                        boolean isRooted = RootDetectionTool.isRootedDevice();
                        log.debug("RootDetectionTool.isRootedDevice():"+isRooted);
                        return isRooted;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure of the check is only logged, so the app keeps running when
                        // detection throws.
                        log.debug("onError() called with: e = [" + e + "]");
                    }

                    @Override
                    public void onNext(Object o) {
                        // Stop the service
                        stopService(new Intent(SwyxBaseActivity.this, SwyxService.class));
                        // The session is cleared before the dialog appears, so it is gone even if
                        // the user never taps OK.
                        sessionStore.clear();

                        // Inform user app will be stopped
                        AlertDialog.Builder builder = new AlertDialog.Builder(SwyxBaseActivity.this);
                        // The dialog is neither cancelable nor closed by outside touches, so OK is
                        // the only way out of it.
                        builder.setTitle(R.string.rooted_device_detected)
                                .setMessage(R.string.app_does_not_support_rooted_devices)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Stop the activity
                                        Process.killProcess(Process.myPid());
                                        SwyxBaseActivity.this.finish();
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                });

    }

    private AppComponent getApplicationComponent() {
        // The cast throws ClassCastException unless the app's application class is
        // SwyxApplication.
        final SwyxApplication swyxApplication = (SwyxApplication) getApplication();
        return swyxApplication.getAppComponent();
    }

    private void handleIntent(Intent intent) {
        log.debug("handleIntents:"+intent.getAction());

        final Uri intentData = intent.getData();
        // Intents without data, such as a plain launcher start, carry no provisioning link and are
        // ignored.
        if (intentData == null) {
            return;
        }

        final String scheme = intentData.getScheme();
        final String host = intentData.getHost();

        if (isSwyxUri(scheme, host)) {
            log.debug("Import Settings with Acme URI: " + intentData);


            // If the link would change nothing in sessionStore, only a toast appears and no
            // dialog, so reopening the same link has no further effect.
            if (!ProvisioningUriParser.differsFromSettings(intentData, sessionStore)) {
                Toast.makeText(this, R.string.settings_not_changed, Toast.LENGTH_SHORT).show();
                return;
            }

            // Settings are applied only when the user taps OK. Cancel or back dismisses the dialog
            // and leaves sessionStore untouched.
            new AlertDialog.Builder(this)
                    .setMessage("Apply the account settings from this link?")
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            applyProvisioningUri(intentData);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    private void applyProvisioningUri(Uri intentData) {
        // The order is: flag the sign-in, write the link's settings into sessionStore, then notify
        // the service, so the intent goes out only after the new settings are stored.
        accountSettings.setSignInClicked(true);

        ProvisioningUriParser.applyUriSettings(intentData, sessionStore);
        log.debug("Account access changed");
        notifyAccountChanged();

        Toast.makeText(this, R.string.settings_changed_reconnecting, Toast.LENGTH_LONG).show();
    }

    private boolean isSwyxUri(String scheme, String host) {
        boolean validSwyxHttpsUri = "https".equalsIgnoreCase(scheme) && "mobile.acme.example".equalsIgnoreCase(host);
        boolean validSwyxUri = "acme".equalsIgnoreCase(scheme) && "import".equalsIgnoreCase(host);
        return validSwyxHttpsUri || validSwyxUri;
    }

    private void notifyAccountChanged() {
        Intent intent = new LoginStateChangedIntent(AccountType.SWYX, LoginState.ACCOUNT_IDENTITY_CHANGED);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, SwyxService.class);
        // From Android O on, background apps may not use startService, so startForegroundService
        // is used; the started service then has to call startForeground shortly afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /* *******************************************************************************************
     * Protected Methods
     * ******************************************************************************************/
    protected void addFragment(int id, Fragment fragment) {
        log.debug("addFragment()");
        // commit() schedules the transaction rather than running it at once, and it throws if
        // called after the activity state has been saved.
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(id, fragment);
        fragmentTransaction.commit();
    }

    protected void releaseWakeLock() {
        try {
            // isHeld is checked because releasing a lock that is not held throws. On any exception
            // the reference is dropped, so later calls start from null.
            if(this.wakeLock != null && this.wakeLock.isHeld()) {
                log.debug("Lock state restore, releasing power wake lock.");
                this.wakeLock.release();
            }
        } catch (Exception e) {
            log.errorWithThrowable("Unable to wakeup with power manager.", e);
            this.wakeLock = null;
        }
    }

    protected void acquireWakeLock() {
        try {
            log.debug("Lock state found, unlocking device by getting power wake lock.");
            final PowerManager powermanager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU on. The lock is acquired without a timeout and stays
            // held until releaseWakeLock runs, which onDestroy does.
            this.wakeLock = powermanager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    SwyxBaseActivity.class.getName() + ":acme");
            this.wakeLock.acquire();
        } catch (Exception e) {
            log.errorWithThrowable("Unable to wakeup.", e);
            // After a failure wakeLock is null, so releaseWakeLock and onDestroy skip it.
            wakeLock = null;
        }
    }

    /* *******************************************************************************************
     * Public Methods
     * ******************************************************************************************/
    public void loadAvatar(ImageView view) {
        // A null view is skipped. Otherwise Glide loads the brand logo from brandLogoProvider, not
        // a contact picture, and ties the request to this activity's lifecycle.
        if(view != null) {
            Glide.with(this)
                .load(brandLogoProvider.getBrandLogo())
                .into((ImageView) view);
        }
    }

    /* *******************************************************************************************
     * Public Methods - Overrides
     * ******************************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before any content is shown, so no frame appears without FLAG_SECURE, which keeps
        // the window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        super.onCreate(savedInstanceState);

        // Get Wakelock on call if enabled in settings.
        if(sessionStore.isPhoneLockStateBeforeCall()) {
            log.debug("Lock state before call " + sessionStore.isPhoneLockStateBeforeCall());
            // The saved flag only matters while a call exists. Example: with the flag true and two
            // call ids, the wake lock is taken; with the flag true and zero ids, the flag is reset
            // so later activities skip this block.
            if(callManager.getCallList().getCallIds().length > 0) {
                log.debug("Lock state overwrite, because call is running.");
                acquireWakeLock();
            } else {
                log.debug("Lock state ignore, no call is running.");
                sessionStore.setPhoneLockStateBeforeCall(false);
            }
        }
        // Runs after the wake-lock step; a link in the launching intent is handled the same way as
        // one delivered later to onNewIntent.
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        log.debug("onDestroy");
        super.onDestroy();
        // Only a held lock is released, so an activity that never acquired one, or whose acquire
        // failed, does nothing here.
        boolean isWakeLockHeld = this.wakeLock != null && this.wakeLock.isHeld();
        if(isWakeLockHeld) {
            releaseWakeLock();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles links that arrive while this activity already exists, for example when it is
        // brought back to the front instead of being recreated.
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        log.debug("onPause");
    }

    @Override
    public void onResume() {
        // Detection repeats on every resume, not only at creation, so returning to any screen runs
        // it again.
        super.onResume();
        // Common check for all activities for rooted device
        checkDeviceRooted();
    }

    @Override
    public ComponentRegistry get() {
        // The first get() builds the registry from this activity and the application component;
        // later calls return the same instance.
        if (activityComponent == null) {
            activityComponent = new ComponentRegistry(this, getApplicationComponent());
        }
        return activityComponent;
    }

    public ComponentRegistry getInjector() {
        // Returns the same object as get(), under a second name for callers.
        return get();
    }

}
