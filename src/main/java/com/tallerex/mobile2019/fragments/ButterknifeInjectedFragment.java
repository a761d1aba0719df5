/*
 * Base fragment that writes a trace log entry for each lifecycle callback it overrides, then
 * passes the call to the superclass. It also holds the ButterKnife unbinders that subclasses
 * register when they bind views. Subclasses add the Unbinder returned by ButterKnife.bind to the
 * shared collection in onCreateView. onDestroyView then runs the superclass teardown, unbinds
 * every non-null entry and empties the collection, so the next view starts with none.
 */
package com.tallerex.mobile2019.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.tallerex.mobile2019.logging.AppLog;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ButterknifeInjectedFragment extends InjectedFragment {

    /**
     * Built from getClass() rather than a fixed class, so entries are tagged with the concrete
     * subclass at runtime, e.g. CallDetailsFragment.
     */
    protected final AppLog log = AppLog.forClass(getClass());

    /**
     * Filled by subclasses and drained in onDestroyView; it is not final, so onDestroyView checks
     * it for null before use.
     */
    protected Collection<Unbinder> unbinders = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        log.trace("onCreate()");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        log.trace("onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        log.trace("onViewStateRestored()");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        log.trace("onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        log.trace("onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        log.trace("onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        log.trace("onStop()");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        log.trace("onDestroyView()");
        if (unbinders != null) {

            // Null entries are skipped rather than failing the loop, so one missing unbinder does
            // not stop the rest from being released.
            for(Unbinder element : unbinders){
                if(element != null){
                    element.unbind();
                }
            }

            // Clearing is required because each generated binding throws IllegalStateException if
            // unbind runs twice; stale entries would make the next onDestroyView fail once the
            // view has been recreated.
            unbinders.clear();
        }

    }

    @Override
    public void onDestroy() {
        log.trace("onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        log.trace("onDetach()");
        super.onDetach();
    }

    @Override
    public void onAttach(final Context context) {
        log.trace("onAttach()");
        super.onAttach(context);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        log.trace("setUserVisibleHint(" + isVisibleToUser + ")");
        super.setUserVisibleHint(isVisibleToUser);
    }
}
