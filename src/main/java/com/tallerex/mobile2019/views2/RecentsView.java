package com.tallerex.mobile2019.views2;

import android.app.Activity;

import com.tallerex.mobile2019.recentcalls.RecentCallsPresenter;

/**
 * View tied to an Activity, exposing it and its back and finish actions.
 */
public interface RecentsView extends BaseView {

    void showDeleteRecentsDialog();
    void registerRecentsContextMenu();

    void bindViewModel(RecentCallsPresenter viewModel);

    void unregisterRecentsContextMenu();

    Activity getActivity();
}
