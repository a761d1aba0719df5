/*
 * Shows the details of one recent call. The call travels as a Serializable intent extra under
 * PARAM_CALL, and onCreate reads it before super.onCreate. Fragments attached during creation can
 * then be handed the call. A CallDetailsFragment receives the call plus the account's image URI
 * and presence state. onSaveInstanceState stores the call again under the same key.
 */
package com.tallerex.mobile2019.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.fragments.CallDetailsFragment;
import com.tallerex.mobile2019.injection.component.CallDetailsInjector;

public class CallDetailsActivity extends SwyxBaseActivity {

    private static final AppLog logger = AppLog.forClass(ContactDetailsActivity.class);

    /**
     * Stays null until onCreate reads the intent extra; onAttachFragment relies on it being set.
     */
    private RecentCall call = null;

    private void injectDependencies() {
        CallDetailsInjector callDetailsInjector = getInjector().get(CallDetailsInjector.class);
        callDetailsInjector.injectCallDetailsActivity(this);
    }

    /**
     * A small launch helper: the call is stored as a Serializable extra, and onCreate reads it
     * back with a cast to RecentCall.
     */
    public static class CallDetailsStarter {

        public void start(Activity activity, RecentCall call) {
            final Intent intent = new Intent(activity, CallDetailsActivity.class);
            intent.putExtra(PARAM_CALL, call);
            activity.startActivity(intent);
        }
    }

    private static final String PARAM_CALL = "PARAM_CALL";

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The call must already be set, because this log line dereferences it; onCreate assigns it
        // before super.onCreate, which can attach restored fragments.
        logger.debug("onAttachFragment: " + call.toString());

        // Any other kind of fragment is only logged and gets no data.
        if (fragment instanceof CallDetailsFragment) {
            CallDetailsFragment callDetailsFragment = (CallDetailsFragment) fragment;
            callDetailsFragment.setRecentCall(call);
            callDetailsFragment.updatePresence(accountSettings.getImageUri(), accountSettings.getPresenceState());
        }

        logger.debug("onAttachFragment done");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("onCreate: " + getIntent());

        injectDependencies();

        // Read before super.onCreate so that fragments reattached during creation already see the
        // call in onAttachFragment.
        if (getIntent() != null) {
            call = (RecentCall) getIntent().getSerializableExtra(PARAM_CALL);
        }

        if (savedInstanceState != null) {
            call = (RecentCall) getIntent().getSerializableExtra(PARAM_CALL);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_details);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that the starter uses.
        outState.putSerializable(PARAM_CALL, call);
    }
}
