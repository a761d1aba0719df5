package com.tallerex.mobile2019.views2;

import com.tallerex.mobile2019.config.Profile2;

import java.util.List;

/**
 * View that can be enabled or disabled and shows profile items.
 */
public interface DefaultNumbersView extends BaseView {
    void setEnabled(boolean enabled);
    void showNumbers(List<Profile2> numbers);
    void showLoadingIndicator();

}
