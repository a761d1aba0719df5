/*
 * Base of the screen view interfaces, declaring only initViews for view setup.
 */
package com.tallerex.mobile2019.views2;

public interface BaseView {

    void initViews();
}
