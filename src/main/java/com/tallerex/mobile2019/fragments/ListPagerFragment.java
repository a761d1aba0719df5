/*
 * Adds no members; MoreFragment and RecentsFragment extend it as their common base.
 */
package com.tallerex.mobile2019.fragments;

public abstract class ListPagerFragment extends ButterknifeInjectedFragment {

}
