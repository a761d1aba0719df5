/*
 * Writes ContactDetailsFragment's activity and viewModel fields directly. The viewModel field
 * receives a ContactDetailsPresenter.
 */
package com.tallerex.mobile2019.fragments;

import android.app.Activity;

import com.tallerex.mobile2019.contactdetails.presenter.ContactDetailsPresenter;

public final class ContactDetailsFragmentInjector {
    public static void injectActivity(final ContactDetailsFragment target, final Activity activity) {
        target.activity = activity;
    }

    public static void injectViewModel(final ContactDetailsFragment target, final ContactDetailsPresenter viewModel) {
        target.viewModel = viewModel;
    }
}
