package com.tallerex.mobile2019.views2;

import com.tallerex.mobile2019.config.Numbers;

import java.util.List;

/**
 * The default numbers screen: the hide-number switch and the list of numbers.
 */
public interface DefaultNumbersView extends BaseView {
    void setEnabled(boolean enabled);
    void showNumbers(List<Numbers> numbers);
    void showLoadingIndicator();

}
