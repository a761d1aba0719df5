package com.tallerex.mobile2019.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.contacts.mapping.CallEntryMapper;
import com.tallerex.mobile2019.databinding.FragCallDetailsBinding;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.injection.component.CallDetailsInjector;
import com.tallerex.mobile2019.model.ContactItemViewModel;

/**
 * Shows one recent call through a data-bound ContactItemViewModel. ButterKnife binds the back bar
 * click.
 */
public class CallDetailsFragment extends ButterknifeInjectedFragment {

    private ContactItemViewModel viewModel;

    private FragCallDetailsBinding binding;

    Activity activity;

    /**
     * Called to do initial creation of a fragment. This is called after onAttach(Activity) and before onCreateView(LayoutInflater, ViewGroup, Bundle). Note that this can be called while the fragment's activity is still in the process of being created. As such, you can not rely on things like the activity's content view hierarchy being initialized at this point. If you want to do work once the activity itself is created, see onActivityCreated(Bundle).
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state, this is the state.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // Dependencies are injected before delegating, so they are in place for every later
        // callback.
        injectDependencies();
        super.onCreate(savedInstanceState);
    }

    /**
     * Called to have the fragment instantiate its user interface view. This is optional, and non-graphical fragments can return null (which is the default implementation). This will be called between onCreate(Bundle) and onActivityCreated(Bundle).
     * If you return a View from here, you will later be called in onDestroyView() when the view is being released.
     *
     * @param inflater LayoutInflater: The LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container ViewGroup: If non-null, this is the parent view that the fragment's UI should be attached to. The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState Bundle: If non-null, this fragment is being re-constructed from a previous saved state as given here.
     *
     * @return the View for the fragment's UI.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The layout is inflated without attaching it to container; the returned root is attached
        // by the fragment machinery.
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.frag_call_details,
                container,
                false);
        // Binds whatever model setRecentCall last built. If setRecentCall runs only after this
        // point, the binding keeps the older model, or null if none was built.
        binding.setModel(viewModel);
        // The Unbinder is kept so that the base class releases the click binding when the view is
        // destroyed.
        unbinders.add(ButterKnife.bind(this, binding.getRoot()));

        return binding.getRoot();
    }

    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle) has returned, but before any saved state has been restored in to the view. This gives subclasses a chance to initialize themselves once they know their view hierarchy has been completely created. The fragment's view hierarchy is not however attached to its parent at this point.
     *
     *
     * @param view View: The View returned by onCreateView().
     * @param savedInstanceState Bundle: If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * setRecentCall must have run first; otherwise viewModel is null and this throws
     * NullPointerException.
     */
    public void updatePresence(final String entryId, final ContactPresence presence) {
        viewModel.setPresenceInfo(entryId, presence);
    }

    public void setRecentCall(final RecentCall call) {
        // call must be non-null, since toString is invoked on it.
        log.debug("setRecentCall: " + call.toString());

        // Each call replaces the model instead of updating it, so a binding made earlier does not
        // see the new instance.
        viewModel = new ContactItemViewModel(getActivity());

        CallEntryMapper mapper = new CallEntryMapper();
        mapper.bind(call, viewModel);
    }

    //////////////////////////////////////////////////////
    // Dependency injection
    //////////////////////////////////////////////////////

    private void injectDependencies() {
        injectDependency(CallDetailsInjector.class).injectCallDetailsFragment(this);
    }

    /**
     * No id is given here; the generated binding attaches this handler to R.id.back_bar_icon.
     */
    @OnClick(R.id.back_bar_icon)
    public void onBackPressedBtnClicked() {
        activity.onBackPressed();
    }
}
