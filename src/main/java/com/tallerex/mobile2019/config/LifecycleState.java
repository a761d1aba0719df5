package com.tallerex.mobile2019.config;

/**
 * list of the states of the sdk lifecycle
 */
public enum LifecycleState {
    /**
     * Declaration order follows the lifecycle, so ordinal() matches each passed code, 0 to 4.
     */
    INITIALISED(0),
    REGISTERING(1),
    CONNECTED(2),
    DESTROYING(3),
    DESTROYED(4);

    // the numeric code is not stored
    LifecycleState(int value) {
    }
}
