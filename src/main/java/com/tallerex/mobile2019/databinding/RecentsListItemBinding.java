/*
 * Abstract data-binding holder for a recents list row: it exposes eight row views as public final
 * fields and two protected models, which a concrete binding fills through the abstract setters.
 * bind and bindWithComponent attach an existing recents_list_item view hierarchy to its binding
 * through ViewDataBinding.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.recentcalls.RecentCall;
import com.tallerex.mobile2019.recentcalls.RecentCallsView;
import com.tallerex.mobile2019.views.ContactPresenceImage;

public abstract class RecentsListItemBinding extends ViewDataBinding {

    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView timeText;
    public final ContactPresenceImage presenceImage;
    public final LinearLayout itemContainer;
    public final CheckBox selectCheckBox;
    public final ImageView callIcon;
    /**
     * Field and setter names cross the types: recentConversation holds a RecentCall and recentCall
     * holds a RecentCallsView, so setRecentConversation takes a RecentCall and setRecentCall a
     * RecentCallsView.
     */
    protected com.tallerex.mobile2019.recentcalls.RecentCall recentConversation;
    protected com.tallerex.mobile2019.recentcalls.RecentCallsView recentCall;

    protected RecentsListItemBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView iconImage, TextView titleText, TextView subtitleText, TextView timeText,
            ContactPresenceImage presenceImage, LinearLayout container, LinearLayout extraLayout,
            CheckBox selectCheckBox, ImageView callIcon) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.presenceImage = presenceImage;
        // The container parameter is kept under the name itemContainer.
        this.itemContainer = container;
        this.selectCheckBox = selectCheckBox;
        this.callIcon = callIcon;
    }

    public static RecentsListItemBinding bind(View root) {
        // Uses the app-wide default DataBindingComponent, which is null if none was set.
        return bindWithComponent(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RecentsListItemBinding bindWithComponent(View root, Object bindingComponent) {
        // root must come from the recents_list_item layout, since that layout id decides which
        // binding class is created before the cast.
        return (RecentsListItemBinding) ViewDataBinding
                .bind(bindingComponent, root, R.layout.recents_list_item);
    }

    public abstract void setRecentCall(RecentCallsView recentCall);

    public abstract void setRecentConversation(RecentCall recentConversation);
}
