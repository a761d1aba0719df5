/*
 * Wires the volume-key path: provideCallbackAction wraps a ConditionalAction in an
 * ActionForwarder, and provideVolumeKeyHandler builds a VolumeKeyHandler around whichever
 * CallbackAction the graph supplies.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.device.ActionForwarder;
import com.tallerex.mobile2019.device.ConditionalAction;
import com.tallerex.mobile2019.call.context.CallbackAction;
import com.tallerex.mobile2019.call.keys.VolumeKeyHandler;

public class SipModule {

    public VolumeKeyHandler provideVolumeKeyHandler(CallbackAction callbackAction) {
        return new VolumeKeyHandler(callbackAction);
    }

    public CallbackAction provideCallbackAction(final ConditionalAction speakerControlDelegate) {
        return new ActionForwarder(speakerControlDelegate);
    }
}
