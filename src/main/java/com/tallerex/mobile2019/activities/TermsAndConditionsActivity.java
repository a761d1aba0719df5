/*
 * Activity that shows the terms and conditions layout. Injection runs before super.onCreate, and
 * closing the activity launches SwyxActivity with an undefined tab, so leaving the terms screen
 * goes back to the main screen.
 */
package com.tallerex.mobile2019.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.config.TabType;
import com.tallerex.mobile2019.injection.component.TermsInjector;

public class TermsAndConditionsActivity extends SwyxBaseActivity {

    private void injectComponent() {
        get().get(TermsInjector.class).injectActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the main activity is launched while this one is already
        // finishing.
        SwyxActivity.launch(this, TabType.UNDEFINED, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injected fields are set before the base class onCreate runs.
        injectComponent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        ButterKnife.bind(this);
    }
}
