/*
 * Binds a ContactItemViewModel to a call details screen, giving ten TextViews and one
 * ContactPresenceImage a getter value each. setModel sets bit 0x1 and invalidateAll sets 0x2.
 * executeBindings reads every getter once and writes all bound views when either bit is set. No
 * observables are registered, so later changes inside the model appear only after another setModel
 * or invalidateAll.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.model.ContactItemViewModel;
import com.tallerex.mobile2019.view.binding.ContactImageBindings;
import com.tallerex.mobile2019.views.ContactPresenceImage;

public class FragCallDetailsBindingImpl extends FragCallDetailsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout resource ids to slots 12 to 15, so mapBindings places the fragment container,
     * toolbar, back icon and info container there. Slots 0 to 11 hold the views that receive
     * values.
     */
    private static final SparseIntArray viewIdMap;
    /**
     * Pending-work bits guarded by synchronized(this): 0x1 means a new model and 0x2 a full
     * rebind.
     */
    private long dirtyFlags;
    private final ScrollView contactDetailsScroll;

    static {
        sIncludes = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.frag_contact_details, 12);
        viewIdMap.put(R.id.call_details_toolbar, 13);
        viewIdMap.put(R.id.back_bar_icon, 14);
        viewIdMap.put(R.id.call_info_container, 15);
    }


    public FragCallDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 16 slots, indexes 0 to 15: the bound views plus the four views found through viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, viewIdMap));
    }

    private FragCallDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order. For example, bindings[1]
        // becomes contactImage and bindings[0], the ScrollView root, is kept here instead.
        super(bindingComponent, root, 0
                , (ImageView) bindings[14]
                , (Toolbar) bindings[13]
                , (LinearLayout) bindings[15]
                , (TextView) bindings[6]
                , (TextView) bindings[10]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
                , (LinearLayout) bindings[12]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (ContactPresenceImage) bindings[1]
                , (TextView) bindings[7]
                , (TextView) bindings[11]
        );
        this.dirtyFlags = -1;
        lastCallDetailsView.setTag(null);
        divisionView.setTag(null);
        titleView.setTag(null);
        lastCallDetailsTextView.setTag(null);
        this.contactDetailsScroll = (ScrollView) bindings[0];
        this.contactDetailsScroll.setTag(null);
        companyView.setTag(null);
        nameView.setTag(null);
        displayStatusView.setTag(null);
        callDetailsView.setTag(null);
        contactImage.setTag(null);
        contactView.setTag(null);
        presenceTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // The bits are assigned, not ORed. 0x2 alone still satisfies the 0x3 mask, so every
            // view is rewritten.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setModel(ContactItemViewModel Model) {
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x1 alone is enough to rebind every view, because each write below depends on
            // the whole model.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setModel during a pass sets a
            // fresh bit and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Every value defaults to null, so a null model hands null to each text view and to both
        // image adapters.
        java.lang.String ModelPhoneNumber = null;
        java.lang.String ModelDateText = null;
        java.lang.String ModelExtraInfo = null;
        java.lang.String ModelCompanyText = null;
        ContactPresence ModelPresence = null;
        java.lang.String ModelTitle = null;
        java.lang.String ModelDirectionText = null;
        java.lang.String ModelStatusText = null;
        ContactItemViewModel Model = mModel;
        java.lang.String ModelImageUri = null;
        java.lang.String ModelRelativeTime = null;
        java.lang.String ModelStartTimeText = null;
        java.lang.String ModelDisplayName = null;

        if ((dirtyFlags & 0x3L) != 0) {


            if (Model != null) {
                ModelPhoneNumber = Model.getPhoneNumber();
                ModelDisplayName = Model.getDisplayName();
                ModelCompanyText = Model.getCompany();
                ModelPresence = Model.getPresence();
                ModelExtraInfo = Model.getExtraInfo();
                ModelTitle = Model.getTitle();
                // The image uri given to contactImage is the model's getLabel() value.
                ModelImageUri = Model.getLabel();
                ModelRelativeTime = Model.getRelativeTime();
                ModelDateText = Model.getDateText();
                ModelStatusText = Model.getStatusText();
                ModelStartTimeText = Model.getStartTimeText();
                ModelDirectionText = Model.getDirectionText();
            }
        }
        // This is the same 0x3 mask as the read above, so the values written here were read in
        // this pass.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.lastCallDetailsView, ModelRelativeTime);
            TextViewBindingAdapter.setText(this.divisionView, ModelStartTimeText);
            TextViewBindingAdapter.setText(this.titleView, ModelTitle);
            TextViewBindingAdapter.setText(this.lastCallDetailsTextView, ModelDateText);
            TextViewBindingAdapter.setText(this.companyView, ModelCompanyText);
            TextViewBindingAdapter.setText(this.nameView, ModelDisplayName);
            TextViewBindingAdapter.setText(this.displayStatusView, ModelStatusText);
            TextViewBindingAdapter.setText(this.callDetailsView, ModelDirectionText);
            // Both adapters target the same view: the image uri is applied first, then the
            // presence.
            ContactImageBindings.setContactImageUri(this.contactImage, ModelImageUri);
            ContactImageBindings.setContactPresence(this.contactImage, ModelPresence);
            TextViewBindingAdapter.setText(this.contactView, ModelPhoneNumber);
            TextViewBindingAdapter.setText(this.presenceTextView, ModelExtraInfo);
        }
    }
}
