/*
 * Shows a static privacy layout. Each time the activity finishes, it launches the other activity
 * with an undefined tab. Dependencies are injected before super.onCreate.
 */
package com.tallerex.mobile2019.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.injection.component.PrivacyInjector;
import com.tallerex.mobile2019.config.TabType;

public class PrivacyActivity extends SwyxBaseActivity {

    private void injectDependencies() {
        get().get(PrivacyInjector.class).injectActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including a back press, so leaving this screen always opens that
        // activity.
        SwyxActivity.launch(this, TabType.UNDEFINED, null);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        injectDependencies();

        // Base
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
    }
}
