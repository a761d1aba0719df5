/*
 * Debug screen that inflates the test layout, creates an IntegrationTestController for each view,
 * registers it as the log sink and binds it as the view model.
 */
package com.tallerex.mobile2019.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.LoggingController;
import com.tallerex.mobile2019.databinding.DebugFragmentBinding;
import com.tallerex.mobile2019.fragments.ListPagerFragment;

public class DebugFragment extends ListPagerFragment {
    private IntegrationTestController testController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The throw comes after the superclass call, so creating this fragment always fails at
        // onCreate.
        throw new RuntimeException("Screen meant for Debug only");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.debug_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        testController = new IntegrationTestController();
        DebugFragmentBinding binding = DebugFragmentBinding.bind(view);
        // A rejected sink is reported in the status field instead of crashing the screen; the view
        // model is bound afterwards either way.
        try {
            presenter.setLogSink(testController);
        } catch (RuntimeException ex) {
            testController.statusText.set(ex.getMessage());
        }
        binding.setViewModel(testController);

    }

    LoggingController presenter;

}
