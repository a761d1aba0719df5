/*
 * Declares a single method that fills a DefaultNumbersActivity's dependencies.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.DefaultNumbersActivity;

public interface DefaultNumbersInjector {
    void injectActivity(DefaultNumbersActivity activity);
}
