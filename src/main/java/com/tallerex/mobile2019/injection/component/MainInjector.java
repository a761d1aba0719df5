/*
 * Declares the injection entry points for the main screen: one activity and six fragments. Each
 * method fills the given object's fields in place and returns nothing.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.fragments.ChatFragment;
import com.tallerex.mobile2019.fragments.HomeContactsFragment;
import com.tallerex.mobile2019.fragments.HomeDialpadFragment;
import com.tallerex.mobile2019.fragments.HomeFavoritesFragment;
import com.tallerex.mobile2019.fragments.MoreFragment;
import com.tallerex.mobile2019.fragments.RecentsFragment;

public interface MainInjector {

    void injectMoreFragment(MoreFragment fragment);
    void injectChatFragment(ChatFragment fragment);
    void injectRecentsFragment(RecentsFragment fragment);
    void injectSwyxActivity(SwyxActivity swyxActivity);
    void injectHomeContactsFragment(HomeContactsFragment homeContactsFragment);
    void injectHomeDialpadFragment(HomeDialpadFragment homeDialpadFragment);
    void injectHomeFavoritesFragment(HomeFavoritesFragment homeFavoritesFragment);
}
