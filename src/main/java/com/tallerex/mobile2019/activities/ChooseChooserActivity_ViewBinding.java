/*
 * Binds ChooseChooserActivity's list, toolbar and logo fields to views found in the given root
 * view. The list's item clicks are forwarded to numberOptionChoosed with the position and id.
 * unbind nulls the fields and detaches the click listener, and it may be called only once.
 */
package com.tallerex.mobile2019.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class ChooseChooserActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private ChooseChooserActivity target;

  private View numberChooseList;

  public ChooseChooserActivity_ViewBinding(final ChooseChooserActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.number_choose_list, "field 'mListView' and method 'numberOptionChoosed'");
    target.mListView = Utils.castView(view, R.id.number_choose_list, "field 'mListView'", ListView.class);
    // Kept separately so unbind can still detach the listener after it has nulled the activity's
    // mListView field.
    numberChooseList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.numberOptionChoosed(position, id);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.number_choose_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBrandImage = Utils.findRequiredViewAsType(source, R.id.number_choose_swyx_logo, "field 'mBrandImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChooseChooserActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mToolbar = null;
    target.mBrandImage = null;

    ((AdapterView<?>) numberChooseList).setOnItemClickListener(null);
    numberChooseList = null;
  }
}
