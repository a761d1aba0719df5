package com.tallerex.mobile2019.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.tallerex.mobile2019.logging.Log2;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base fragment that traces each lifecycle callback and releases the ButterKnife bindings that
 * subclasses register in unbinders.
 */
public abstract class ButterknifeInjectedFragment extends InjectedFragment {

    protected final Log2 log = Log2.forClass(getClass());

    /**
     * Subclasses add the Unbinder of each view they bind. The entries are released and removed
     * when the view is torn down.
     */
    protected Collection<Unbinder> unbinders = new ArrayList<>();

    @Override
    public void E1(final Bundle savedInstanceState) {
        log.trace("onCreate()");
        super.E1(savedInstanceState);
    }

    @Override
    public View I1(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        log.trace("onCreateView()");
        return super.I1(inflater, container, savedInstanceState);

    }

    @Override
    public void e2(final Bundle savedInstanceState) {
        log.trace("onViewStateRestored()");
        super.e2(savedInstanceState);
    }

    @Override
    public void b2() {
        log.trace("onStart()");
        super.b2();
    }

    @Override
    public void Z1() {
        log.trace("onResume()");
        super.Z1();
    }

    @Override
    public void U1() {
        log.trace("onPause()");
        super.U1();
    }

    @Override
    public void c2() {
        log.trace("onStop()");
        super.c2();
    }

    @Override
    public void L1() {
        super.L1();
        log.trace("onDestroyView()");
        // A binding unbound twice throws IllegalStateException, so the list is cleared after
        // release. The next view then starts with fresh bindings only.
        if (unbinders != null) {

            // Null entries are skipped rather than unbound.
            for(Unbinder element : unbinders){
                if(element != null){
                    element.unbind();
                }
            }

            unbinders.clear();
        }

    }

    @Override
    public void J1() {
        log.trace("onDestroy()");
        super.J1();
    }

    @Override
    public void M1() {
        log.trace("onDetach()");
        super.M1();
    }

    @Override
    public void B1(final Context context) {
        log.trace("onAttach()");
        super.B1(context);
    }

    @Override
    public void T2(final boolean isVisibleToUser) {
        log.trace("setUserVisibleHint(" + isVisibleToUser + ")");
        super.T2(isVisibleToUser);
    }
}
