/*
 * Assigns RecentsFragment's presenter field directly; that field must stay package-visible.
 */
package com.tallerex.mobile2019.fragments;

import com.tallerex.mobile2019.recents.RecentCallsPresenter;

public final class RecentsFragmentBinder {
  public static void setPresenter(RecentsFragment target, RecentCallsPresenter value) {
    target.presenter = value;
  }
}
