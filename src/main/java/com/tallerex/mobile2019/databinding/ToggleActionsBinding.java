/*
 * Drives a row of four presence toggles from a UserProfileViewModel. Nine observable fields of the
 * view model sit in updateRegistration slots 0 to 8, each with its own bit in mDirtyFlags, while
 * setViewModel and invalidateAll set the 0x200 and 0x400 bits. onFieldChange and setViewModel both
 * end in a rebind request. executeBindings then takes and clears the bits and reads only the
 * fields whose bit, or either whole-binding bit, is set. It then pushes checked state, enabled
 * state and clickability to the toggles, and clicks come back through onItemClick, which looks up
 * the current view model at click time.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.listeners.ClickListener;
import com.tallerex.mobile2019.model.UserProfileViewModel;
import com.tallerex.mobile2019.view.binding.PresenceToggleBindings;

/**
 * Bits of mDirtyFlags are 0x1 showDoNotDisturb, 0x2 showAvailable, 0x4 isPresenceInProgress, 0x8
 * manualOfflineMode, 0x10 presence, 0x20 awayClickable, 0x40 availableClickable, 0x80
 * doNotDisturbClickable and 0x100 showAway. These match updateRegistration slots 0 to 8 by bit
 * position, followed by 0x200 for a new view model and 0x400 for a full rebind.
 */
