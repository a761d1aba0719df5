/*
 * Sets ProfileFragment's presenter field directly, so that field must stay package-visible.
 */
package com.tallerex.mobile2019.fragments;

import com.tallerex.mobile2019.presenter.profile.UserProfilePresenter;

public final class ProfileFragmentBinder {
  public static void setPresenter(ProfileFragment target, UserProfilePresenter value) {
    target.presenter = value;
  }
}
