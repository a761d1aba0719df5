/*
 * Wires the three ImageView fields of a ContactPresenceImage to views found by id under the given
 * source view, and clears them again on unbind.
 */
package com.tallerex.mobile2019.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class ContactPresenceImage_ViewBinding implements Unbinder {
    private ContactPresenceImage target;

    public ContactPresenceImage_ViewBinding(ContactPresenceImage target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view is not
        // an ImageView.
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivProfileImage, "field 'ivPhoto'", ImageView.class);
        target.ivPresence = Utils.findRequiredViewAsType(source, R.id.ivPresence, "field 'ivPresence'", ImageView.class);
        target.iVCallBullet = Utils.findRequiredViewAsType(source, R.id.in_call_bullet, "field 'iVCallBullet'", ImageView.class);
    }

    @Override
    public void unbind() {
        ContactPresenceImage target = this.target;
        // A second unbind throws, since the first one clears the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPhoto = null;
        target.ivPresence = null;
        target.iVCallBullet = null;
    }
}
