/*
 * Shows one contact's numbers and recent calls on two pager tabs, and hands data and actions to a
 * ContactDetailsPresenter. onCreate injects the presenter, onCreateView inflates a data-binding
 * layout, and onViewCreated attaches this view and passes the details mode. initViews binds the
 * Butterknife views and sets up the pager. onResume then either fetches the contact by key or
 * shows a forwarding number for the search query. Call the setters before the view is created so
 * their values are read at the right step. A selection mode on the recents page shows a panel for
 * bulk deletion.
 */
package com.tallerex.mobile2019.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.contactdetails.presenter.ContactDetailsPresenter;
import com.tallerex.mobile2019.databinding.FragContactDetailsBinding;
import com.tallerex.mobile2019.injection.component.ContactDetailsInjector;
import com.tallerex.mobile2019.model.ContactDetailsMode;
import com.tallerex.mobile2019.model.ContactDetailsViewModel;
import com.tallerex.mobile2019.model.RecylerViewDividerItemDecoration;
import com.tallerex.mobile2019.views.contextmenu.ActionRegistry;
import com.tallerex.mobile2019.views2.ContactDetailsView;

public class ContactDetailsFragment extends ButterknifeInjectedFragment implements ContactDetailsView, TabLayout.OnTabSelectedListener {

    /**
     * Despite its name this holds the presenter. Every lifecycle callback after onCreate
     * dereferences it, so injectDependencies must have filled it first.
     */
    ContactDetailsPresenter viewModel;
    /**
     * Stays UNDEFINED unless setDetailsMode runs. It reaches the presenter only in onViewCreated,
     * so a later change is not forwarded.
     */
    private ContactDetailsMode detailsMode = ContactDetailsMode.UNDEFINED;

    Activity activity;
    /**
     * When this is null, onResume shows a forwarding number for searchQuery instead of fetching a
     * contact.
     */
    private String contactKey;

    private FragContactDetailsBinding binding;
    /**
     * Built fresh in each onCreateContextMenu and read in onContextItemSelected to run the chosen
     * entry.
     */
    private ActionRegistry contextMenuActions;
    /**
     * Page index applied in initViews: 0 is the profile page and 1 the recents page. For example,
     * setInitialTab(1) opens on recents.
     */
    private int initialTab;
    /**
     * Starts empty rather than null, so onResume always passes a string to showForwardingNumber.
     */
    private String searchQuery = "";

    private void injectDependencies() {
        injectDependency(ContactDetailsInjector.class).injectContactDetailsFragment(this);
    }

    @BindView(R.id.cancel_selection_button)
    Button cancelSelectionButton;

    @BindView(R.id.select_all_button)
    Button selectAllButton;

    @BindView(R.id.delete_selection_button)
    AppCompatImageButton deleteSelectionButton;

    @BindView(R.id.delete_recents_panel)
    ViewGroup deleteRecentsPanel;

    @BindView(R.id.contact_details_recents_page)
    RecyclerView mRecentListView;

    @BindView(R.id.contact_details_numbers_list)
    RecyclerView mDetailListView;

    @BindView(R.id.number_recents_tab_layout)
    TabLayout numberRecentsTabLayout;

    @BindView(R.id.number_recents_view_pager)
    ViewPager numberRecentsViewPager;

    /**
     * Creates no pages. Both pages are views that already exist in the inflated layout, looked up
     * by id under rootView.
     */
    private class ContactDetailsPagerAdapter extends PagerAdapter {

        private final View rootView;

        public ContactDetailsPagerAdapter(View rootView) {
            this.rootView = rootView;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getText(R.string.contact_page_profile);
                case 1:
                    return getText(R.string.contact_page_recents);
                default:
                    // Positions other than 0 and 1 fall back to PagerAdapter's default title.
                    return super.getPageTitle(position);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            switch (position) {
                case 0:
                    // Returns the view itself as the page key, which is why isViewFromObject can
                    // compare by identity.
                    return rootView.findViewById(R.id.contact_details_numbers_list);
                case 1:
                    return rootView.findViewById(R.id.contact_details_recents_page);
            }

            // Only positions 0 and 1 are valid, matching getCount of 2.
            throw new IllegalArgumentException();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Confirm deletes the calls, leaves selection, then refreshes the panel. The refresh comes
     * last so it reflects the presenter's state after both calls. Cancel just dismisses the
     * dialog.
     */
    private void showDeleteRecentsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(R.string.recents_delete_dialog_title);
        builder.setMessage(R.string.recents_delete_dialog_message);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                viewModel.deleteCalls();
                viewModel.setRecentsVisible(false);
                updateDeleteRecentsPanel();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.create().show();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        CharSequence title = item.getTitle();
        // Entries are matched by their title text. The method returns true for every item, so each
        // selection counts as handled here.
        contextMenuActions.execute(title.toString());
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectDependencies();

        log.debug("onCreate");

        super.onCreate(savedInstanceState);
    }

