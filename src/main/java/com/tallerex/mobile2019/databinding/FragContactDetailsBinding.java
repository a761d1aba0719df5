/*
 * Abstract base binding for a contact details fragment layout. Subclasses pass every view into the
 * constructor and implement setItems to bind a ContactDetailsViewModel. Fields are filled from
 * parameters with different names, for example numbersList from conversationsList and
 * refreshButton from emptyLayout. The argument position, not the field name, therefore decides
 * which view each field holds.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tallerex.mobile2019.model.ContactDetailsViewModel;

/**
 * Base for the contact details fragment binding. The constructor takes every view of the layout but keeps
 * only seven as fields. The other views are not reachable through this binding.
 */
abstract public class FragContactDetailsBinding extends ViewDataBinding {
  public final ContactPresenceBindingBase header;
  public final RecyclerView numbersList;
  public final ProgressBar progressBar;
  public final RecyclerView recentsList;
  public final LinearLayout refreshButton;
  public final TextView emailText;
  public final LinearLayout selectionButton;
  /**
   * The bound view model, set through a subclass's setItems. It may be null.
   */
  protected ContactDetailsViewModel items;

  protected FragContactDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView chatNewButton, TextView chatRoomsTitle, LinearLayout chatRoomsLayout,
      LinearLayout topLayout, ContactPresenceBindingBase contactPresence,
      RecyclerView conversationsList, TabLayout tabsView, ProgressBar loadingBar,
      Button updateButton, AppCompatImageButton btnCloseSearch,
      RecyclerView recyclerView, RelativeLayout searchBar, Button searchBtn,
      ViewPager pager, LinearLayout emptyLayout, TextView emptyText, TextView footerCount,
      LinearLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // The header is the included presence binding passed as contactPresence. Callers reach the
    // included layout's views through it.
    this.header = contactPresence;
    this.numbersList = conversationsList;
    this.progressBar = loadingBar;
    // recentsList is the recyclerView argument, which is a different list from conversationsList,
    // the one numbersList holds.
    this.recentsList = recyclerView;
    this.refreshButton = emptyLayout;
    this.emailText = emptyText;
    this.selectionButton = footerLayout;
  }

  /**
   * Implementations store the model and schedule a rebind of the views that depend on it.
   */
  public abstract void setItems(ContactDetailsViewModel Items);
}
