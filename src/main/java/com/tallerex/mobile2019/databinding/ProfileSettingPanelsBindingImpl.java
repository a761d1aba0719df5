/*
 * Drives the profile settings panels from a UserProfileViewModel: three forwarding flags set the
 * status panel's background and both forwarding labels, the connection flag enables the status
 * message field, the temporary user message fills it, and the same view model goes to an included
 * ProfileStatusBoxBinding. Each of the five observables has a local slot whose change sets one
 * dirty bit; setViewModel sets bit 32 and invalidateAll bit 64, and executeBindings clears the
 * mask under the lock and reruns only the groups whose masks intersect it. The included binding is
 * invalidated, checked and executed together with this one.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.listeners.ClickListener;
import com.tallerex.mobile2019.model.UserProfileViewModel;
import com.tallerex.mobile2019.view.binding.CallForwardingBindings;

public class ProfileSettingPanelsBindingImpl extends ProfileSettingPanelsBinding implements ClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Thirteen slots with one include: the status box layout, inside view 0, is bound as slot
        // 5; ids fill slots 6 to 12, and slots 0 to 4 hold the views cast in the private
        // constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, new String[]{"elem_profile_setting_panels_status_box"}, new int[]{5}, new int[]{R.layout.elem_profile_setting_panels_status_box});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_setting_panels_speech_image, 6);
        sViewsWithIds.put(R.id.profile_setting_panels_status_message__box, 7);
        sViewsWithIds.put(R.id.profile_setting_panels_profile_forwarding_wrapper, 8);
        sViewsWithIds.put(R.id.profile_setting_panels_profile_forwarding_img, 9);
        sViewsWithIds.put(R.id.profile_setting_panels_forwarding_button, 10);
        sViewsWithIds.put(R.id.profile_setting_panels_forwarding_status_txt_wrapper, 11);
        sViewsWithIds.put(R.id.profile_setting_panels_forwarding_image, 12);
    }

    private final ProfileStatusBoxBinding mStatusBoxBinding;
    private final View.OnClickListener mCallback;

    /**
     * All bits set at creation; the constructor's invalidateAll narrows it to 64.
     */
    private long mDirtyFlags = -1L;

    public ProfileSettingPanelsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    /**
     * The included status box is checked after this binding's own mask, so pending work in either
     * one reports true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (mStatusBoxBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 64L;
        }
        // Invalidating the included binding too makes a full rebind reach the status box toggles
        // as well as this binding's views.
        mStatusBoxBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateRegistration calls in executeBindings: slot 0 is
        // isForwardNoReplyOn (bit 1), 1 isConnected (bit 2), 2 isForwardBusyOn (bit 4), 3
        // isForwardAllCallsOn (bit 8) and 4 temporaryUserMessage (bit 16), whatever the handler
        // called for each slot.
        switch (localFieldId) {
            case 0: {
                return onChangeStatusBoxVisible((ObservableBoolean) object, fieldId);
            }
            case 1: {
                return onChangeForwardingEnabled((ObservableBoolean) object, fieldId);
            }
            case 2: {
                return onChangeSpeechVisible((ObservableBoolean) object, fieldId);
            }
            case 3: {
                return onChangeForwardingStatusVisible((ObservableBoolean) object, fieldId);
            }
            case 4: {
                return onChangeStatusMessage((ObservableField<String>) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Each handler below marks its bit only for field id 0 and returns false for any other id,
     * leaving the mask unchanged.
     */
    private boolean onChangeStatusBoxVisible(ObservableBoolean ViewModelstatusBoxVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeForwardingEnabled(ObservableBoolean ViewModelisForwardingEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSpeechVisible(ObservableBoolean ViewModelspeechVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeForwardingStatusVisible(ObservableBoolean ViewModelforwardingStatusVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeStatusMessage(ObservableField<String> ViewModeluserMessage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 16L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Reached through mCallback, which is attached to the status panel; with no view model the
     * click does nothing.
     */
    @Override
    public final void onItemClick(int position, View arg1) {
        final UserProfileViewModel viewModel = mViewModel;
        boolean viewModelNotNull = (viewModel != null) ? true : false;
        if(viewModelNotNull) {
                viewModel.forwardNoReply();
        }
    }

    @Override
    public void setViewModel(UserProfileViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 32 falls in every group mask (109, 98, 112, 96, 97), so a new view model rereads
            // all five observables and is passed on to the status box.
            mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        final UserProfileViewModel viewModel = mViewModel;
        ObservableBoolean flagisForwardNoReplyOn = null;
        boolean flagisForwardingEnabledJava0 = false;
        ObservableBoolean flagisForwardBusyOn = null;
        boolean flagisForwardNoReplyOnJava0 = false;
        ObservableBoolean flagisConnected = null;
        boolean flagisForwardBusyOnJava0 = false;
        ObservableField<String> flaguserMessage = null;
        String flaguserMessageGet = null;
        ObservableBoolean flagisForwardAllCallsOn = null;
        boolean flagisForwardAllCallsOnJava0 = false;

        if ((dirtyFlags & 127L) != 0L) {


            // Mask 109 is 64+32+8+4+1: the three forwarding flags are read together, so a change
            // to any one refreshes all three values; a null view model or field yields false.
            if ((dirtyFlags & 109L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.isForwardNoReplyOn
                    flagisForwardNoReplyOn = viewModel.isForwardNoReplyOn;
                    // read viewModel.isForwardBusyOn
                    flagisForwardBusyOn = viewModel.isForwardBusyOn;
                    // read viewModel.isForwardAllCallsOn
                    flagisForwardAllCallsOn = viewModel.isForwardAllCallsOn;
                }
                // Re-registering moves each slot's listener to the current view model's field, so
                // the observables of a replaced view model no longer mark this binding dirty.
                updateRegistration(0, flagisForwardNoReplyOn);
                updateRegistration(2, flagisForwardBusyOn);
                updateRegistration(3, flagisForwardAllCallsOn);
                flagisForwardAllCallsOnJava0 = (flagisForwardAllCallsOn != null) ? flagisForwardAllCallsOn.get() : false;
                flagisForwardBusyOnJava0 = (flagisForwardBusyOn != null) ? flagisForwardBusyOn.get() : false;
                flagisForwardNoReplyOnJava0 = (flagisForwardNoReplyOn != null) ? flagisForwardNoReplyOn.get() : false;
            }
            // Mask 98 is 64+32+2, covering only isConnected among the observables.
            if ((dirtyFlags & 98L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.isConnected
                    flagisConnected = viewModel.isConnected;
                }
                updateRegistration(1, flagisConnected);
                flagisForwardingEnabledJava0 = (flagisConnected != null) ? flagisConnected.get() : false;
            }
            // Mask 112 is 64+32+16, covering only temporaryUserMessage; a null field gives null
            // text.
            if ((dirtyFlags & 112L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.temporaryUserMessage
                    flaguserMessage = viewModel.temporaryUserMessage;
                }
                updateRegistration(4, flaguserMessage);
                flaguserMessageGet = (flaguserMessage != null) ? flaguserMessage.get() : null;
            }
        }
        if ((dirtyFlags & 96L) != 0L) {
            // Setting the status box's view model before executeBindingsOn at the end lets the
            // included binding apply it in this same pass.
            mStatusBoxBinding.setViewModel(viewModel);
        }
        if ((dirtyFlags & 64L) != 0L) {
            statusPanel.setOnClickListener(mCallback);
        }
        // Mask 97 omits bits 4 and 8, so busy and all-calls changes leave the background alone.
        // Example: isForwardBusyOn changes and bit 4 is set; 4 & 109 is nonzero, so both labels
        // update, while 4 & 97, 4 & 98 and 4 & 112 are zero.
        if ((dirtyFlags & 97L) != 0L) {
            CallForwardingBindings.setHangupBackground(this.statusPanel, flagisForwardNoReplyOnJava0);
        }
        if ((dirtyFlags & 109L) != 0L) {
            CallForwardingBindings.setForwardingSummary(this.statusLabel, flagisForwardAllCallsOnJava0, flagisForwardNoReplyOnJava0, flagisForwardBusyOnJava0);
            CallForwardingBindings.setForwardingState(this.forwardingLabel, flagisForwardAllCallsOnJava0, flagisForwardNoReplyOnJava0, flagisForwardBusyOnJava0);
        }
        if ((dirtyFlags & 98L) != 0L) {
            this.statusMessageField.setEnabled(flagisForwardingEnabledJava0);
        }
        if ((dirtyFlags & 112L) != 0L) {
            TextViewBindingAdapter.setText(this.statusMessageField, flaguserMessageGet);
        }
        // Runs on every pass, so the included binding applies its own pending changes even when
        // this binding's mask was empty.
        ViewDataBinding.executeBindingsOn(mStatusBoxBinding);
    }

    private ProfileSettingPanelsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 5 matches the five observable slots; slot 0, the root, becomes
        // forwardingPanel, and the casts must line up with the base constructor's parameter order.
        super(bindingComponent, root, 5
                , (LinearLayout) bindings[0]
                , (LinearLayout) bindings[2]
                , (RelativeLayout) bindings[10]
                , (ImageView) bindings[12]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[11]
                , (ImageView) bindings[9]
                , (RelativeLayout) bindings[8]
                , (ImageView) bindings[6]
                , (LinearLayout) bindings[7]
                , (EditText) bindings[1]
        );
        this.forwardingPanel.setTag(null);
        this.statusLabel.setTag(null);
        this.forwardingLabel.setTag(null);
        this.statusMessageField.setTag(null);
        this.statusPanel.setTag(null);
        // setContainedBinding makes slot 5's included binding a child of this one; it is assigned
        // before invalidateAll, which calls into it.
        this.mStatusBoxBinding = (ProfileStatusBoxBinding) bindings[5];
        setContainedBinding(this.mStatusBoxBinding);
        setRootTag(root);
        this.mCallback = new ClickListener(this, 1);
        invalidateAll();
    }
}
