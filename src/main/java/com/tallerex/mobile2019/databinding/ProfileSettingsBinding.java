/*
 * Binds a UserProfileViewModel to the profile settings screen. It shows the full name and phone
 * number, a presence image with the user's picture, presence and a connection animation, and the
 * included setting panels. Watched observables, the panels binding, setProfileSettings and
 * invalidateAll each set bits in dirtyFlags. executeBindings takes those bits, rereads only what
 * they cover, registers what it reads, updates the views and then runs the panels' pending
 * bindings. Tapping the presence image reaches onItemClick, which calls the model's retry.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.listeners.ClickListener;
import com.tallerex.mobile2019.model.UserProfileViewModel;
import com.tallerex.mobile2019.view.binding.ContactImageBindings;
import com.tallerex.mobile2019.views.ContactPresenceImage;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ProfileSettingsBinding extends ProfileSettingsBaseBinding implements ClickListener.Callback {

    /**
     * Slot 1, the panel layout, includes elem_profile_setting_panels, and that layout's binding
     * goes to slot 5.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ScrollView scrollView;
    private final View.OnClickListener onClickListener;
    private long dirtyFlags = -1;

    static {
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(1, new String[]{"elem_profile_setting_panels"}, new int[]{5}, new int[]{R.layout.elem_profile_setting_panels});
        // No id lookup is needed, so mapBindings fills all six slots without one.
        sViewsWithIds = null;
    }

    public ProfileSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ProfileSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 local ids: 0 isConnected, 1 setting panels, 2 stopRetrying, 3 phoneNumber, 4 presence,
        // 5 imageUri, 6 fullName.
        super(bindingComponent, root, 7,
                (RelativeLayout) bindings[1]
                , (ContactPresenceImage) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (ProfileSettingPanelsBinding) bindings[5]);

        this.panelLayout.setTag(null);
        this.presenceImage.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.setContainedBinding(this.settingPanels);

        this.setRootTag(root);
        // listeners
        this.onClickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (settingPanels.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is in every mask tested in executeBindings, so it alone forces every read and
            // view update. The panels are invalidated separately because they keep their own bits.
            dirtyFlags = 0x100L;
        }
        settingPanels.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onConnectedChange((ObservableBoolean) object, fieldId);
            case 1:
                return onSettingPanelsChange((ProfileSettingPanelsBinding) object, fieldId);
            case 2:
                return onStopRetryingChange((ObservableBoolean) object, fieldId);
            case 3:
                return onPhoneNumberChange((ObservableField<String>) object, fieldId);
            case 4:
                return onPresenceChange((ObservableField<ContactPresence>) object, fieldId);
            case 5:
                return onImageUriChange((ObservableField<String>) object, fieldId);
            case 6:
                return onFullNameChange((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onSettingPanelsChange(ProfileSettingPanelsBinding SettingPanels, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x2 is in none of the masks in executeBindings. The panels' own work is done
                // by executeBindingsOn at the end of each pass.
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onFullNameChange(ObservableField<String> FullName, int fieldId) {
        // Only field id 0 marks the bit. Any other field id returns false and causes no rebind,
        // and the same holds for every handler here.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onImageUriChange(ObservableField<String> ImageUri, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onConnectedChange(ObservableBoolean Connected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onPhoneNumberChange(ObservableField<String> PhoneNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onStopRetryingChange(ObservableBoolean StopRetrying, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onPresenceChange(ObservableField<ContactPresence> Presence, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // Reached from a tap on the presence image. Does nothing while no model is set.
        final UserProfileViewModel model = profileSettings;
        // model != null
        boolean modelJavaLangObjectNull = false;

        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {
            model.retry();
        }
    }

    @Override
    public void setProfileSettings(UserProfileViewModel ProfileSettings) {
        this.profileSettings = ProfileSettings;
        synchronized (this) {
            // 0x80 is in every data mask, so a new model rereads and re-registers all fields and
            // is passed on to the panels.
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 24 belongs to this layout. Other ids return false and leave the binding
        // unchanged.
        if (24 == variableId) {
            setProfileSettings((UserProfileViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized (this) {
            // Reading and clearing the bits in one locked step keeps a change made during this
            // pass for the next one.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        UserProfileViewModel model = this.profileSettings;
        ObservableBoolean profileSettingsIsConnected = null;
        String profileSettingsImageUrigetValue = null;
        ObservableField<String> profileSettingsImageUri = null;
        ObservableField<ContactPresence> profileSettingsPresence = null;
        ObservableBoolean profileSettingsStopRetrying = null;
        String profileSettingsPhoneNumbergetValue = null;
        ContactPresence profileSettingsPresencegetValue = null;
        String profileSettingsFullNamegetValue = null;
        ObservableField<String> profileSettingsFullName = null;
        boolean profileSettingsIsConnectedfalse = false;
        ObservableField<String> profileSettingsPhoneNumber = null;
        boolean profileSettingsStopRetryingfalse = false;

        // 0x1fd is every bit except 0x2, so a change in the panels alone skips all reads here.
        if ((dirtyFlagsLocal & 0x1fdL) != 0) {

            // isConnected and stopRetrying share one mask because updatePresenceAnimation takes
            // both. Example: only stopRetrying changes, so bit 0x4 matches 0x185, both values are
            // read, and the animation gets the new stopRetrying with the unchanged isConnected.
            if ((dirtyFlagsLocal & 0x185L) != 0) {
                if (model != null) {
                    // read profileSettings.isConnected
                    profileSettingsIsConnected = model.isConnected;
                    // read profileSettings.stopRetrying
                    profileSettingsStopRetrying = model.stopRetrying;
                }
                // Registered under ids 0 and 2 so a change in either reaches onFieldChange. With
                // no model, both values stay false.
                updateRegistration(0, profileSettingsIsConnected);
                updateRegistration(2, profileSettingsStopRetrying);

                if (profileSettingsIsConnected != null) {
                    // read profileSettings.isConnected.get()
                    profileSettingsIsConnectedfalse = profileSettingsIsConnected.get();
                }
                if (profileSettingsStopRetrying != null) {
                    // read profileSettings.stopRetrying.get()
                    profileSettingsStopRetryingfalse = profileSettingsStopRetrying.get();
                }
            }
            if ((dirtyFlagsLocal & 0x188L) != 0) {
                // read field phoneNumber
                if (model != null) {
                    profileSettingsPhoneNumber = model.phoneNumber;
                }
                updateRegistration(3, profileSettingsPhoneNumber);
                if (profileSettingsPhoneNumber != null) {
                    // read profileSettings.phoneNumber.get()
                    profileSettingsPhoneNumbergetValue = profileSettingsPhoneNumber.get();
                }
            }
            if ((dirtyFlagsLocal & 0x190L) != 0) {
                // read field presence
                if (model != null) {
                    profileSettingsPresence = model.presence;
                }
                updateRegistration(4, profileSettingsPresence);
                if (profileSettingsPresence != null) {
                    // read profileSettings.presence.get()
                    profileSettingsPresencegetValue = profileSettingsPresence.get();
                }
            }
            if ((dirtyFlagsLocal & 0x1a0L) != 0) {
                // read field imageUri
                if (model != null) {
                    profileSettingsImageUri = model.imageUri;
                }
                updateRegistration(5, profileSettingsImageUri);
                if (profileSettingsImageUri != null) {
                    // read profileSettings.imageUri.get()
                    profileSettingsImageUrigetValue = profileSettingsImageUri.get();
                }
            }
            if ((dirtyFlagsLocal & 0x1c0L) != 0) {
                // read field fullName
                if (model != null) {
                    profileSettingsFullName = model.fullName;
                }
                updateRegistration(6, profileSettingsFullName);
                if (profileSettingsFullName != null) {
                    // read profileSettings.fullName.get()
                    profileSettingsFullNamegetValue = profileSettingsFullName.get();
                }
            }
        }

        if ((dirtyFlagsLocal & 0x100L) != 0) {
            // The listener is attached only on full invalidation. It reads profileSettings at
            // click time, so a later model needs no new listener.
            this.presenceImage.setOnClickListener(this.onClickListener);
        }
        // With no model or no imageUri, the image binding receives null.
        if ((dirtyFlagsLocal & 0x1a0L) != 0) {
            ContactImageBindings.setContactImageUri(this.presenceImage, profileSettingsImageUrigetValue);
        }
        if ((dirtyFlagsLocal & 0x190L) != 0) {
            ContactImageBindings.setContactPresence(this.presenceImage, profileSettingsPresencegetValue);
        }
        if ((dirtyFlagsLocal & 0x185L) != 0) {
            ContactImageBindings.updatePresenceAnimation(this.presenceImage, profileSettingsStopRetryingfalse, profileSettingsIsConnectedfalse);
        }
        if ((dirtyFlagsLocal & 0x1c0L) != 0) {
            TextViewBindingAdapter.setText(this.firstText, profileSettingsFullNamegetValue);
        }
        if ((dirtyFlagsLocal & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.secondText, profileSettingsPhoneNumbergetValue);
        }
        if ((dirtyFlagsLocal & 0x180L) != 0) {
            // The panels get the model only when it is replaced or on full invalidation, before
            // executeBindingsOn runs their bindings.
            this.settingPanels.setViewModel(model);
        }
        executeBindingsOn(settingPanels);
    }
}