    @Override
    public void setDeleteSelectionEnabled(boolean enabled) {
        if (enabled) {
            // Enabled and disabled states differ only by tint and the enabled flag, so a disabled
            // button ignores taps.
            deleteSelectionButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.Swyx_Blue));
            deleteSelectionButton.setEnabled(true);
        } else {
            deleteSelectionButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.Grey30));
            deleteSelectionButton.setEnabled(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_contact_details, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The presenter is released only when the fragment ends. onDestroyView only detaches it,
        // since the view can be recreated while the fragment lives.
        viewModel.release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.detachView(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Only returning to the profile tab (position 0) changes presenter state. Selecting
        // recents does not.
        boolean profilePageSelected = tab.getPosition() == 0;
        if (profilePageSelected) {
            viewModel.setRecentsVisible(false);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so the numbers list offers a context menu only
        // while the fragment is resumed.
        unregisterForContextMenu(mDetailListView);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerForContextMenu(mDetailListView);
        // The view is resumed with the presenter before any data request is made.
        viewModel.resumeView(this);
        // A contact key takes precedence. The search query is used only when no key was set.
        if (contactKey != null) {
            viewModel.fetchContact(contactKey);
        } else {
            viewModel.showForwardingNumber(searchQuery);
        }
    }

    @OnClick({R.id.back_bar_icon, R.id.back_bar_text_screen_name})
    public void backButtonClicked() {
        activity.onBackPressed();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.attachView(this, savedInstanceState);
        viewModel.setDetailsMode(detailsMode);
    }

    public void setContactKey(String contactKey) {
        log.debug("setContactKey: " + contactKey);
        // A null key is ignored, so an earlier key stays in effect.
        if (contactKey != null) {
            this.contactKey = contactKey;
        }
    }

    public void setDetailsMode(ContactDetailsMode contactDetailsMode) {
        detailsMode = contactDetailsMode;
        log.debug("Contact details mode " + detailsMode);
    }

    public void setInitialTab(int i_tab) {
        initialTab = i_tab;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Header and items are cleared so the menu holds only the entries the presenter adds.
        menu.clearHeader();
        menu.clear();

        contextMenuActions = viewModel.createContextMenu(getActivity(), menu);
    }

    @Override
    public void showContactDetails(ContactDetailsViewModel viewModel) {
        binding.setItems(viewModel);
    }

    @Override
    public void initViews() {
        // Binding happens here, not in onCreateView, so every @BindView field stays null until
        // initViews runs.
        ButterKnife.bind(this, binding.getRoot());

        final ContactDetailsPagerAdapter pagerAdapter = new ContactDetailsPagerAdapter(binding.getRoot());
        numberRecentsViewPager.setAdapter(pagerAdapter);
        numberRecentsTabLayout.setTabMode(TabLayout.MODE_FIXED);
        numberRecentsTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        numberRecentsTabLayout.setupWithViewPager(numberRecentsViewPager);
        numberRecentsTabLayout.addOnTabSelectedListener(this);
        // The initial tab is set after setupWithViewPager, so the tab strip follows the chosen
        // page.
        numberRecentsViewPager.setCurrentItem(initialTab);

        mDetailListView.addItemDecoration(new RecylerViewDividerItemDecoration(ContextCompat.getDrawable(getActivity(),R.drawable.recylerview_divider_line)));
        mDetailListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        mRecentListView.addItemDecoration(new RecylerViewDividerItemDecoration(ContextCompat.getDrawable(getActivity(),R.drawable.recylerview_divider_line)));
        mRecentListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        cancelSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setRecentsVisible(false);
                updateDeleteRecentsPanel();
            }
        });

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.selectAll();
            }
        });

        deleteSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteRecentsDialog();
            }
        });

        // Sets the panel's starting visibility from the presenter's current selection mode.
        updateDeleteRecentsPanel();
    }

    @Override
    public void updateDeleteRecentsPanel() {
        // The panel is visible only in selection mode. Otherwise it is GONE and takes no layout
        // space.
        if (viewModel.isSelectionMode()) {
            deleteRecentsPanel.setVisibility(View.VISIBLE);
        } else {
            deleteRecentsPanel.setVisibility(View.GONE);
        }
    }

}
