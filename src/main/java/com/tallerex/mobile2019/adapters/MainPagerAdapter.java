/*
 * Supplies the six main tab pages to a ViewPager. Each page fragment is created from the class
 * paired with its title, and live instances are kept in an array indexed by position.
 * instantiateItem and destroyItem keep that array in step with the pager, so getFragmentAt returns
 * only pages that are currently attached. A tab switch takes two steps: setCurrentFragmentIdx
 * stores a pending index, and finishUpdate applies it after the pager has committed its fragment
 * changes. Applying it stops recents sync on the page being left and prepares the page being
 * shown.
 */
package com.tallerex.mobile2019.adapters;

import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.fragments.ChatFragment;
import com.tallerex.mobile2019.fragments.FavoritesFragment;
import com.tallerex.mobile2019.fragments.HomeContactsFragment;
import com.tallerex.mobile2019.fragments.HomeDialpadFragment;
import com.tallerex.mobile2019.fragments.HomeFavoritesFragment;
import com.tallerex.mobile2019.fragments.ListPagerFragment;
import com.tallerex.mobile2019.fragments.MoreFragment;
import com.tallerex.mobile2019.fragments.RecentsFragment;
import com.tallerex.mobile2019.model.ContactCallAction;
import com.tallerex.mobile2019.model.ContactSelectionMode;
import com.tallerex.mobile2019.model.ContactsListMode;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private static final AppLog log = AppLog.forClass(MainPagerAdapter.class);

    /**
     * Instances by position, in the same order as pages; an entry is null until instantiateItem
     * fills it and again after destroyItem.
     */
    private ListPagerFragment[] fragments;
    /**
     * Index of the page last applied by applyFragment; -1 while none has been applied.
     */
    private int currentFragmentIdx = -1;
    /**
     * Index requested by setCurrentFragmentIdx and applied in finishUpdate; -1 while none is
     * requested. It is not reset after applying, so every later finishUpdate applies it again.
     */
    private int pendingFragmentIdx = -1;

    private List<Pair<String, Class<? extends ListPagerFragment>>> pages;

    public MainPagerAdapter(FragmentManager fm, Resources res) {
        // Behavior 0 is the legacy mode, in which the pager signals page visibility through
        // setUserVisibleHint.
        super(fm, 0);

        // List order fixes the position of each page. Indexes passed to setCurrentFragmentIdx and
        // setPageTitle refer to this order.
        pages = new ArrayList<>();
        pages.add(Pair.create(res.getString(R.string.title_favorites), HomeFavoritesFragment.class));
        pages.add(Pair.create(res.getString(R.string.title_recents), RecentsFragment.class));
        pages.add(Pair.create(res.getString(R.string.title_contacts), HomeContactsFragment.class));
        pages.add(Pair.create(res.getString(R.string.chat), ChatFragment.class));
        pages.add(Pair.create(res.getString(R.string.title_dialpad), HomeDialpadFragment.class));
        pages.add(Pair.create(res.getString(R.string.title_more), MoreFragment.class));

        // Sized once from the page list, which setPageTitle only edits in place, so the two always
        // have the same length.
        fragments = new ListPagerFragment[pages.size()];
    }

    private void applyFragment(int fragmentIdx) {
        log.trace("apply(" + fragmentIdx + ") currentidx: " + currentFragmentIdx);

        // Either lookup yields null for -1, for an out-of-range index or for a page that is not
        // instantiated yet.
        ListPagerFragment newFragment = getFragmentAt(fragmentIdx);
        ListPagerFragment oldFragment = getFragmentAt(currentFragmentIdx);

        // Repeated calls for the same page stop here, so reapplying on each finishUpdate does not
        // restart recents sync.
        if (newFragment == oldFragment) {
            log.trace("apply(" + fragmentIdx + ") same");
            currentFragmentIdx = fragmentIdx;
            return;
        }

        // disconnect the old element
        if (oldFragment != null && RecentsFragment.class.isInstance(oldFragment)) {
            log.trace("apply(" + fragmentIdx + ") disconnect " + currentFragmentIdx);
            ((RecentsFragment)oldFragment).stopRecentsSync();
        }

        // Updated before the null check, so the index moves even if the new page is not
        // instantiated yet.
        currentFragmentIdx = fragmentIdx;

        if (newFragment == null) {
            return;
        }
        // Each page type gets its own setup; for example, switching from position 1 to 4 stops
        // sync on the recents page and puts the dialpad into CALL mode.
        if (FavoritesFragment.class.isInstance(newFragment)) {
            ((FavoritesFragment)newFragment).setCallMode(ContactSelectionMode.CALL_CONTACT);
            ((FavoritesFragment)newFragment).willBecomeVisible();
        }
        else if (RecentsFragment.class.isInstance(newFragment)) {
            ((RecentsFragment)newFragment).startRecentsSync();
        }
        else if (HomeDialpadFragment.class.isInstance(newFragment)) {
            ((HomeDialpadFragment)newFragment).setDialPadMode(ContactCallAction.CALL);
        }
    }

    private ListPagerFragment getFragmentAt(int fragmentIdx) {
        if (fragmentIdx < 0 || fragmentIdx >= getCount()) {
            return null;
        }
        return fragments[fragmentIdx];
    }

    public void setCurrentFragmentIdx(int tabIdx) {
        log.debug("setCurrentFragmentIdx(" + tabIdx + ") currentidx: " + currentFragmentIdx);
        // Asking for the page already applied leaves any earlier pending index unchanged.
        if (tabIdx == currentFragmentIdx) {
            return;
        }

        pendingFragmentIdx = tabIdx;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all pages
        // instead of keeping any.
        return POSITION_NONE;
    }

    public void setPageTitle(int position, String title) {
        String oldTitle = pages.get(position).first;

        // Null and unchanged titles are skipped; the pager only sees a new title when it next
        // calls getPageTitle.
        if (title != null && oldTitle != null && !oldTitle.equals(title)) {
            Pair newElem = Pair.create(title, pages.get(position).second);

            pages.set(position, newElem);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ListPagerFragment fragment = fragments[position];
        log.debug("getItem destoryed: " + position + " address: " + fragment);
        if (fragment != null) {
            fragments[position] = null;
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        log.debug("finishUpdate " + container + " pendingInstanceIndex "+ pendingFragmentIdx);
        // Calling super first commits the pending fragment transaction, so the target page has
        // already passed through instantiateItem.
        super.finishUpdate(container);

        if (pendingFragmentIdx >= 0) {
            applyFragment(pendingFragmentIdx);
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).first;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListPagerFragment frag = null;
        // The superclass may return a restored fragment without calling getItem, which is why the
        // array is filled here and not in getItem.
        frag = (ListPagerFragment) super.instantiateItem(container, position);
        fragments[position] = frag;
        log.debug("getItem init: " + position + " address: " + frag);
        return frag;
    }

    @Override
    public Fragment getItem(int position) {
        if (position >= 0 && position < getCount()) {
            Fragment elem = null;
            try {
                // The contacts page needs its list mode, so it is built through its factory; other
                // pages are built reflectively and need an accessible no-argument constructor.
                if(pages.get(position).second.equals(HomeContactsFragment.class)) {
                    elem = HomeContactsFragment.newInstance(ContactsListMode.SHOW_DETAILS);
                } else {
                    elem = pages.get(position).second.newInstance();
                }
                log.debug("getItem created: " + position + " address: " + elem);
            } catch (InstantiationException | IllegalAccessException e) {
                log.errorWithThrowable("getItem failed: ", e);
                // A reflection failure is logged and yields null instead of an exception.
                return null;
            }

            return elem;
        }

        return null;
    }

    public Fragment getCurrentFragment() {
        if (currentFragmentIdx < 0) {
            return null;
        }
        return getFragmentAt(currentFragmentIdx);
    }
}
