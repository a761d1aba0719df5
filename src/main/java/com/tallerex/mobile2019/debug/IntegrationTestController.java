/*
 * Runs on-device integration scenarios from the debug screen by watching the app's log output.
 * Every line written to this sink flows through a subject: lines containing "TOAST:" are shown,
 * and while a run is active each line is matched against the selected scenario's next expected
 * step. A finished run reports success or failure, and while a series is toggled on, ten results
 * are collected before analytics are logged and a success rate is shown. The UI binds to the
 * public observable fields and click handlers, and the spinner listener picks the scenario.
 */
package com.tallerex.mobile2019.debug;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.logging.LogSink;
import com.tallerex.mobile2019.debug.model.TestRun;
import com.tallerex.mobile2019.debug.model.TestScenario;
import com.tallerex.mobile2019.debug.model.TestStep;
import com.tallerex.mobile2019.debug.model.tests.AnswerCallScenario;
import com.tallerex.mobile2019.debug.model.tests.DialCallScenario;
import com.tallerex.mobile2019.debug.model.tests.FirstLoginScenario;
import com.tallerex.mobile2019.debug.model.tests.OfflineScenario;
import com.tallerex.mobile2019.debug.model.tests.RemoteLoginScenario;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class IntegrationTestController implements LogSink, TestStarter {
    private static final AppLog LOGGER = AppLog.forClass(IntegrationTestController.class);
    public ObservableBoolean optionEnabled;
    public ObservableBoolean testRunning;
    public ObservableField<String> statusText;
    public ObservableField<List<TestStep>> resultsList;
    public ObservableField<List<String>> logLines;
    public TestScenario currentModel;
    public AdapterView.OnItemSelectedListener selectionListener;
    public List<String> testNames;
    public ObservableInt progress;
    /**
     * Index of the step the next log line is compared with, which is also the number of steps
     * matched so far in the current run.
     */
    int matchCount;
    /**
     * -1 while no run is being checked; runTests sets 1, and a finished, failed or stopped run
     * puts it back to -1.
     */
    int testState = -1;
    private TestRun analytics;
    private final PublishSubject<String> logSubject = PublishSubject.create();

    public IntegrationTestController() {
        initialize();
    }

    /**
     * The list is changed in place rather than replaced, so notifyChange is needed for bound views
     * to see the new line.
     */
    private void appendLog(String msg) {
        if (msg.contains("TOAST:")) {
            logLines.get().add(msg);
            logLines.notifyChange();
        }
    }

    private void initialize() {
        analytics = new TestRun();

        statusText = new ObservableField<>();
        resultsList = new ObservableField<>();
        logLines = new ObservableField<>();
        logLines.set(new ArrayList<String>());

        optionEnabled = new ObservableBoolean();
        testRunning = new ObservableBoolean();
        progress = new ObservableInt(0);

        testNames = new ArrayList<>();

        subscribeToLogs();

        testNames.add(RemoteLoginScenario.titleText());
        testNames.add(FirstLoginScenario.titleText());
        testNames.add(DialCallScenario.titleText());
        testNames.add(AnswerCallScenario.titleText());
        testNames.add(OfflineScenario.titleText());
        // Positions follow the order in which testNames is filled above; each selection creates a
        // fresh scenario and shows its steps as the results list.
        selectionListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        currentModel = new RemoteLoginScenario();
                        break;
                    case 1:
                        currentModel = new FirstLoginScenario();
                        break;
                    case 2:
                        currentModel = new DialCallScenario();
                        break;
                    case 3:
                        currentModel = new AnswerCallScenario();
                        break;
                    case 4:
                        currentModel = new OfflineScenario();
                        break;
                }
                resultsList.set(currentModel.getSteps());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
    }

    private void subscribeToLogs() {
        // Each line is first shown if tagged, then checked against the current step only while
        // testState is not -1; the filter passes on only the non-null result codes.
        logSubject.asObservable().subscribeOn(Schedulers.newThread())
                .onBackpressureBuffer()
                .flatMap(new Func1<String, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(String s) {
                        appendLog(s);
                        if (IntegrationTestController.this.testState != -1) {
                            TestStep checkItem = currentModel.getStep(IntegrationTestController.this.matchCount);
                            return checkResult(s, checkItem);

                        }
                        return  null;
                    }
                }).filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                if (integer == null)
                    return false;
                return true;
            }
        }).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                IntegrationTestController.this.testState = -1;
            }

            // An error ends this stream, so later lines are neither shown nor checked; the error
            // text replaces the status.
            @Override
            public void onError(Throwable e) {
                IntegrationTestController.this.testState = -1;
                LOGGER.debug(e.toString());
                IntegrationTestController.this.statusText.set(e.toString());
            }

            @Override
            public void onNext(Integer integer) {
                if (integer == 2)
                    IntegrationTestController.this.reportSuccess();
                else if (integer == 3)
                    IntegrationTestController.this.reportFailure();

            }
        });
    }

    /**
     * Counts the finished runs of a series: the toggle starts progress at 1, and each result below
     * 10 adds one, so results 1 to 9 raise it to 10 and the tenth ends the series. Outside a
     * series it does nothing.
     */
    private void advanceTest() {
        if (this.testRunning.get()) {
            if (10 > this.progress.get()) {
                ObservableInt counter = this.progress;
                counter.set(counter.get() + 1);
                return;
            }
            this.testRunning.set(false);
            LOGGER.debug("integration tests - analytics onEndTest");
            this.analytics.logResults();
            // Appends to the status just set, giving for example "FAILED rate: " followed by the
            // rate and "%".
            this.statusText.set(this.statusText.get() + " rate: " + this.analytics.getSuccessRate() + "%");
        }
    }

    private void reportFailure() {
        this.statusText.set("FAILED");
        advanceTest();
    }

    private void reportSuccess() {
        this.statusText.set("==> SUCCESS");
        advanceTest();
    }

    private void runTests(Context context) {
        // Needs a scenario chosen through the spinner; without one the call does nothing.
        if (this.currentModel != null) {
            LOGGER.debug("integration tests - onTestPressed - has current model");
            // Steps are reset and matching restarts at step 0 before run is called, so log lines
            // from this run are checked against a fresh state.
            for (TestStep step : resultsList.get()) {
                step.state.set(1);
            }
            this.testState = 1;
            this.statusText.set("Started");
            this.matchCount = 0;
            this.currentModel.run(context);
        }
    }

    // Emits 2 when all steps matched, 3 on failure, null while the test is still running.
    private Observable<Integer> checkResult(String msg, TestStep curr) {
            // A match marks the step with 2 and moves matching on; with three steps, the third
            // match makes matchCount 3 and the run succeeds.
            if (msg.contains(curr.expectedLog)) {
                curr.state.set(2);
                matchCount++;
            }
            // Checked before the error texts, so a line that completes the last step counts as
            // success even if it also holds an error text.
            if (matchCount == currentModel.getSteps().size()) {
                testState = -1;
                return Observable.just(2);
            }
            // The scenario-wide marker fails the current step and records it in analytics; the
            // step's own error text below marks the step failed without recording it.
            if (msg.contains(currentModel.getErrorMarker())) {
                testState = -1;
                curr.state.set(3);
                analytics.recordFailure(curr.title);
                return Observable.just(3);
            }
            String errorLog = curr.errorLog;
            if (errorLog != null && msg.contains(errorLog)) {
                testState = -1;
                curr.state.set(3);

                return Observable.just(3);
            }
        return  null;
    }

    @Override
    public void write(String tag, String message) {
        // The tag is ignored; every message enters the log pipeline.
        logSubject.onNext(message);
    }

    @Override
    public void startTests(Context context) {
        runTests(context);
    }

    public void onClearClicked(View view) {
        logLines.get().clear();
        logLines.notifyChange();
    }

    public void onToggleTestClicked(View view) {
        // Turning on starts a series of ten runs; currentModel must already be chosen, since its
        // title is read.
        testRunning.set(!testRunning.get());

        if (testRunning.get()) {

            PackageInfo pInfo = null;
            try {
                pInfo = view.getContext().getPackageManager().getPackageInfo(view.getContext().getPackageName(), 0);
                int code = 0;
                // The long build number on API 28 and up is cast to int; for versionName "3.1" and
                // code 42 the label is "3.1_42".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    code = (int) pInfo.getLongVersionCode();
                }
                else {
                    code = pInfo.versionCode;
                }
                String version = pInfo.versionName + "_" + code;

                LOGGER.debug("integration tests - analytics onStartTest");
                analytics.start(version, currentModel.getTitle(), 10);
                progress.set(1);

            } catch (PackageManager.NameNotFoundException e) {
                // On a failed lookup, analytics are not started and progress is unchanged, though
                // testRunning stays on.
                LOGGER.errorWithThrowable("NameNotFoundException: ", e);
            }
        } else {
            // Resetting testState stops matching for the run in progress.
            testState = -1;
            statusText.set("Stopped");

        }
    }

    /**
     * Starts a single run; its result counts toward a series only while testRunning is on.
     */
    public void onRunClicked(View view) {
        LOGGER.debug("integration tests - onTestPressed");
        runTests(view.getContext());
    }

    public void onOptionToggled(View view) {
        optionEnabled.set(!optionEnabled.get());
    }
}
