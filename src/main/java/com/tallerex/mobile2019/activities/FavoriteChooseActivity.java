/*
 * Hosts a fragment for choosing favorites in a given contact selection mode, and passes app-wide
 * change broadcasts on to that fragment. The mode comes in as an int code in the launch intent.
 * After recreation the saved-state value overrides it, and onSaveInstanceState writes it back
 * under the same key. onCreate registers a receiver for user, connection, favorites and contacts
 * change actions, and onDestroy unregisters it. While the receiver is registered, each broadcast
 * goes to the current fragment. The injected presenter is initialized last in onCreate, and pause
 * and resume are delegated to it.
 */
package com.tallerex.mobile2019.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.data.entity.intents.ContactsModifiedIntent;
import com.tallerex.mobile2019.data.entity.intents.FavoritesModifiedIntent;
import com.tallerex.mobile2019.data.entity.intents.UserModifiedIntent;
import com.tallerex.mobile2019.fragments.ChooseFavoritesFragment;
import com.tallerex.mobile2019.fragments.FavoritesFragment;
import com.tallerex.mobile2019.injection.component.FavoritesInjector;
import com.tallerex.mobile2019.model.ContactSelectionMode;
import com.tallerex.mobile2019.favorites3.ProximitySensorListener;
import com.tallerex.mobile2019.views2.FavoriteChooseView;

public class FavoriteChooseActivity extends SwyxBaseActivity implements FavoriteChooseView {

    private static final AppLog logger = AppLog.forClass(FavoriteChooseActivity.class);
    /**
     * One key serves both as the intent extra and as the saved-state bundle entry, so the launch
     * helpers, onCreate and onSaveInstanceState stay in step.
     */
    private static final String PARAM_MODE = "PARAM_MODE";

    @BindView(R.id.favoritechoose_swyx_logo)
    ImageView brandview;

    @BindView(R.id.favoritechoose_toolbar)
    Toolbar settingToolbar;

    /**
     * Set by injectDependencies, which onCreate runs first, before onPause and onResume can use
     * it.
     */
    ProximitySensorListener presenter;

    private final ChooseReceiver chooseReceiver = new ChooseReceiver();
    /**
     * Null until onCreate either adds a new fragment or finds the restored one; the receiver skips
     * forwarding while it is null.
     */
    private FavoritesFragment favoritesFragment = null;
    /**
     * Starts as UNDEFINED, so the activity still has a mode when neither the intent nor the bundle
     * supplies one.
     */
    private ContactSelectionMode mode = ContactSelectionMode.UNDEFINED;

    /**
     * Starts the screen without asking for a result, sending a null mode as the UNDEFINED code.
     * FLAG_ACTIVITY_FORWARD_RESULT hands the caller's own result target on to this activity, so a
     * result set here reaches whoever started the caller for a result.
     */
    public static void start(final Activity activity,
            final ContactSelectionMode mode) {
        logger.debug("startForResult()");
        final Intent intent = new Intent(activity, FavoriteChooseActivity.class);
        intent.putExtra(PARAM_MODE, mode != null ? mode.getCode()
                : ContactSelectionMode.UNDEFINED.getCode());
        intent.addFlags(
                Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(intent);
    }

    private void injectDependencies() {
        get().get(FavoritesInjector.class).injectFavoriteChooseActivity(this);
    }

    /**
     * Like start, except this activity becomes the result target itself under request code 2. The
     * caller then receives the cancelled result set on back press in its onActivityResult.
     */
    public static void startForResult(final Activity activity,
            final ContactSelectionMode mode) {
        logger.debug("startForResult()");
        final Intent intent = new Intent(activity, FavoriteChooseActivity.class);
        intent.putExtra(PARAM_MODE, mode != null ? mode.getCode()
                : ContactSelectionMode.UNDEFINED.getCode());
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        logger.debug("onBackPressed()");
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("onCreate()");
        // The intent is read first and the bundle second, so after recreation the saved code wins
        // over the launch extra.
        if (getIntent() != null) {
            mode = ContactSelectionMode
                    .fromCode(getIntent().getIntExtra(PARAM_MODE,
                            ContactSelectionMode.UNDEFINED.getCode()));
        }
        if (savedInstanceState != null) {
            mode = ContactSelectionMode.fromCode(savedInstanceState.getInt(PARAM_MODE,
                    ContactSelectionMode.UNDEFINED.getCode()));
        }

        // Injection runs before super.onCreate so the presenter exists by the time lifecycle
        // callbacks start.
        injectDependencies();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_choose);
        // Must follow setContentView, because the generated binding looks up the logo and toolbar
        // in the inflated layout.
        ButterKnife.bind(this);

        setSupportActionBar(settingToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            // The toolbar's up arrow takes the same path as the system back button, including the
            // cancelled result.
            settingToolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    onBackPressed();
                }
            });
        }

        // Four actions are registered: three come from the intent classes' ACTION constants, and
        // the connection one is given as a literal.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UserModifiedIntent.ACTION);
        intentFilter.addAction("com.tallerex.mobile2019.ACTION_CONNECTION_MODIFIED");
        intentFilter.addAction(FavoritesModifiedIntent.ACTION);
        intentFilter.addAction(ContactsModifiedIntent.ACTION);
        registerReceiver(chooseReceiver, intentFilter);

        // The fragment is only added on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would create a duplicate, so it is looked up instead.
        if (savedInstanceState == null) {
            favoritesFragment = ChooseFavoritesFragment.newInstance(mode);
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(
                    R.id.activity_frame, favoritesFragment,
                    ChooseFavoritesFragment.class.getSimpleName());
            fragmentTransaction.commit();
        } else {
            favoritesFragment = (FavoritesFragment) getSupportFragmentManager()
                    .findFragmentByTag(ChooseFavoritesFragment.class.getSimpleName());
        }
        // Runs after the fragment is in place and receives the same saved state used above.
        presenter.initialize(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        logger.debug("onDestroy()");
        // The receiver is removed before base teardown.
        unregisterReceiver(chooseReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        presenter.pause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.debug("onResume()");
        // Keeps the soft keyboard hidden each time the screen comes back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        loadAvatar(brandview);
        presenter.resume(this);
    }

    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // A null mode is not stored. On recreation the bundle lookup then falls back to the
        // UNDEFINED code, which replaces the intent value read just before it.
        if (mode != null) {
            savedInstanceState.putInt(PARAM_MODE, mode.getCode());
        }
    }

    /**
     * Forwards every matching broadcast unchanged to favoritesFragment; it holds no state of its
     * own.
     */
    private class ChooseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            logger.debug("onReceive()" + intent.getAction());
            if (favoritesFragment != null) {
                favoritesFragment.onIntentReceived(context, intent);
            }
        }
    }

    /**
     * Empty, because the views are set up directly in onCreate.
     */
    @Override
    public void initViews() {
    }
}
