/*
 * onCreate injects the presenter, sets the layout and attaches the presenter with the saved state.
 * From then on the presenter drives the screen through the DefaultNumbersView methods: bindView is
 * called again on every resume, and detach is called on destroy. initViews has to run before
 * setEnabled or showNumbers, since both use views it looks up. Each showNumbers call replaces the
 * list's adapter with a new NumbersAdapter. A row tap stores that row's display name as the
 * outgoing number in AppSettings, and both row taps and switch changes redraw the rows.
 */
package com.tallerex.mobile2019.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.config.AnnouncementMode;
import com.tallerex.mobile2019.config.Numbers;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.injection.component.DefaultNumbersInjector;
import com.tallerex.mobile2019.presenter.visibility.PresenceVisibilityPresenter;
import com.tallerex.mobile2019.views2.DefaultNumbersView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists Numbers entries, with a switch tied to the presenter's visibility setting. Its views are
 * found by id, not bound.
 */
public class DefaultNumbersActivity extends SwyxBaseActivity implements DefaultNumbersView {

    // Private .........................................................................................

    private NumbersAdapter adapter;

    /**
     * Null until bindViews runs inside initViews.
     */
    private ListView   numberList;

    /**
     * Used by setEnabled and by the listener set in bindViews; it is null before initViews runs.
     */
    private Switch hideNumberSwitch;

    @Inject PresenceVisibilityPresenter presenter;

    // Private Methods .................................................................................

    private void setupToolbar() {
        // The toolbar is looked up here rather than kept in a field; its up arrow calls finish
        // directly, without going through onBackPressed.
        Toolbar toolbar = findViewById(R.id.activity_numbers_toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void bindViews() {
        hideNumberSwitch = findViewById(R.id.hide_number);
        numberList = findViewById(R.id.activity_number_list_view);

        hideNumberSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setVisibility(isChecked);
                // The adapter is null until showNumbers has run at least once.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void injectDependencies() {
        DefaultNumbersInjector injector = get().get(DefaultNumbersInjector.class);
        injector.injectActivity(this);
    }

    // DefaultNumbersView Methods ............................................................................

    @Override
    public void setEnabled(boolean enabled) {
        // If enabled differs from the current state, the listener from bindViews fires and passes
        // the value to presenter.setVisibility; setting the same state again fires nothing.
        hideNumberSwitch.setChecked(enabled);
    }

    @Override
    public void showNumbers(List<Numbers> items) {
        // A fresh adapter is built on every call; the inherited contactStore field is the
        // AppSettings that the rows read and write.
        adapter = new NumbersAdapter(items, this, contactStore);
        numberList.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        // Both steps look up views, so they depend on the layout set in onCreate.
        setupToolbar();
        bindViews();
    }

    @Override
    public void showLoadingIndicator() {
    }

    // Activity Overridden Methods .....................................................................

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so presenter is set before attach below.
        injectDependencies();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outgoing_number);
        // Attached after setContentView, so the lookups in initViews find the layout's views.
        presenter.attach(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // bindView runs on every resume, while attach and detach bracket the whole lifetime of the
        // activity.
        presenter.bindView(this);
    }

    /**
     * Row adapter for profiles. Rows can be clicked only while settings.getHideCallerIdMode() is not
     * AnnouncementMode.ALWAYS.
     */
    public class NumbersAdapter extends ArrayAdapter<Numbers> {

        // Private .....................................................................................

        private final AppSettings settings;
        private final Context context;
        private final List<Numbers> numbers;


        // Public ......................................................................................


        public NumbersAdapter(List<Numbers> profiles, Context context, AppSettings settings) {
            // super gets the caller's list, which ArrayAdapter uses for getCount, while rows are
            // read from the copy in numbers; both start with the same entries.
            super(context, R.layout.deafult_numbers_item, profiles);
            this.numbers = new ArrayList<>(profiles);
            this.context = context;
            this.settings = settings;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final Numbers profile = numbers.get(position);

            // A recycled row is reused, and every branch below resets its text, listener, enabled
            // state and colours, so nothing from the row's earlier position carries over.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.deafult_numbers_item, parent, false);
            }
            TextView numberText = convertView.findViewById(R.id.internal_number_value);
            TextView groupLabel = convertView.findViewById(R.id.group_label);
            ImageView selectedMark = convertView.findViewById(R.id.selected_mark);

            // The display name serves as the row's number text, the value for the check-mark
            // comparison and the value stored on click.
            numberText.setText(profile.getDisplayName());

            // The second label stays empty when the entry's avatar URL equals the login username;
            // otherwise it shows that URL.
            if (settings.getLoginUsername().equals(profile.getAvatarUrl())) {
                groupLabel.setText("");
            } else {
                groupLabel.setText(profile.getAvatarUrl());
            }

            // The check mark goes on the row whose display name equals settings.getOutgoingNumber().
            selectedMark.setVisibility(profile.getDisplayName().equals(settings.getOutgoingNumber())?View.VISIBLE:View.INVISIBLE);

            // Any mode other than ALWAYS leaves rows selectable. Under ALWAYS every row is drawn
            // grey and its click listener is removed, so the outgoing number cannot be changed
            // from this list.
            if (settings.getHideCallerIdMode() != AnnouncementMode.ALWAYS) {
                convertView.setEnabled(true);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with outgoing number "201" and rows "200" and "201", only the
                        // second row is marked; tapping "200" stores "200", and
                        // notifyDataSetChanged redraws so the mark moves to the first row.
                        settings.setOutgoingNumber(profile.getDisplayName());
                        NumbersAdapter.this.notifyDataSetChanged();
                    }
                });
                convertView.setBackgroundResource(R.color.White);
                numberText.setTextColor(ContextCompat.getColor(context, R.color.Black));
                selectedMark.setColorFilter(ContextCompat.getColor(context, R.color.Swyx_Blue));
            } else {
                convertView.setEnabled(false);
                // The listener is cleared because a recycled convertView may still carry one from
                // an earlier enabled pass.
                convertView.setOnClickListener(null);
                convertView.setBackgroundResource(R.color.Grey06);
                numberText.setTextColor(ContextCompat.getColor(context, R.color.Grey80));
                selectedMark.setColorFilter(ContextCompat.getColor(context, R.color.Grey80));
            }

            return convertView;
        }

    }
}
