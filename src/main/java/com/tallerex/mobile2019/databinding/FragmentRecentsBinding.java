/*
 * Declares the views of the recent-calls fragment layout, namely filter and edit toggles, an
 * empty-state layout, a progress bar and the list, plus the RecentCallsPresenter variable that a
 * subclass binds through setViewModel. The static methods attach a binding to a view that is
 * already inflated instead of inflating one.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.recentcalls.RecentCallsPresenter;

public abstract class FragmentRecentsBinding extends ViewDataBinding {
  public final ToggleButton filterToggle;
  public final LinearLayout emptyLayout;
  public final ToggleButton editToggle;
  public final ProgressBar progressBar;
  public final RecyclerView recentsList;
  protected RecentCallsPresenter viewModel;

  protected FragmentRecentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToggleButton filterToggle, LinearLayout emptyLayout, ToggleButton editToggle,
      ProgressBar progressBar, RecyclerView recentsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterToggle = filterToggle;
    this.emptyLayout = emptyLayout;
    this.editToggle = editToggle;
    this.progressBar = progressBar;
    this.recentsList = recentsList;
  }

  /**
   * Delegates to bindWith using DataBindingUtil's default component.
   */
  public static FragmentRecentsBinding bind(View view) {
    return bindWith(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecentsBinding bindWith(View view, Object component) {
    // ViewDataBinding.bind resolves the binding for layout fragment_recents, and the cast assumes
    // the view was inflated from that layout.
    return (FragmentRecentsBinding) ViewDataBinding.bind(component, view, R.layout.fragment_recents);
  }

  /**
   * Implemented by the generated subclass, which stores the presenter for its binding expressions.
   */
  public abstract void setViewModel(RecentCallsPresenter viewModel);
}
