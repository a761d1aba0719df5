package com.tallerex.mobile2019.views2;

import android.app.Activity;

import com.tallerex.mobile2019.recentcalls.RecentCallsPresenter;

/**
 * The recents screen: its activity, the delete dialog, the context menu and the model binding.
 */
public interface RecentsView extends BaseView {

    void showDeleteRecentsDialog();
    void registerRecentsContextMenu();

    void bindViewModel(RecentCallsPresenter viewModel);

    void unregisterRecentsContextMenu();

    Activity getActivity();
}
