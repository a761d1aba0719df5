package com.tallerex.mobile2019.views2;

import com.tallerex.mobile2019.config.Profile2;

import java.util.List;

/**
 * The default numbers screen: the hide-number switch and the list of numbers.
 */
public interface DefaultNumbersView extends BaseView {
    void setEnabled(boolean enabled);
    void showNumbers(List<Profile2> numbers);
    void showLoadingIndicator();

}
