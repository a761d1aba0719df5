package com.tallerex.mobile2019.fragments;

import androidx.fragment.app.Fragment;

import com.tallerex.mobile2019.di.app.ComponentSource;

/**
 * Base for fragments that fetch their dependencies from the component source behind getActivity();
 * subclasses call injectDependency before using injected fields.
 */
public class InjectedFragment extends Fragment {
    /**
     * Empty hook that subclasses may override.
     */
    public void onInjected() {}

    /**
     * Looks up a dependency provider from the component of the hosting context.
     *
     * @param toClass the class of the desired provider
     * @param <C> the provider type
     * @return the provider, cast to {@code toClass}
     */
    protected <C> C injectDependency(Class<C> toClass) {
        // Throws ClassCastException if getActivity() does not implement ComponentSource, or if the
        // component it returns is not a toClass.
        return toClass.cast(((ComponentSource) getActivity()).get().getComponent(toClass));
    }
}
