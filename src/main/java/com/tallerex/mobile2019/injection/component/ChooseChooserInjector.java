package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.ChooseChooserActivity;

/**
 * Contract for filling the injected fields of a ChooseChooserActivity.
 */
public interface ChooseChooserInjector {

    /**
     * Injects the {@link ChooseChooserActivity}.
     *
     * @param target the activity.
     */
    void injectChooseChooserActivity(ChooseChooserActivity target);

}
