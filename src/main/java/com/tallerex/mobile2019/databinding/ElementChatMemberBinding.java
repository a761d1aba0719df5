/*
 * Abstract data-binding holder for a chat member row: it exposes the presence image, container,
 * role and name views as public final fields and a protected details model, which
 * ElementChatMemberBindingImpl assigns in setChatDetails and reads in executeBindings.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.chat.details.ChatMemberInfo;
import com.tallerex.mobile2019.views.ContactPresenceImage;

public abstract class ElementChatMemberBinding extends ViewDataBinding {

    public final ContactPresenceImage presenceImage;
    public final LinearLayout container;
    public final TextView roleText;
    public final TextView nameText;
    protected com.tallerex.mobile2019.chat.details.ChatMemberInfo details;

    protected ElementChatMemberBinding(Object bindingComponent, View root, int localFieldCount,
            ContactPresenceImage presenceImage, LinearLayout container, TextView roleText, TextView nameText) {
        // localFieldCount is passed through; the Impl passes 0 because it registers no
        // observables.
        super(bindingComponent, root, localFieldCount);
        this.presenceImage = presenceImage;
        this.container = container;
        this.roleText = roleText;
        this.nameText = nameText;
    }

    /**
     * ElementChatMemberBindingImpl stores the value in details and schedules a rebind.
     */
    public abstract void setChatDetails(ChatMemberInfo details);
}
