package com.tallerex.mobile2019.eventhandling;

import com.tallerex.mobile2019.config.Version;

/**
 * Outcome of a Version request: a value or an error.
 */
public interface ResultCallbacks {
    void onSuccess(Version result);
    void onFailure(Throwable e);
}