public class ToggleActionsBinding extends ProfileStatusBoxBinding implements ClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because no view is looked up by id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * In executeBindings, ids 1 to 4 go on the online, away, busy and do-not-disturb toggles in
     * that order, and onItemClick switches on the same numbers.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;

    /**
     * Starts with every bit set, and invalidateAll in the constructor replaces it with 0x400. All
     * access holds the lock on this binding.
     */
    private long mDirtyFlags = -1L;

    public ToggleActionsBinding(DataBindingComponent bindingComponent, View view) {
        // Five slots: slot 0 is the panel and slots 1 to 4 are the toggles, as the private
        // constructor casts them.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private ToggleActionsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 9 is the number of observable slots, 0 to 8.
        super(bindingComponent, view, 9, (LinearLayout) bindings[0], (ToggleButton) bindings[1], (ToggleButton) bindings[2], (ToggleButton) bindings[3], (ToggleButton) bindings[4]);

        this.statusBoxPanel.setTag(null);
        this.onlineToggle.setTag(null);
        this.awayToggle.setTag(null);
        this.busyToggle.setTag(null);
        this.dndToggle.setTag(null);

        setRootTag(view);

        mCallback2 = new ClickListener(this, 2);
        mCallback4 = new ClickListener(this, 4);
        mCallback3 = new ClickListener(this, 3);
        mCallback1 = new ClickListener(this, 1);

        // Setting only 0x400 makes the first pass read all nine fields and set every listener,
        // including the do-not-disturb one that only this bit attaches.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateRegistration calls in executeBindings. An unknown slot
        // returns false and no rebind follows.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelShowDoNotDisturb((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelShowAvailable((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModelReconnecting((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewModelManualOfflineMode((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeViewModelPresence((ObservableField) object, fieldId);
            case 5:
                return onChangeViewModelDisableAwayMode((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeViewModelDisableAvailable((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeViewModelDisableDoNotDisturb((ObservableBoolean) object, fieldId);
            case 8:
                return onChangeViewModelShowAway((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelShowDoNotDisturb(ObservableBoolean viewModelShowDoNotDisturb, int fieldId) {
        // Field id 0 is the whole-value change ObservableBoolean and ObservableField report on
        // set. Returning true lets the base class request a rebind; any other id is ignored, here
        // and in the handlers below.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelShowAvailable(ObservableBoolean viewModelShowAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelReconnecting(ObservableBoolean viewModelReconnecting, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelManualOfflineMode(ObservableBoolean viewModelManualOfflineMode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPresence(ObservableField<ContactPresence> viewModelPresence, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDisableAwayMode(ObservableBoolean viewModelDisableAwayMode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDisableAvailable(ObservableBoolean viewModelDisableAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDisableDoNotDisturb(ObservableBoolean viewModelDisableDoNotDisturb, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelShowAway(ObservableBoolean viewModelShowAway, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing the flags under the lock keeps any change that lands mid-pass:
            // it sets a new bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ObservableBoolean showAvailable = null;
        boolean showAvailableGet = false;
        ObservableField<ContactPresence> presence = null;
        ContactPresence presenceGet = null;
        ObservableBoolean showAway = null;
        boolean showAwayGet = false;
        ObservableBoolean disableAwayMode = null;
        boolean disableAwayModeGet = false;
        ObservableBoolean disableDoNotDisturb = null;
        boolean disableAvailableGet = false;
        boolean disableDoNotDisturbGet = false;
        ObservableBoolean showDoNotDisturb = null;
        ObservableBoolean disableAvailable = null;
        UserProfileViewModel viewModel = mViewModel;
        ObservableBoolean reconnecting = null;
        ObservableBoolean manualOfflineMode = null;
        boolean showDoNotDisturbGet = false;
        boolean reconnectingGet = false;
        boolean manualOfflineModeGet = false;

        // 0x7ff covers all eleven bits. Every mask below includes 0x600, so a new view model or a
        // full rebind reads and applies every value; otherwise only the blocks whose own bit is
        // set run.
        if ((dirtyFlags & 0x7ffL) != 0) {


            if ((dirtyFlags & 0x601L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showDoNotDisturb
                    showDoNotDisturb = viewModel.showDoNotDisturb;
                }
                // Registering on every pass moves the listener to the current view model's field.
                // A null view model gives a null field, which clears slot 0 and leaves the value
                // false.
                updateRegistration(0, showDoNotDisturb);

                if (showDoNotDisturb != null) {
                    // read viewModel.showDoNotDisturb.get()
                    showDoNotDisturbGet = showDoNotDisturb.get();
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showAvailable
                    showAvailable = viewModel.showAvailable;
                }
                updateRegistration(1, showAvailable);

                if (showAvailable != null) {
                    // read viewModel.showAvailable.get()
                    showAvailableGet = showAvailable.get();
                }
            }
            // The three fields are read together because setToggleEnabled needs all three, and
            // unread values would stay false or null. Example: a manualOfflineMode change gives
            // 0x8, which matches 0x61c, so all four toggles get setToggleEnabled. It misses 0x610,
            // so the do-not-disturb toggle's state is left alone.
            if ((dirtyFlags & 0x61cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isPresenceInProgress
                    reconnecting = viewModel.isPresenceInProgress;
                    // read viewModel.manualOfflineMode
                    manualOfflineMode = viewModel.manualOfflineMode;
                    // read viewModel.presence
                    presence = viewModel.presence;
                }
                updateRegistration(2, reconnecting);
                updateRegistration(3, manualOfflineMode);
                updateRegistration(4, presence);

                if (reconnecting != null) {
                    // read viewModel.isPresenceInProgress.get()
                    reconnectingGet = reconnecting.get();
                }
                if (manualOfflineMode != null) {
                    // read viewModel.manualOfflineMode.get()
                    manualOfflineModeGet = manualOfflineMode.get();
                }
                if (presence != null) {
                    // read viewModel.presence.get()
                    presenceGet = presence.get();
                }
            }
            // Holds the view model's awayClickable, which becomes the clickable argument of the
            // away toggle's setOnClick below.
            if ((dirtyFlags & 0x620L) != 0) {

                if (viewModel != null) {
                    // read viewModel.awayClickable
                    disableAwayMode = viewModel.awayClickable;
                }
                updateRegistration(5, disableAwayMode);

                if (disableAwayMode != null) {
                    // read viewModel.awayClickable.get()
                    disableAwayModeGet = disableAwayMode.get();
                }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                if (viewModel != null) {
                    // read viewModel.availableClickable
                    disableAvailable = viewModel.availableClickable;
                }
                updateRegistration(6, disableAvailable);

                if (disableAvailable != null) {
                    // read viewModel.availableClickable.get()
                    disableAvailableGet = disableAvailable.get();
                }
            }
            if (((dirtyFlags & 0x680L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.doNotDisturbClickable
                    disableDoNotDisturb = viewModel.doNotDisturbClickable;
                }
                updateRegistration(7, disableDoNotDisturb);
                if (disableDoNotDisturb != null) {
                    // read viewModel.doNotDisturbClickable.get()
                    disableDoNotDisturbGet = disableDoNotDisturb.get();
                }
            }

            if ((dirtyFlags & 0x700L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showAway
                    showAway = viewModel.showAway;
                }
                updateRegistration(8, showAway);

                if (showAway != null) {
                    // read viewModel.showAway.get()
                    showAwayGet = showAway.get();
                }
            }
        }
        // Each apply mask equals, or lies within, the mask of the read block that fills its value.
        // For instance 0x610 sits inside 0x61c, so a value is never applied before being read this
        // pass.
        if ((dirtyFlags & 0x602L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.onlineToggle, showAvailableGet);
        }
        if ((dirtyFlags & 0x61cL) != 0) {

            // All four toggles take the same presence, manual-offline and reconnecting values, so
            // any of bits 0x4, 0x8 or 0x10 reapplies them to all four.
            PresenceToggleBindings.setToggleEnabled(this.onlineToggle, presenceGet, manualOfflineModeGet, reconnectingGet);
            PresenceToggleBindings.setToggleEnabled(this.awayToggle, presenceGet, manualOfflineModeGet, reconnectingGet);
            PresenceToggleBindings.setToggleEnabled(this.busyToggle, presenceGet, manualOfflineModeGet, reconnectingGet);
            PresenceToggleBindings.setToggleEnabled(this.dndToggle, presenceGet, manualOfflineModeGet, reconnectingGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            // ViewBindingAdapter.setOnClick sets the listener and then the view's clickable flag
            // from the third argument. It must therefore run whenever availableClickable changes
            // (0x40), not only for a new listener.
            ViewBindingAdapter.setOnClick(this.onlineToggle, mCallback1, disableAvailableGet);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.awayToggle, showAwayGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            ViewBindingAdapter.setOnClick(this.awayToggle, mCallback2, disableAwayModeGet);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.busyToggle, showDoNotDisturbGet);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            ViewBindingAdapter.setOnClick(this.busyToggle, mCallback3, disableDoNotDisturbGet);
        }
        if ((dirtyFlags & 0x400L) != 0) {

            // This toggle takes a plain listener with no clickable value, and the listener is a
            // final field, so setting it on the full rebind alone is enough.
            this.dndToggle.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // Only bits 0x10, 0x200 and 0x400 reach this, so the toggle's state follows presence
            // alone.
            PresenceToggleBindings.setToggleState(this.dndToggle, presenceGet);
        }
    }

    @Override
    public final void onItemClick(int listId, View view) {
        // mViewModel is read at click time, so a click reaches whichever view model is set then;
        // with none set, the click is dropped.
        switch (listId) {
            case 3: {
                UserProfileViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.forwardAllCalls();
                }
                break;
            }
            case 1: {
                UserProfileViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.save();
                }
                break;
            }
            case 4: {
                UserProfileViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.forwardBusy();
                }
                break;
            }
            case 2: {
                UserProfileViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.goOnline();
                }
                break;
            }
        }
    }

    @Override
    public void setViewModel(UserProfileViewModel viewModel) {
        // mViewModel is assigned outside the lock, and only the flag update is guarded. Bit 0x200
        // is in every mask of executeBindings, so the next pass re-registers all nine slots on the
        // new model's fields. It also reapplies every value except the do-not-disturb listener,
        // which stays from the full rebind.
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        // Tells listeners on this binding's own properties that the view model changed, before the
        // rebind is scheduled.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

}
