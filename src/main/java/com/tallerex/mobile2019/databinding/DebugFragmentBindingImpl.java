/*
 * Keeps the debug screen's views in step with an IntegrationTestController. Six of its observables
 * (resultsList, progress, statusText, optionEnabled, testRunning and logLines) sit in observed
 * slots 0 to 5, and each change handler sets one bit of dirtyFlags. setViewModel adds 0x40, and
 * invalidateAll replaces the flags with 0x80. executeBindings takes and clears the bits under the
 * object lock, re-reads each observable whose own bit, 0x40 or 0x80 is set, moves its observer and
 * writes the matching view. Four small listener classes forward clicks to controller methods and
 * are reused across rebinds.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DebugFragmentBindingImpl extends DebugFragmentBinding  {

    /**
     * With no included layouts and no id-only views, every one of the 11 array slots is filled
     * from a binding tag.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final AppCompatSpinner actionSelector;
    @NonNull
    private final AppCompatTextView debugStatusText;
    @NonNull
    private final AppCompatButton debugExportButton;
    @NonNull
    private final ViewSwitcher debugStressViewSwitcher;
    @NonNull
    private final TextView debugStepsText;
    @NonNull
    private final RecyclerView debugList;
    @NonNull
    private final TextView debugHeaderText;
    @NonNull
    private final RecyclerView debugLog;
    @NonNull
    private final AppCompatButton stressButton;
    @NonNull
    private final AppCompatButton debugClearButton;

    // ============ Listener inner classes ============
    public static class OnClickListenerR implements android.view.View.OnClickListener{
        /**
         * Forwards clicks to onOptionToggled on the stored controller; executeBindings attaches it
         * to debugExportButton.
         */
        private com.tallerex.mobile2019.debug.IntegrationTestController value;
        /**
         * Returns null for a null controller, so the view gets no listener rather than one whose
         * onClick would dereference null; otherwise it returns itself for use in
         * setOnClickListener.
         */
        public OnClickListenerR setValue(com.tallerex.mobile2019.debug.IntegrationTestController value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onOptionToggled(arg0);
        }
    }

    /**
     * Forwards clicks to onRunClicked and is attached to stressButton; setValue follows the same
     * null rule as OnClickListenerR.
     */
    public static class OnClickListenerO implements android.view.View.OnClickListener{
        private com.tallerex.mobile2019.debug.IntegrationTestController value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRunClicked(arg0);
        }

        public DebugFragmentBindingImpl.OnClickListenerO setValue(com.tallerex.mobile2019.debug.IntegrationTestController value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    /**
     * Forwards clicks to onClearClicked and is attached to debugHeaderText.
     */
    public static class OnClickListenerI implements android.view.View.OnClickListener{
        private com.tallerex.mobile2019.debug.IntegrationTestController value;
        public OnClickListenerI setValue(com.tallerex.mobile2019.debug.IntegrationTestController value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClearClicked(arg0);
        }
    }

    /**
     * Forwards clicks to onToggleTestClicked and is attached to debugClearButton.
     */
    public static class OnClickListenerM implements android.view.View.OnClickListener{
        private com.tallerex.mobile2019.debug.IntegrationTestController value;
        public OnClickListenerM setValue(com.tallerex.mobile2019.debug.IntegrationTestController value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onToggleTestClicked(arg0);
        }
    }



    /**
     * The four listener fields are created on first need in executeBindings and reused afterwards,
     * so a new controller only swaps the value inside them.
     */
    private OnClickListenerM debugClickListenerJ;

    private DebugFragmentBindingImpl.OnClickListenerO debugClickListenerI;

    private OnClickListenerR debugClickListenerC;

    private OnClickListenerI debugClickListenerG;

    /**
     * Bits: 0x1 resultsList, 0x2 progress, 0x4 statusText, 0x8 optionEnabled, 0x10 testRunning,
     * 0x20 logLines, 0x40 controller replaced, 0x80 full rebind. All bits start set until the
     * constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    public DebugFragmentBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-slot array from the root's tagged views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }


    private DebugFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] d) {
        // 6 reserves one observed slot for each observable handled in onFieldChange.
        super(bindingComponent, root, 6 );
        // The casts follow the array order set by the layout's tags, e.g. d[1] is the spinner and
        // d[10] the status text.
        mboundView0 = (LinearLayout) d[0];
        this.mboundView0.setTag(null);
        actionSelector = (AppCompatSpinner) d[1];
        this.actionSelector.setTag(null);
        debugStatusText = (AppCompatTextView) d[10];
        this.debugStatusText.setTag(null);
        debugExportButton = (AppCompatButton) d[2];
        this.debugExportButton.setTag(null);
        debugStressViewSwitcher = (ViewSwitcher) d[3];
        this.debugStressViewSwitcher.setTag(null);
        debugStepsText = (TextView) d[4];
        this.debugStepsText.setTag(null);
        debugList = (RecyclerView) d[5];
        this.debugList.setTag(null);
        debugHeaderText = (TextView) d[6];
        this.debugHeaderText.setTag(null);
        debugLog = (RecyclerView) d[7];
        this.debugLog.setTag(null);
        stressButton = (AppCompatButton) d[8];
        this.stressButton.setTag(null);
        debugClearButton = (AppCompatButton) d[9];
        this.debugClearButton.setTag(null);
        // Ties this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any change until executeBindings clears the bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x80, which every mask executeBindings tests contains, so all values are
            // re-read and all listeners reattached.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int mLocalFieldId, final Object object, final int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings; returning true makes
        // ViewDataBinding request a rebind.
        switch (mLocalFieldId) {
            case 0 :
                return onChangeViewModelLogs((ObservableField<List<com.tallerex.mobile2019.debug.model.TestStep>>) object, fieldId);
            case 1 :
                return onChangeViewModelStepCount((ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelText((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelFlag((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelStressRunning((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelItems((ObservableField<List<String>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(ObservableField<String> ViewModelText, int fieldId) {
        // Each handler here reacts only to fieldId 0, the notice an observable sends when its
        // value is set, and ignores other ids.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStressRunning(ObservableBoolean ViewModelStressRunning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlag(ObservableBoolean ViewModelFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLogs(ObservableField<List<com.tallerex.mobile2019.debug.model.TestStep>> ViewModelLogs, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItems(ObservableField<List<String>> ViewModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStepCount(ObservableInt ViewModelStepCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.tallerex.mobile2019.debug.IntegrationTestController ViewModel) {
        // Stored before the bit is set so the coming rebind reads it; then property 13 is
        // announced to this binding's observers and a rebind is scheduled.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock, so a change during view updates sets bits for
        // the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.tallerex.mobile2019.debug.IntegrationTestController viewModel = this.viewModel;
        ObservableField<List<com.tallerex.mobile2019.debug.model.TestStep>> viewModelLogs = null;
        List<com.tallerex.mobile2019.debug.model.TestStep> viewModelLogsGet = null;
        ObservableInt viewModelStepCount = null;
        int viewModelStepCountInt = 0;
        String viewModelStepCountGetJavaLangString = null;
        ObservableField<String> viewModelText = null;
        String viewModelTextGet = null;
        ObservableBoolean viewModelFlag = null;
        boolean viewModelFlagGet = false;
        ObservableBoolean viewModelStressRunning = null;
        boolean viewModelStressRunningGet = false;
        String viewModelFlagGetViewModelStressRunningGet = null;
        ObservableField<List<String>> viewModelItems = null;
        List<String> viewModelItemsGet = null;
        AdapterView.OnItemSelectedListener viewModelSelectionListener = null;
        List<String> viewModelActions = null;
        OnClickListenerM viewModelSelectorGetJavaLangStringNullViewModelToggleTestViewJavaLangObject = null;
        OnClickListenerO viewModelStressButtonClickViewModel = null;
        OnClickListenerI viewModelShowDebugLog = null;
        OnClickListenerR viewModelShowStressDebugAndViewModelDismissStressDebug = null;

        // 0xff means any change bit; when none is set, no controller value is read.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 means resultsList changed, the controller was replaced or a full rebind. Each
            // block below uses the same pattern of its own bit plus 0x40 and 0x80.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.resultsList
                        viewModelLogs = viewModel.resultsList;
                    }
                    // Moves the slot 0 observer to the current list field, or removes it when the
                    // controller or field is null.
                    updateRegistration(0, viewModelLogs);


                // get() runs only on a non-null field, so a missing list reaches setDebugItems as
                // null.
                if (viewModelLogs != null) {
                    // read viewModel.resultsList.get()
                    viewModelLogsGet = viewModelLogs.get();
                }
            }
            // Example: progress 3 gives the step text "Test steps #3", and no controller gives
            // "Test steps #0".
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progress
                        viewModelStepCount = viewModel.progress;
                    }
                    updateRegistration(1, viewModelStepCount);


                if (viewModelStepCount != null) {
                    // read viewModel.progress.get()
                    viewModelStepCountInt = viewModelStepCount.get();
                }


                    // read ("Test steps #") + (viewModel.progress.get())
                    viewModelStepCountGetJavaLangString = ("Test steps #") + (viewModelStepCountInt);
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.items
                        viewModelItems = viewModel.logLines;
                    }
                    // The logLines field lives in slot 5, so its set calls reach
                    // onChangeViewModelItems and mark 0x20.
                    updateRegistration(5, viewModelItems);


                if (viewModelItems != null) {
                    // read viewModel.items.get()
                    viewModelItemsGet = viewModelItems.get();
                }
            }
            // testRunning true gives the label "Stress started", and false or missing gives
            // "Stress test"; the label goes to debugClearButton.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.testRunning
                        viewModelStressRunning = viewModel.testRunning;
                    }
                    updateRegistration(4, viewModelStressRunning);


                if (viewModelStressRunning != null) {
                    // read viewModel.testRunning.get()
                    viewModelStressRunningGet = viewModelStressRunning.get();
                }
                if((dirtyFlags & 0xd0L) != 0) {
                    dirtyFlags |= ((viewModelStressRunningGet) ? 0x200L : 0x100L);
                }
                    // read viewModel.testRunning.get() ? "Stress started" : "Stress test"
                    viewModelFlagGetViewModelStressRunningGet = ((viewModelStressRunningGet) ? ("Stress started") : ("Stress test"));
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                if (viewModel != null) {
                    // read viewModel.statusText
                    viewModelText = viewModel.statusText;
                }
                updateRegistration(2, viewModelText);


                if (viewModelText != null) {
                    // read viewModel.statusText.get()
                    viewModelTextGet = viewModelText.get();
                }
            }
            // optionEnabled is the value passed to showNextView for debugStressViewSwitcher, and
            // it is false when missing.
            if ((dirtyFlags & 0xc8L) != 0) {

                if (viewModel != null) {
                    // read viewModel.optionEnabled
                    viewModelFlag = viewModel.optionEnabled;
                }
                updateRegistration(3, viewModelFlag);


                if (viewModelFlag != null) {
                    // read viewModel.optionEnabled.get()
                    viewModelFlagGet = viewModelFlag.get();
                }
            }

            // Listeners, the selection listener and the spinner's item list depend only on the
            // controller object, so they are rebuilt only when it is replaced or on a full rebind;
            // with no controller all stay null.
            if ((dirtyFlags & 0xc0L) != 0) {

                if (viewModel != null) {
                    // read viewModel::onToggleTestClicked
                    viewModelSelectorGetJavaLangStringNullViewModelToggleTestViewJavaLangObject = (((debugClickListenerJ == null) ? (debugClickListenerJ = new OnClickListenerM()) : debugClickListenerJ).setValue(viewModel));
                    // read viewModel.selectionListener
                    viewModelSelectionListener = viewModel.selectionListener;
                    // read viewModel.actions
                    viewModelActions = viewModel.testNames;
                    // read viewModel::onRunClicked
                    viewModelStressButtonClickViewModel = (((debugClickListenerI == null) ? (debugClickListenerI = new DebugFragmentBindingImpl.OnClickListenerO()) : debugClickListenerI).setValue(viewModel));
                    // read viewModel::onOptionToggled
                    viewModelShowStressDebugAndViewModelDismissStressDebug = (((debugClickListenerC == null) ? (debugClickListenerC = new OnClickListenerR()) : debugClickListenerC).setValue(viewModel));
                    // read viewModel::onClearClicked
                    viewModelShowDebugLog = (((debugClickListenerG == null) ? (debugClickListenerG = new OnClickListenerI()) : debugClickListenerG).setValue(viewModel));
                }
            }
        }
        // The pairings follow the code, not the local names: debugExportButton calls
        // onOptionToggled, debugHeaderText onClearClicked, stressButton onRunClicked and
        // debugClearButton onToggleTestClicked. Null values clear the existing listeners.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.actionSelector.setOnItemSelectedListener(viewModelSelectionListener);
            com.tallerex.mobile2019.view.binding.SpinnerBindings.setSpinnerItems(this.actionSelector, viewModelActions);
            this.debugExportButton.setOnClickListener(viewModelShowStressDebugAndViewModelDismissStressDebug);
            this.debugHeaderText.setOnClickListener(viewModelShowDebugLog);
            this.stressButton.setOnClickListener(viewModelStressButtonClickViewModel);
            this.debugClearButton.setOnClickListener(viewModelSelectorGetJavaLangStringNullViewModelToggleTestViewJavaLangObject);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            TextViewBindingAdapter.setText(this.debugStatusText, viewModelTextGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            com.tallerex.mobile2019.view.binding.ViewSwitcherBindings.showNextView(this.debugStressViewSwitcher, viewModelFlagGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            TextViewBindingAdapter.setText(this.debugStepsText, viewModelStepCountGetJavaLangString);
            // viewModel is passed as it stands here, so it is null when no controller is bound.
            com.tallerex.mobile2019.view.binding.StatusTextBindings.applyDebugInfo(this.debugStepsText, viewModelStepCountInt, viewModel);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            com.tallerex.mobile2019.view.binding.ListBindings.setDebugItems(this.debugList, viewModelLogsGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            com.tallerex.mobile2019.view.binding.ListBindings.setDebugStrings(this.debugLog, viewModelItemsGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            TextViewBindingAdapter.setText(this.debugClearButton, viewModelFlagGetViewModelStressRunningGet);
        }
    }
}
