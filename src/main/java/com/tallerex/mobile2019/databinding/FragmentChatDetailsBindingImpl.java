/*
 * Binds the chat-room details screen to a ChatRoomDetailsViewModel. Ten observables read from the
 * view model drive text colors, visibility, the admin text, the presence image and an alerts
 * switch, and five click listeners forward taps to view-model actions. Each observable has its own
 * dirty bit (0x1 to 0x200), 0x400 marks a new view model and 0x800 a full rebind. Change callbacks
 * and setDetails set bits, and executeBindings recomputes only the expressions whose mask
 * intersects the pending bits. The switch is two-way: an inverse listener writes user toggles back
 * into getAlertsHidden().
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.details.ChatRoomDetailsViewModel;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.listeners.ClickListener;
import com.tallerex.mobile2019.view.binding.ContactImageBindings;
import com.tallerex.mobile2019.views.ContactPresenceImage;

public class FragmentChatDetailsBindingImpl extends FragmentChatDetailsBinding implements ClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These views carry no binding expressions, so they are found by id and placed in slots 9
        // to 13 of the fourteen-slot bindings array; views with expressions fill slots 0 to 8
        // through their tags.
        sViewsWithIds.put(R.id.constraintLayout2, 9);
        sViewsWithIds.put(R.id.view, 10);
        sViewsWithIds.put(R.id.group_members_recycler_view, 11);
        sViewsWithIds.put(R.id.view2, 12);
        sViewsWithIds.put(R.id.textView12, 13);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener2;
    // Inverse Binding Event Handlers
    private InverseBindingListener switchCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switchChecked = switchView.isChecked();
            // details != null
            boolean detailsJavaLangObjectNull = false;
            // details
            ChatRoomDetailsViewModel detailsViewModel = details;
            detailsJavaLangObjectNull = (detailsViewModel) != (null);
            if (detailsJavaLangObjectNull) {
                // details.getSwitchChecked() != null
                boolean detailsSwitchCheckedJavaLangObjectNull = false;
                // details.getSwitchChecked()
                MutableLiveData<Boolean> detailsSwitchChecked = detailsViewModel.getAlertsHidden();
                detailsSwitchCheckedJavaLangObjectNull = (detailsSwitchChecked) != (null);
                if (detailsSwitchCheckedJavaLangObjectNull) {
                    // This write makes the LiveData notify slot 4 and triggers a rebind that calls
                    // setChecked with the same value. The library adapter changes the switch only
                    // when the value differs, so the cycle stops there.
                    detailsSwitchChecked.setValue(switchChecked);
                }
            }
        }
    };
    // bit set of bindings that still have to be applied
    private long mDirtyFlags = -1L;


    public FragmentChatDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: 0 is the root layout, 1 to 8 are the tagged views handed to the base
        // constructor or kept here, and 9 to 13 are the views listed in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentChatDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 10 matches observable slots 0 to 9, which updateRegistration
        // and updateLiveDataRegistration use in executeBindings.
        super(bindingComponent, root, 10
                , (ConstraintLayout) bindings[9]
                , (RecyclerView) bindings[11]
                , (SwitchCompat) bindings[6]
                , (ContactPresenceImage) bindings[1]
                , (ImageView) bindings[3]
                , (TextView) bindings[13]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
                , (View) bindings[10]
                , (View) bindings[12]
        );
        this.switchView.setTag(null);
        this.presenceImage.setTag(null);
        this.avatarView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.leaveText.setTag(null);
        this.adminText.setTag(null);
        this.addMembersText.setTag(null);
        this.removeText.setTag(null);
        // The tags used for mapping are cleared once the views are held in fields.
        setRootTag(root);
        // listeners
        clickListener5 = new ClickListener(this, 5);
        clickListener1 = new ClickListener(this, 1);
        clickListener4 = new ClickListener(this, 4);
        clickListener3 = new ClickListener(this, 3);
        clickListener2 = new ClickListener(this, 2);
        // Marks a full rebind so the first pass applies every expression and attaches all
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x800 is part of every mask in executeBindings, so this one bit recomputes
            // everything.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // localFieldId is the slot an observable was registered in. Slot n sets dirty bit 1 << n;
        // for example, slot 4 sets 0x10.
        switch (localFieldId) {
            case 0:
                return onChangeField0((ObservableField<Boolean>) variable, fieldId);
            case 1:
                return onChangeField1((ObservableField<Boolean>) variable, fieldId);
            case 2:
                return onChangeField2((ObservableField<Boolean>) variable, fieldId);
            case 3:
                return onChangeField3((ObservableField<Boolean>) variable, fieldId);
            case 4:
                return onChangeField4((MutableLiveData<Boolean>) variable, fieldId);
            case 5:
                return onChangeField5((ObservableField<Boolean>) variable, fieldId);
            case 6:
                return onChangeField6((ObservableField<String>) variable, fieldId);
            case 7:
                return onChangeField7((ObservableField<ContactPresence>) variable, fieldId);
            case 8:
                return onChangeField8((ObservableField<String>) variable, fieldId);
            case 9:
                return onChangeField9((ObservableField<Boolean>) variable, fieldId);
        }
        return false;
    }

    private boolean onChangeField0(ObservableField<Boolean> object, int fieldId) {
        // Value-level notifications arrive with fieldId 0. Any other id returns false, so no
        // rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField1(ObservableField<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField2(ObservableField<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField3(ObservableField<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField4(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField5(ObservableField<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField6(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField7(ObservableField<ContactPresence> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField8(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField9(ObservableField<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking a snapshot and clearing under the lock keeps any change raised during this
            // pass pending for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading details once means every expression in this pass uses the same view model, even
        // if setDetails runs meanwhile.
        ChatRoomDetailsViewModel detailsViewModel = details;
        int nameTextColor = 0;
        int removeTextColor = 0;
        int addMembersTextVisibility = 0;
        int adminTextColor = 0;
        int nameTextVisibility = 0;
        boolean switchChecked = false;
        int removeTextVisibility = 0;
        String imageUri = null;
        ContactPresence presence = null;
        String subtitle = null;
        int avatarViewVisibility = 0;
        int leaveTextVisibility = 0;


        // 0xfff covers bits 0x1 to 0x800. Each block below tests its own bit plus 0x400 and 0x800;
        // for example, 0xc01 = 0x800 | 0x400 | 0x1.
        if ((dirtyFlags & 0xfffL) != 0) {


            if ((dirtyFlags & 0xc01L) != 0) {
                ObservableField<Boolean> detailsHighlighted = null;
                Boolean detailsHighlightedGet = null;
                if (detailsViewModel != null) {
                    // read details.getDeleteEnabled(): an admin's actions are highlighted
                    detailsHighlighted = detailsViewModel.getDeleteEnabled();
                }
                // Registering the current observable in slot 0 replaces any earlier one, so after
                // setDetails the old view model's field no longer triggers rebinds. A null
                // argument just clears the slot.
                updateRegistration(0, detailsHighlighted);


                if (detailsHighlighted != null) {
                    // read details.getHighlighted().get()
                    detailsHighlightedGet = detailsHighlighted.get();
                }
                // read safeUnbox(details.getHighlighted().get())
                boolean highlighted = ViewDataBinding.safeUnbox(detailsHighlightedGet);
                if ((dirtyFlags & 0xc01L) != 0) {
                    if (highlighted) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x4000000L;
                    }
                }


                // read highlighted ? @color/Swyx_Red : @color/Grey80
                nameTextColor = highlighted ? ViewDataBinding.getColorFromResource(this.nameText, R.color.Swyx_Red) : ViewDataBinding.getColorFromResource(this.nameText, R.color.Grey80);
                removeTextColor = highlighted ? ViewDataBinding.getColorFromResource(this.removeText, R.color.Swyx_Red) : ViewDataBinding.getColorFromResource(this.removeText, R.color.Grey80);
            }

            if ((dirtyFlags & 0xc02L) != 0) {
                ObservableField<Boolean> detailsAddMembersHidden = null;
                Boolean detailsAddMembersHiddenGet = null;
                if (detailsViewModel != null) {
                    // read details.getAddMembersHidden()
                    detailsAddMembersHidden = detailsViewModel.getAddMembersHidden();
                }
                // With no view model the flag unboxes to false, so addMembersText stays VISIBLE;
                // only an explicit true hides it with GONE.
                updateRegistration(1, detailsAddMembersHidden);


                if (detailsAddMembersHidden != null) {
                    // read details.getAddMembersHidden().get()
                    detailsAddMembersHiddenGet = detailsAddMembersHidden.get();
                }
                // read safeUnbox(details.getAddMembersHidden().get())
                boolean addMembersHidden = ViewDataBinding.safeUnbox(detailsAddMembersHiddenGet);
                if ((dirtyFlags & 0xc02L) != 0) {
                    if (addMembersHidden) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }


                // read (addMembersHidden) ? (View.GONE) : (View.VISIBLE)
                addMembersTextVisibility = ((addMembersHidden) ? (View.GONE) : (View.VISIBLE));
            }

            if ((dirtyFlags & 0xc04L) != 0) {
                ObservableField<Boolean> detailsAvatarVisible = null;
                Boolean detailsAvatarVisibleGet = null;
                // The getConnected() value drives two results: the avatar's visibility (GONE when
                // false or null) and adminText's color (Swyx_Blue when true, Black otherwise).
                if (detailsViewModel != null) {
                    // read details.getAvatarVisible()
                    detailsAvatarVisible = detailsViewModel.getConnected();
                }
                updateRegistration(2, detailsAvatarVisible);


                if (detailsAvatarVisible != null) {
                    // read details.getAvatarVisible().get()
                    detailsAvatarVisibleGet = detailsAvatarVisible.get();
                }
                // read safeUnbox(details.getAvatarVisible().get())
                boolean avatarVisible = ViewDataBinding.safeUnbox(detailsAvatarVisibleGet);
                if ((dirtyFlags & 0xc04L) != 0) {
                    if (avatarVisible) {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                    }
                }


                // read (avatarVisible) ? (View.VISIBLE) : (View.GONE)
                avatarViewVisibility = ((avatarVisible) ? (View.VISIBLE) : (View.GONE));
                // read avatarVisible ? @color/Swyx_Blue : @color/Black
                adminTextColor = ViewDataBinding.getColorFromResource(this.adminText, avatarVisible ? R.color.Swyx_Blue : R.color.Black);
            }

            if ((dirtyFlags & 0xc08L) != 0) {
                ObservableField<Boolean> detailsNameVisible = null;
                Boolean detailsNameVisibleGet = null;
                // getCanAddMembers() decides nameText's visibility; false or null gives GONE.
                if (detailsViewModel != null) {
                    // read details.getNameVisible()
                    detailsNameVisible = detailsViewModel.getCanAddMembers();
                }
                updateRegistration(3, detailsNameVisible);


                if (detailsNameVisible != null) {
                    // read details.getNameVisible().get()
                    detailsNameVisibleGet = detailsNameVisible.get();
                }
                // read safeUnbox(details.getNameVisible().get())
                boolean nameVisible = ViewDataBinding.safeUnbox(detailsNameVisibleGet);
                if ((dirtyFlags & 0xc08L) != 0) {
                    if (nameVisible) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }


                // read (nameVisible) ? (View.VISIBLE) : (View.GONE)
                nameTextVisibility = ((nameVisible) ? (View.VISIBLE) : (View.GONE));
            }

            if ((dirtyFlags & 0xc10L) != 0) {
                MutableLiveData<Boolean> detailsSwitchChecked = null;
                Boolean detailsSwitchCheckedGetValue = null;
                if (detailsViewModel != null) {
                    // read details.getSwitchChecked()
                    detailsSwitchChecked = detailsViewModel.getAlertsHidden();
                }
                // Slot 4 uses LiveData registration, and LiveData changes reach the binding only
                // while a lifecycle owner is set on it.
                updateLiveDataRegistration(4, detailsSwitchChecked);


                // getValue() may be null before the LiveData is first set; safeUnbox then yields
                // false, and the switch shows as unchecked.
                if (detailsSwitchChecked != null) {
                    // read details.getSwitchChecked().getValue()
                    detailsSwitchCheckedGetValue = detailsSwitchChecked.getValue();
                }
                // read safeUnbox(details.getSwitchChecked().getValue())
                switchChecked = ViewDataBinding.safeUnbox(detailsSwitchCheckedGetValue);
            }

            if ((dirtyFlags & 0xc20L) != 0) {
                ObservableField<Boolean> detailsActionsVisible = null;
                Boolean detailsActionsVisibleGet = null;
                // This is the same getDeleteEnabled() object as in slot 0, registered again in
                // slot 5 so removeText's visibility has its own dirty bit. True shows removeText;
                // false or null hides it with GONE.
                if (detailsViewModel != null) {
                    // read details.getActionsVisible()
                    detailsActionsVisible = detailsViewModel.getDeleteEnabled();
                }
                updateRegistration(5, detailsActionsVisible);


                if (detailsActionsVisible != null) {
                    // read details.getActionsVisible().get()
                    detailsActionsVisibleGet = detailsActionsVisible.get();
                }
                // read safeUnbox(details.getActionsVisible().get())
                boolean actionsVisible = ViewDataBinding.safeUnbox(detailsActionsVisibleGet);
                if ((dirtyFlags & 0xc20L) != 0) {
                    if (actionsVisible) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }


                // read (actionsVisible) ? (View.VISIBLE) : (View.GONE)
                removeTextVisibility = ((actionsVisible) ? (View.VISIBLE) : (View.GONE));
            }

            if ((dirtyFlags & 0xc40L) != 0) {
                ObservableField<String> detailsImageUri = null;
                if (detailsViewModel != null) {
                    // read details.getImageUri()
                    detailsImageUri = detailsViewModel.getImageUri();
                }
                // imageUri stays null when the view model or its field is null, and that null is
                // still passed to setContactImageUri below.
                updateRegistration(6, detailsImageUri);


                if (detailsImageUri != null) {
                    // read details.getImageUri().get()
                    imageUri = detailsImageUri.get();
                }
            }

            if ((dirtyFlags & 0xc80L) != 0) {
                ObservableField<ContactPresence> detailsPresence = null;
                if (detailsViewModel != null) {
                    // read details.getPresence()
                    detailsPresence = detailsViewModel.getPresenceData();
                }
                // Presence comes from getPresenceData() in slot 7 and likewise stays null when
                // absent.
                updateRegistration(7, detailsPresence);


                if (detailsPresence != null) {
                    // read details.getPresence().get()
                    presence = detailsPresence.get();
                }
            }

            if ((dirtyFlags & 0xd00L) != 0) {
                ObservableField<String> detailsSubtitle = null;
                if (detailsViewModel != null) {
                    // read details.getSubtitle()
                    detailsSubtitle = detailsViewModel.getName();
                }
                // getName() supplies the text shown in adminText, which is applied under mask
                // 0xd00.
                updateRegistration(8, detailsSubtitle);


                if (detailsSubtitle != null) {
                    // read details.getSubtitle().get()
                    subtitle = detailsSubtitle.get();
                }
            }

            if ((dirtyFlags & 0xe00L) != 0) {
                ObservableField<Boolean> detailsActionsVisible = null;
                Boolean detailsActionsVisibleGet = null;
                if (detailsViewModel != null) {
                    // read details.getActionsVisible()
                    detailsActionsVisible = detailsViewModel.getCanLeave();
                }
                // getCanLeave() in slot 9 controls leaveText's visibility under mask 0xe00.
                updateRegistration(9, detailsActionsVisible);


                if (detailsActionsVisible != null) {
                    // read details.getActionsVisible().get()
                    detailsActionsVisibleGet = detailsActionsVisible.get();
                }
                // read safeUnbox(details.getActionsVisible().get())
                boolean actionsVisible = ViewDataBinding.safeUnbox(detailsActionsVisibleGet);
                if ((dirtyFlags & 0xe00L) != 0) {
                    if (actionsVisible) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }


                // read (actionsVisible) ? (View.VISIBLE) : (View.GONE)
                leaveTextVisibility = ((actionsVisible) ? (View.VISIBLE) : (View.GONE));
            }

        }
        // On the first pass setChecked runs before the listeners below are attached, so applying
        // the initial state cannot fire the inverse listener and write back into the view model.
        if ((dirtyFlags & 0xc10L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.switchView, switchChecked);
        }
        // Bit 0x800 comes only from invalidateAll and the initial value, so listeners are attached
        // once. They keep working after a view-model swap because each reads details at click
        // time.
        if ((dirtyFlags & 0x800L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.switchView, null, switchCheckedListener);
            this.avatarView.setOnClickListener(clickListener2);
            this.nameText.setOnClickListener(clickListener4);
            this.leaveText.setOnClickListener(clickListener3);
            this.adminText.setOnClickListener(clickListener1);
            this.removeText.setOnClickListener(clickListener5);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            // presenceImage receives both the image URI and the presence, each under its own mask,
            // so a change to one does not reapply the other.
            ContactImageBindings.setContactImageUri(this.presenceImage, imageUri);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            ContactImageBindings.setContactPresence(this.presenceImage, presence);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            this.avatarView.setVisibility(avatarViewVisibility);
            this.adminText.setTextColor(adminTextColor);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            this.nameText.setTextColor(nameTextColor);
            this.removeText.setTextColor(removeTextColor);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            this.nameText.setVisibility(nameTextVisibility);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            this.leaveText.setVisibility(leaveTextVisibility);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            TextViewBindingAdapter.setText(this.adminText, subtitle);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            this.addMembersText.setVisibility(addMembersTextVisibility);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            this.removeText.setVisibility(removeTextVisibility);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // Source ids map to the views set in executeBindings: 1 (adminText) and 2 (avatarView)
        // both call addContact, 3 (leaveText) leaves, 4 (nameText) renames and 5 (removeText)
        // deletes. A null view model makes any tap a no-op.
        switch(sourceId) {
            case 1: {
                // details != null
                boolean detailsJavaLangObjectNull = false;
                // details
                ChatRoomDetailsViewModel detailsViewModel = details;
                detailsJavaLangObjectNull = (detailsViewModel) != (null);
                if (detailsJavaLangObjectNull) {
                detailsViewModel.addContact();
                }
                break;
            }
            case 2: {
                // details != null
                boolean detailsJavaLangObjectNull = false;
                // details
                ChatRoomDetailsViewModel detailsViewModel = details;
                detailsJavaLangObjectNull = (detailsViewModel) != (null);
                if (detailsJavaLangObjectNull) {
                detailsViewModel.addContact();
                }
                break;
            }
            case 3: {
                // details != null
                boolean detailsJavaLangObjectNull = false;
                // details
                ChatRoomDetailsViewModel detailsViewModel = details;
                detailsJavaLangObjectNull = (detailsViewModel) != (null);
                if (detailsJavaLangObjectNull) {
                detailsViewModel.leaveConversation();
                }
                break;
            }
            case 4: {
                // details != null
                boolean detailsJavaLangObjectNull = false;
                // details
                ChatRoomDetailsViewModel detailsViewModel = details;
                detailsJavaLangObjectNull = (detailsViewModel) != (null);
                if (detailsJavaLangObjectNull) {
                detailsViewModel.changeGroupName();
                }
                break;
            }
            case 5: {
                // details != null
                boolean detailsJavaLangObjectNull = false;
                // details
                ChatRoomDetailsViewModel detailsViewModel = details;
                detailsJavaLangObjectNull = (detailsViewModel) != (null);
                if (detailsJavaLangObjectNull) {
                detailsViewModel.deleteConversation();
                }
                break;
            }
        }
    }

    @Override
    public void setDetails(@Nullable ChatRoomDetailsViewModel details) {
        this.details = details;
        synchronized(this) {
            // 0x400 is in every mask, so a new view model recomputes all expressions and
            // re-registers all ten observables from it.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(25);
        // The rebind is scheduled rather than run here; executePendingBindings forces it to run at
        // once.
        super.requestRebind();
    }
}
