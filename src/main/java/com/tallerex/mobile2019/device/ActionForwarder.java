/*
 * Adapts a ConditionalAction to the CallbackAction interface, so invoking the callback runs that
 * action's fire() check.
 */
package com.tallerex.mobile2019.device;

import com.tallerex.mobile2019.call.context.CallbackAction;

public class ActionForwarder implements CallbackAction {

    private final ConditionalAction target;

    public ActionForwarder(ConditionalAction target) {
        this.target = target;
    }

    @Override
    public void invoke() {
        target.fire();
    }
}
