package com.tallerex.mobile2019.views2;

/**
 * Marker view that only has initViews from BaseView.
 */
public interface FavoriteChooseView extends BaseView  {
}
