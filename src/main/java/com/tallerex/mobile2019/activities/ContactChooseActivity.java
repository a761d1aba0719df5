/*
 * Hosts the contact chooser screen. Static starters put a ContactsListMode into the "paramMode"
 * extra, with null turned into UNDEFINED. onCreate injects the ProximityScreenController, sets the
 * layout, and then hands the controller the activity and any saved state; from there the
 * controller drives the screen through the ContactChooseView methods. Lifecycle callbacks are
 * forwarded to the controller in pairs: onResume with onPause, and saveState with the state that
 * init receives on recreation. initViews needs the layout to be in place, and showContactChooser
 * swaps a ContactChooseFragment into the layout's frame.
 */
package com.tallerex.mobile2019.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.fragments.ContactChooseFragment;
import com.tallerex.mobile2019.fragments.ContactsFragment;
import com.tallerex.mobile2019.injection.component.ContactChooseInjector;
import com.tallerex.mobile2019.model.ContactsListMode;
import com.tallerex.mobile2019.call.ProximityScreenController;
import com.tallerex.mobile2019.views2.ContactChooseView;

/**
 * Hosts a ContactChooseFragment. It forwards lifecycle events to the injected presenter, and the
 * presenter calls back through the ContactChooseView methods below.
 */
public class ContactChooseActivity extends SwyxBaseActivity implements ContactChooseView {
    // Private .........................................................................................

    @BindView(android.R.id.content)
    View rootView;

    /**
     * Filled by ButterKnife in initViews and null before that, so loadBrandImage only has a view
     * to work on after initViews has run.
     */
    @BindView(R.id.frag_contactchoose_swyx_logo)
    ImageView brandview;

    @BindView(R.id.contactchoose_toolbar)
    Toolbar settingToolbar;

    /**
     * Injected by injectDependencies at the start of onCreate; every lifecycle override below
     * dereferences it, so injection has to come first.
     */
    @Inject ProximityScreenController presenter;

    // Public ..........................................................................................

    public static void start(Activity activity, ContactsListMode mode) {
        // FLAG_ACTIVITY_FORWARD_RESULT passes the caller's own result target on, so a result set
        // here goes to whoever started the calling activity rather than to the caller.
        Intent intent = new Intent(activity, ContactChooseActivity.class);
        intent.putExtra("paramMode", mode == null ? ContactsListMode.UNDEFINED : mode);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(intent);
    }

    /**
     * Uses the same extra as start but without the forward-result flag, for callers that hold only
     * a Context.
     */
    public static void startFromContext(Context context, ContactsListMode mode) {
        Intent intent = new Intent(context, ContactChooseActivity.class);
        intent.putExtra("paramMode", mode == null ? ContactsListMode.UNDEFINED : mode);
        context.startActivity(intent);
    }

    /**
     * Request code 3 is what the caller sees in onActivityResult for this screen.
     */
    public static void startForResult(Activity activity, ContactsListMode mode) {
        Intent intent = new Intent(activity, ContactChooseActivity.class);
        intent.putExtra("paramMode", mode == null ? ContactsListMode.UNDEFINED : mode);
        activity.startActivityForResult(intent, 3);
    }

    // Activity Overridden Methods .....................................................................

    @Override
    public void finish() {
        // The controller's check runs on every call to finish, including the ones from
        // onBackPressed and the toolbar's up arrow, and it runs before the framework finish.
        presenter.checkFinishing();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish is called directly, which routes through
        // presenter.checkFinishing in the override above.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so presenter is non-null before init below and
        // before any other override can be reached.
        injectDependencies();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_choose);
        // Runs after setContentView, so the views that initViews binds already exist;
        // savedInstanceState holds what saveState wrote, or is null on a fresh start.
        this.presenter.init(this, savedInstanceState);
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, mirroring onResume, where the controller is called
        // after super.onResume.
        presenter.unregisterProximityListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The controller adds its own entries after the framework has filled the bundle; they come
        // back through init when the activity is recreated.
        presenter.saveState(savedInstanceState);
    }

    // Setup Methods ...................................................................................

    @Override
    public void initViews() {
        // ButterKnife.bind throws if a required view such as the toolbar or the brand image is
        // missing, so it must follow setContentView.
        ButterKnife.bind(this);

        // The toolbar becomes the support action bar; if no action bar results, the null check
        // skips the up-navigation setup.
        setSupportActionBar(this.settingToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            // The up arrow is handled like the back button, so it also ends in finish and
            // checkFinishing.
            settingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void injectDependencies() {
        // The injector is looked up by its class and fills the presenter field of this activity.
        ContactChooseInjector injector = get().get(ContactChooseInjector.class);
        injector.injectContactChooseActivity(this);
    }

    // ContactChooseView Methods .......................................................................

    @Override
    public void loadBrandImage() {
        // Reloads the brand image.
        loadAvatar(brandview);
    }

    @Override
    public void showContactChooser(ContactsListMode mode) {
        // replace removes any fragment already in activity_contactchoose_frame, so calling this
        // again swaps in a fresh chooser instead of stacking a second one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ContactsFragment rightFragment = ContactChooseFragment.newInstance(mode);
        // Tagged with ContactsFragment's simple name, not ContactChooseFragment's, so lookups by
        // tag must use that name.
        transaction.replace(R.id.activity_contactchoose_frame, rightFragment, ContactsFragment.class.getSimpleName());
        // commit is asynchronous, so the fragment appears once the pending transaction runs;
        // committing after state has been saved throws IllegalStateException.
        transaction.commit();
    }

    @Override
    public void hideSoftKeyboard() {
        // Changes only the window's soft input mode to always hidden, and that mode stays in
        // effect for later focus changes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
