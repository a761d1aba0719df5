/*
 * A UserProfilePresenter drives this profile settings screen: the fragment attaches it in
 * onViewCreated, resumes it in onResume, detaches it in onDestroyView and reports destruction in
 * onDestroy. The layout is inflated through data binding. ButterKnife binds the slogan EditText
 * only in initViews, so any method that touches userMessageText needs that call first. Each edit
 * passes the slogan text to the presenter. It is committed with updateSelfMessage on pause, and
 * also when a layout pass finds the soft keyboard closed after it was open.
 */
package com.tallerex.mobile2019.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.databinding.ProfileSettingsBaseBinding;
import com.tallerex.mobile2019.injection.component.ProfileInjector;
import com.tallerex.mobile2019.model.UserProfileViewModel;
import com.tallerex.mobile2019.presenter.profile.UserProfilePresenter;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.views2.ProfileSettingsView;

public class ProfileFragment extends InjectedFragment implements ProfileSettingsView {

    private static final AppLog logger = AppLog.forClass(ProfileFragment.class);

    @BindView(R.id.profile_slogan_input)
    EditText userMessageText;

    private ProfileSettingsBaseBinding binding;

    /**
     * Expected to be set by injectFragment in onCreate; nothing here assigns it.
     */
    UserProfilePresenter presenter;

    @Override
    public boolean hasStoragePermissions() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            result = (readPermission == PackageManager.PERMISSION_GRANTED) && (writePermission == PackageManager.PERMISSION_GRANTED);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("onCreate(): " + savedInstanceState);
        injectDependency(ProfileInjector.class).injectFragment(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestStoragePermissions() {
        logger.debug("Request READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE permissions");
        // Request code 1 is the value onRequestPermissionsResult checks for.
        requestPermissions(new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.debug("onCreateView(): " + savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_profile, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        logger.debug("onDestroy()");
        super.onDestroy();

        presenter.onProxyDestroyed();
    }

    @Override
    public void onDestroyView() {
        logger.debug("onDestroyView()");
        super.onDestroyView();
        presenter.detach(this);

        // The listener was registered on this EditText's observer in showProfileSettings, so it is removed
        // here.
        userMessageText.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        // Reset so that a recreated view registers the listener again in showProfileSettings.
        layoutListenerAdded = false;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this, binding.getRoot());
    }

    @Override
    public void onPause() {
        logger.debug("onPause()");
        super.onPause();
        // Commits the slogan text on every pause, whether or not the keyboard listener already
        // did.
        presenter.updateSelfMessage(userMessageText.getText().toString());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1)
        {
            // Only the first result, for READ_EXTERNAL_STORAGE, decides between picking an image
            // and the denial path; an empty result array counts as denied.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                presenter.pickProfileImage();
            } else {
                presenter.onStoragePermissionDenied();
            }
        }
    }

    @Override
    public void onResume() {
        logger.debug("onResume()");
        super.onResume();
        presenter.resume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveViewState(outState);
    }

    @OnTextChanged(value = R.id.profile_slogan_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterStatusTextChanged(Editable editable) {
        presenter.updateTemporaryUserMessage(userMessageText.getText().toString());
    }

    @Override
    public void showImageUploadError() {
        Toast.makeText(getActivity(), R.string.profile_image_upload_error, Toast.LENGTH_LONG).show();
    }

    @OnTextChanged(value = R.id.profile_slogan_input, callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
    public void beforeStatusTextChanged(Editable s) {
        presenter.checkStatusLength(userMessageText.getText().toString());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        logger.debug("onViewCreated(): " + savedInstanceState);
        super.onViewCreated(view, savedInstanceState);

        presenter.attach(this, savedInstanceState);
    }

    /**
     * Set in showProfileSettings and cleared in onDestroyView, so the layout listener is
     * registered at most once per view.
     */
    private boolean layoutListenerAdded = false;

    @Override
    public void showProfileSettings(UserProfileViewModel viewModel) {
        logger.debug("configure layout");

        binding.setProfileSettings(viewModel);

        // The flag ensures the global layout listener is added only once, however often showProfileSettings
        // runs.
        if (!layoutListenerAdded)
        {
            userMessageText.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            layoutListenerAdded = true;
        }
    }

    /**
     * Assigned at construction, so it is non-null when showProfileSettings registers it; it reads
     * userMessageText, which must still be bound when a layout pass runs.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            final View rootView = userMessageText.getRootView();

            boolean keyboardVisible = isKeyboardVisible(rootView);
            if (keyboardVisible) {
                presenter.setMessageVisible(true);
            } else {
                logger.debug("keyboard hidden");
                // If isMessageVisible returns what setMessageVisible last set, the text is
                // committed on one pass after the keyboard closes, not on every later layout.
                if (presenter.isMessageVisible()) {
                    presenter.updateSelfMessage(userMessageText.getText().toString());
                    presenter.setMessageVisible(false);
                }
            }
        }

        // Example: at density 2.75 the threshold is 275 px; a root bottom of 2400 and a frame
        // bottom of 1500 differ by 900 px, so the keyboard counts as visible, while a 120 px gap
        // does not.
        private boolean isKeyboardVisible(View rootView)
        {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);

            DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
            int heightDiff = rootView.getBottom() - r.bottom;

            // Threshold size: dp to pixels, multiply with display density
            boolean isVisible = heightDiff > 100 * dm.density;
            return isVisible;
        }
    };

}
