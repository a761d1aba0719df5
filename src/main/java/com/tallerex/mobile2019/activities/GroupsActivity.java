/*
 * Shows the names of the groups the contact-list presenter supplies, in a plain single-line list.
 * onCreate injects dependencies, inflates the layout and then attaches the presenter, which calls
 * back into initViews and showGroups. onDestroy detaches it.
 */
package com.tallerex.mobile2019.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.injection.component.GroupsInjector;
import com.tallerex.mobile2019.presenter.contactlist.ContactListPresenter;
import com.tallerex.mobile2019.config.Group;
import com.tallerex.mobile2019.views2.GroupsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists group names. The toolbar and list are looked up when the presenter calls initViews, not in
 * onCreate.
 */
public class GroupsActivity extends SwyxBaseActivity implements GroupsView {

    @BindView(android.R.id.content)
    View mRootView;

    private Toolbar toolbar;

    private ListView listView;

    ContactListPresenter presenter;

    /**
     * Both lookups need setContentView to have run, otherwise they return null.
     */
    private void findViews() {
        toolbar = findViewById(R.id.activity_groups_toolbar);
        listView = findViewById(R.id.activity_groups_list_view);
    }

    private void injectDependencies() {
        get().get(GroupsInjector.class).injectActivity(this);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The up arrow finishes the activity directly instead of going through
                    // onBackPressed.
                    finish();
                }
            });
        }
    }

    @Override
    public void showGroups(final List<Group> contacts) {
        final List<String> groupNames = new ArrayList<>();
        for (final Group group : contacts) {
            // Skips the group whose id is 1 and keeps input order. For example, ids 1, 5 and 7
            // give the names of 5 and 7 only.
            if (group.getGroupId() != 1) {
                groupNames.add(group.getGroupName());
            }
        }
        // Each call builds a new adapter that replaces the previous list. listView must already be
        // set by initViews.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, groupNames);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        injectDependencies();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        // Attaching after setContentView lets the initViews callback find the toolbar and the
        // list.
        presenter.attach(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void initViews() {
        findViews();
        setupToolbar();
    }
}
