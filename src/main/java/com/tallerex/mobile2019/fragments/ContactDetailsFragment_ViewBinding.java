/*
 * Wires a ContactDetailsFragment to its inflated layout. The constructor looks up eight required
 * views by id and stores them in the fragment's fields. It also attaches click listeners to the
 * back-bar icon and the back-bar title, and both call the fragment's backButtonClicked. The
 * binding keeps the fragment and the two clickable views so that unbind can later null the view
 * fields and detach both listeners. Unbind may run only once per binding.
 */
package com.tallerex.mobile2019.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.tallerex.mobile2019.R;

public class ContactDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private ContactDetailsFragment target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View backBarTextView;

  private View backBarIconView;

  public ContactDetailsFragment_ViewBinding(final ContactDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is absent from source or the view has
    // another type, so the layout must contain all eight ids.
    target.mDetailListView = Utils.findRequiredViewAsType(source, R.id.contact_details_numbers_list, "field 'mDetailListView'", RecyclerView.class);
    target.mRecentListView = Utils.findRequiredViewAsType(source, R.id.contact_details_recents_list, "field 'mRecentListView'", RecyclerView.class);
    target.numberRecentsTabLayout = Utils.findRequiredViewAsType(source, R.id.contact_details_pager_tab, "field 'numberRecentsTabLayout'", TabLayout.class);
    target.deleteRecentsPanel = Utils.findRequiredViewAsType(source, R.id.contact_details_delete_recents_panel, "field 'deleteRecentsPanel'", ViewGroup.class);
    target.numberRecentsViewPager = Utils.findRequiredViewAsType(source, R.id.contact_details_view_pager, "field 'numberRecentsViewPager'", ViewPager.class);
    target.cancelSelectionButton = Utils.findRequiredViewAsType(source, R.id.contact_details_recents_cancel_selection_button, "field 'cancelSelectionButton'", Button.class);
    target.selectAllButton = Utils.findRequiredViewAsType(source, R.id.contact_details_recents_select_all_button, "field 'selectAllButton'", Button.class);
    target.deleteSelectionButton = Utils.findRequiredViewAsType(source, R.id.contact_details_recents_delete_selection_button, "field 'deleteSelectionButton'", AppCompatImageButton.class);
    // The icon and the screen-name text share one handler, so tapping either one goes back the
    // same way.
    view = Utils.findRequiredView(source, R.id.back_bar_icon, "method 'backButtonClicked'");
    backBarIconView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one is handled, so a quick
    // double tap calls backButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_bar_text_screen_name, "method 'backButtonClicked'");
    backBarTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ContactDetailsFragment target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailListView = null;
    target.mRecentListView = null;
    target.numberRecentsTabLayout = null;
    target.deleteRecentsPanel = null;
    target.numberRecentsViewPager = null;
    target.cancelSelectionButton = null;
    target.selectAllButton = null;
    target.deleteSelectionButton = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // fragment reachable.
    backBarIconView.setOnClickListener(null);
    backBarIconView = null;
    backBarTextView.setOnClickListener(null);
    backBarTextView = null;
  }
}
