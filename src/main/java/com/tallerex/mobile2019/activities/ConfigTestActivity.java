/*
 * Shows whether this app's notifications, runtime permissions and battery-optimization exemption
 * are in place, using checkboxes, with links that open the matching system settings pages.
 * refreshStatus reads the notification channels (API 26 and up only), the permission grants and
 * the battery exemption (API 23 and up only). It logs these values, sets the checkboxes, and then
 * attaches the link listeners. onCreate runs it once after fetching the two system services, and
 * onResume runs it again, so returning from a settings page shows the new state.
 */
package com.tallerex.mobile2019.activities;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;

public class ConfigTestActivity extends AppCompatActivity {

    private static final AppLog logger = AppLog.forClass(ConfigTestActivity.class);
    /**
     * Fetched in onCreate before the first refreshStatus; it is null until then.
     */
    private NotificationManager notificationManager;
    /**
     * Also fetched in onCreate; the battery checks and the battery link rely on it.
     */
    private PowerManager powerManager;

    @BindView(R.id.config_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.config_notifications_container)
    LinearLayout mNotificationContainer;

    @BindView(R.id.config_battery_container)
    LinearLayout mBatteryContainer;

    @BindView(R.id.tvNotificationsLink)
    TextView mNotificationLink;

    @BindView(R.id.tvPermissionsLink)
    TextView mPermissionLink;

    @BindView(R.id.tvBatteryLink)
    TextView mBatteryLink;

    @BindView(R.id.tvNotificationsGeneral)
    TextView mNotificationGeneral;

    @BindView(R.id.tvNotificationsSticky)
    TextView mNotificationSticky;

    @BindView(R.id.tvNotificationsIncomingCalls)
    TextView mNotificationIncomingCalls;

    @BindView(R.id.tvNotificationsCalls)
    TextView mNotificationCalls;

    @BindView(R.id.tvNotificationsChat)
    TextView mNotificationChat;

    @BindView(R.id.cbNotificationsGeneral)
    CheckBox cbNotificationGeneral;

    @BindView(R.id.cbNotificationsIncomingCalls)
    CheckBox cbNotificationsIncomingCalls;

    @BindView(R.id.cbNotificationsCalls)
    CheckBox cbNotificationsCalls;

    @BindView(R.id.cbNotificationsSticky)
    CheckBox cbNotificationsSticky;

    @BindView(R.id.cbNotificationsChat)
    CheckBox cbNotificationsChat;

    @BindView(R.id.cbPermissionMicrophone)
    CheckBox cbPermissionMicrophone;

    @BindView(R.id.cbPermissionPhoneBook)
    CheckBox cbPermissionPhoneBook;

    @BindView(R.id.cbPermissionStorage)
    CheckBox cbPermissionStorage;

    @BindView(R.id.cbPermissionDevicePhone)
    CheckBox cbPermissionDevicePhone;

    @BindView(R.id.cbConfigBattery)
    CheckBox cbConfigBattery;

    @BindView(R.id.tvPermissionMicrophone)
    TextView mPermissionMicrophone;

    @BindView(R.id.tvPermissionPhoneBook)
    TextView mPermissionPhoneBook;

    @BindView(R.id.tvPermissionStorage)
    TextView mPermissionStorage;

    @BindView(R.id.tvPermissionDevicePhone)
    TextView mPermissionDevicePhone;


