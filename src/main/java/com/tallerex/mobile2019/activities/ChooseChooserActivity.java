/*
 * Lets the user pick a call-forwarding target from a fixed list of labels. The voicemail choice
 * answers the caller directly with RESULT_OK and a voicemail marker. The contacts, dialpad and
 * favorites choices each start their own chooser in SELECT_FORWARDING mode. Every click ends by
 * finishing this screen. Views are bound after the layout is set, and the brand logo is loaded
 * into the toolbar image.
 */
package com.tallerex.mobile2019.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.injection.component.ChooseChooserInjector;
import com.tallerex.mobile2019.model.ContactCallAction;
import com.tallerex.mobile2019.model.ContactSelectionMode;
import com.tallerex.mobile2019.model.ContactsListMode;

public class ChooseChooserActivity extends SwyxBaseActivity {

    private static final AppLog logger = AppLog.forClass(ChooseChooserActivity.class);

    @BindView(R.id.number_choose_list)
    ListView mListView;

    @BindView(R.id.number_choose_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.number_choose_swyx_logo)
    ImageView mBrandImage;

    private void injectDependencies() {
        getInjector().get(ChooseChooserInjector.class).injectChooseChooserActivity(this);
    }

    /**
     * The clicked label is matched against string resources, so each entry in
     * R.array.number_chooser must equal one of those strings exactly. An entry that matches none
     * simply finishes without setting a result.
     */
    @OnItemClick(R.id.number_choose_list)
    public void numberOptionChoosed(int position, long id) {
        logger.debug("numberOptionChoosed()");
        String selection = mListView.getAdapter().getItem(position).toString();

        if (selection.equals(getString(R.string.voicemail))) {
            final Intent intent = new Intent();
            // The "[voicemail]" marker under PARAMETER_NUMBERCHOOSEN is the whole answer for this
            // choice.
            intent.putExtra("PARAMETER_NUMBERCHOOSEN", "[voicemail]");
            setResult(RESULT_OK, intent);

        } else if (selection.equals(getString(R.string.title_contacts))) {
            // For the chooser branches, no result is set here; the next activity is responsible
            // for the selection.
            ContactChooseActivity.start(this, ContactsListMode.SELECT_FORWARDING);

        } else if (selection.equals(getString(R.string.title_dialpad))) {
            DialpadActivity.start(this, ContactCallAction.SELECT_FORWARDING);

        } else if (selection.equals(getString(R.string.title_favorites))) {
            FavoriteChooseActivity.start(this, ContactSelectionMode.SELECT_FORWARDING);
        }

        // Runs after every branch, including an unmatched label, so one tap always closes this
        // screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate so the injected fields exist during the base
        // class's creation.
        injectDependencies();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_chooser);
        // Binding must follow setContentView so the views exist; a missing required view makes the
        // binding throw.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            // The toolbar's up arrow goes through onBackPressed, which only finishes.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        if (mListView != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.number_chooser));
            mListView.setAdapter(adapter);
        }

        // The logo source comes from brandLogoProvider, and Glide loads it into the bound image
        // view.
        Glide.with(this).load(brandLogoProvider.getBrandLogo()).into(mBrandImage);
    }
}
