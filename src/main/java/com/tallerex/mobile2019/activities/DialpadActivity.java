/*
 * Hosts a DialpadFragment for the ContactCallAction passed as a "PARAM_MODE" code. onCreate reads
 * that code from the intent, or from saved state when present, before super.onCreate, so the
 * fragment gets it in onAttachFragment. It then binds the toolbar, registers a receiver for
 * connection-change and quit-all-calls broadcasts, and hands the activity to the
 * ProximitySensorController. The receiver forwards each broadcast to the attached fragment and is
 * unregistered in onDestroy.
 */
package com.tallerex.mobile2019.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.data.entity.intents.QuitAllCallsIntent;
import com.tallerex.mobile2019.fragments.DialpadFragment;
import com.tallerex.mobile2019.injection.component.DialpadInjector;
import com.tallerex.mobile2019.model.ContactCallAction;
import com.tallerex.mobile2019.incall.ProximitySensorController;
import com.tallerex.mobile2019.views2.PlainView;

public class DialpadActivity extends SwyxBaseActivity implements PlainView {

    private static final AppLog LOG = AppLog.forClass(DialpadActivity.class);

    // Private .........................................................................................

    @Inject ProximitySensorController presenter;
    /**
     * Filled by ButterKnife.bind in onCreate, right after setContentView.
     */
    @BindView(R.id.dialpad_toolbar)
    Toolbar settingToolbar;
    /**
     * Set only in onAttachFragment.
     */
    private DialpadFragment fragment;
    /**
     * A single receiver instance serves the activity's whole life, so onDestroy unregisters the
     * same object that onCreate registered.
     */
    private final DialpadReceiver receiver = new DialpadReceiver();
    private ContactCallAction mode = ContactCallAction.UNDEFINED;

    // Public ..........................................................................................

    public static int start(Activity activity, ContactCallAction mode) {
        Intent intent = new Intent(activity, DialpadActivity.class);
        // A null mode is sent as UNDEFINED's code, so onCreate finds an int under "PARAM_MODE"
        // from either starter.
        intent.putExtra("PARAM_MODE", mode == null ? ContactCallAction.UNDEFINED.getCode() : mode.getCode());
        // With FLAG_ACTIVITY_FORWARD_RESULT, the caller's own result target passes on to the
        // dialpad.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(intent);
        // start returns the constant 3726; startForResult returns the request code given to
        // startActivityForResult.
        return 3726;
    }

    public static int startForResult(Activity activity, ContactCallAction mode) {
        Intent intent = new Intent(activity, DialpadActivity.class);
        intent.putExtra("PARAM_MODE", mode == null ? ContactCallAction.UNDEFINED.getCode() : mode.getCode());
        // Request code 4 is returned so that the caller can match it in onActivityResult.
        activity.startActivityForResult(intent, 4);
        return 4;
    }

    // Private Methods .................................................................................

    private void injectDependencies() {
        DialpadInjector injector = get().get(DialpadInjector.class);
        injector.injectDialpadActivity(this);
    }

    // Activity Overridden Methods .....................................................................

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        LOG.debug("onAttachFragment: " + mode + " " + fragment);
        // Other fragments are ignored; a DialpadFragment is kept for the receiver and told the
        // mode read in onCreate.
        if (fragment instanceof DialpadFragment) {
            this.fragment = (DialpadFragment) fragment;
            this.fragment.setDialPadMode(mode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectDependencies();

        if (getIntent() != null) {
            // A missing extra falls back to UNDEFINED's code before fromCode maps it.
            mode = ContactCallAction.fromCode(getIntent().getIntExtra("PARAM_MODE", ContactCallAction.UNDEFINED.getCode()));
        }
        // containsKey guards the saved value, so a bundle without "PARAM_MODE" keeps the intent's
        // mode instead of dropping to UNDEFINED.
        if (savedInstanceState != null && savedInstanceState.containsKey("PARAM_MODE")) {
            mode = ContactCallAction.fromCode(savedInstanceState.getInt("PARAM_MODE", ContactCallAction.UNDEFINED.getCode()));
        }
        // Runs after mode is set, because restored fragments can attach here and onAttachFragment
        // passes the mode on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialpad);
        ButterKnife.bind(this);

        setSupportActionBar(this.settingToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            settingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tallerex.mobile2019.ACTION_CONNECTION_MODIFIED");
        filter.addAction(QuitAllCallsIntent.ACTION);
        // From Android 13 the export flag can be given at registration, and RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps out; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        // The controller receives the activity last, once the mode, toolbar and receiver are
        // ready.
        presenter.onCreate(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; a receiver left registered past onDestroy would
        // leak the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume(this);
    }

    @Override
    public void onPause() {
        // The controller is paused before super.onPause, mirroring onResume, where it runs after
        // super.onResume.
        presenter.onPause(this);
        super.onPause();
    }

    // Inner Classes ...................................................................................

    private class DialpadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before a DialpadFragment attaches are dropped.
            if (fragment != null) {
                fragment.onIntentReceived(context, intent);
            }
        }
    }

    /**
     * Empty because onCreate already binds and configures the toolbar.
     */
    @Override
    public void initViews() {
    }
}
