package com.tallerex.mobile2019.call.context;

/**
 * Very basic callback interface.
 */
public interface CallbackAction {

    /**
     * Invokes the callback.
     */
    void invoke();
}