    /**
     * Logs the exemption state and whether the battery permission is granted, then shows the
     * battery section only on API 23 and up. Below that level, isIgnoringBatteryOptimizations does
     * not exist, so the section is hidden.
     */
    private void updateBatteryStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            logger.info("battery power - " + powerManager.isIgnoringBatteryOptimizations(getPackageName()));
            logger.info("battery permission - " +
                    (PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)));
        }

        logger.info("package  - " + getPackageName());

        mBatteryContainer.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.VISIBLE : View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checked means the app is already exempt from battery optimization.
            boolean isBatteryOn = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            cbConfigBattery.setChecked(isBatteryOn);
        }
    }

    /**
     * Hidden below API 26, where notification channels do not exist; otherwise the general
     * checkbox follows areNotificationsEnabled.
     */
    private void updateNotificationStatus() {
        mNotificationContainer.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.VISIBLE : View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean enabled = notificationManager.areNotificationsEnabled();
            cbNotificationGeneral.setChecked(enabled);
            // Checks four channel ids. A channel counts as on unless its importance is
            // IMPORTANCE_NONE. A channel missing from the list leaves its checkbox in its previous
            // state.
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                logger.warn("channel - " + channel.getName() + " , importance  " + channel.getImportance());
                logger.warn("channel - " + channel.getId() + " , name  " + channel.getName() + " group " + channel.getGroup());

                // "swyx_channel_calls" further down is the channel that CallActivity posts its
                // running-call notification to.
                if (channel.getId().equals("swyx_channel")) {
                    cbNotificationsSticky.setChecked(channel.getImportance() != NotificationManager.IMPORTANCE_NONE);
                }
                if (channel.getId().equals("swyx_channel_incoming_calls")) {
                    cbNotificationsIncomingCalls.setChecked(channel.getImportance() != NotificationManager.IMPORTANCE_NONE);
                }
                if (channel.getId().equals("swyx_channel_calls")) {
                    cbNotificationsCalls.setChecked(channel.getImportance() != NotificationManager.IMPORTANCE_NONE);
                }

                if (channel.getId().equals("swyx_channel_chat")) {
                    cbNotificationsChat.setChecked(channel.getImportance() != NotificationManager.IMPORTANCE_NONE);
                }
            }
        }
    }

    /**
     * Logs each grant on its own, but the checkboxes combine some of them.
     */
    private void updatePermissionStatus() {
        logger.info("permission audio - " + (PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.RECORD_AUDIO)));
        logger.info("permission contacts - " + (PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.READ_CONTACTS)));

        logger.info("permission storage read - " + (PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)));
        logger.info("permission storage write - " + (PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        logger.info("permission phone - " + (PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.READ_PHONE_STATE)));
        logger.info("permission sip - " + (PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.USE_SIP)));
        logger.info("permission call - " + (PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.CALL_PHONE)));


        cbPermissionMicrophone.setChecked(PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.RECORD_AUDIO));
        cbPermissionPhoneBook.setChecked(PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.READ_CONTACTS));
        // Both storage grants are needed: for example, read granted with write denied leaves the
        // box unchecked.
        cbPermissionStorage.setChecked(PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // All three of phone state, call and SIP must be granted; one denial unchecks the box.
        cbPermissionDevicePhone.setChecked(PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                && PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.CALL_PHONE)
                && PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.USE_SIP));
    }

    private void navigateBack(View v) {
        onBackPressed();
    }

    /**
     * Opens this app's notification settings page, which is named by package through
     * EXTRA_APP_PACKAGE.
     */
    private void openNotificationSettings(View v) {
        startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
        );
    }

    /**
     * The "package:" URI points the details page at this app; the user can change permissions
     * there.
     */
    private void openAppSettings(View v) {
        final Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));

        startActivity(intent);
    }


    /**
     * Picks the target from the current exemption state, read again at click time instead of from
     * the checkbox.
     */
    private void openBatterySettings(View v) {
        boolean isBatteryOn = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        // When the app is already exempt, it opens the app details page, where the exemption can
        // be turned off.
        if (isBatteryOn) {
            //show how to turn it off, in the settings
            final Intent intent = new Intent();

            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));

            startActivity(intent);
        } else {
            //show how to turn it on for this app
            final Intent intent = new Intent();

            // When the app is not exempt, it asks the system to exempt this package.
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));

            startActivity(intent);
        }

    }

    /**
     * Runs on every refresh; each call replaces the previous listener, so listeners do not pile
     * up.
     */
    private void bindClickListeners() {
        mNotificationLink.setOnClickListener((v) -> openNotificationSettings(v));
        mPermissionLink.setOnClickListener((v) -> openAppSettings(v));
        mBatteryLink.setOnClickListener((v) -> openBatterySettings(v));
    }

    /**
     * Order matters only for the log output; each update reads live system state on its own.
     */
    private void refreshStatus() {
        updateNotificationStatus();
        updatePermissionStatus();
        updateBatteryStatus();
        bindClickListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_test);

        // Binding follows setContentView so the required views exist.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            mToolbar.setNavigationOnClickListener((v -> navigateBack(v)));
        }

        // Both services must be in place before refreshStatus, because the update methods
        // dereference them.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        refreshStatus();
    }

    @Override
    protected void onResume() {
        // Picks up changes the user made in the system settings pages opened from this screen.
        super.onResume();
        refreshStatus();
    }
}
