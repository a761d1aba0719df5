/*
 * Explicit Intent for the given component class that carries a PushMessageModel under
 * EXTRA_PUSH_MODEL.
 */
package com.tallerex.mobile2019.data.entity.intents;

import android.content.Context;
import android.content.Intent;

import com.tallerex.mobile2019.data.entity.intents.model.PushMessageModel;

public class PushInviteIntent extends Intent {
    public static final String ACTION = PushInviteIntent.class.getName() + "_ACTION";
    public static final String EXTRA_PUSH_MODEL = PushInviteIntent.class.getName() + "EXTRA";

    public PushInviteIntent(final PushMessageModel model, Context context, Class<?> intentServiceCls) {
        super(ACTION, null, context, intentServiceCls);
        // Whether PushMessageModel is Parcelable or Serializable decides which putExtra overload
        // is used, and so which getter reads it back.
        putExtra(EXTRA_PUSH_MODEL, model);
    }
}
