/*
 * Tracks one test run. start sets the planned test count, resets failures, fills the run details
 * and stamps the start time. recordFailure adds to the failure count. getSuccessRate and
 * logResults compute the pass percentage and the elapsed milliseconds from that shared state, so
 * start has to be called first.
 */
package com.tallerex.mobile2019.debug.model;

import java.util.HashMap;

public class TestRun {

    private int totalCount;
    private int failureCount;
    private long startTime;

    private HashMap<String, String> info;

    public double getSuccessRate(){
        // The cast comes before the division so the result keeps its fraction: 10 tests with 2
        // failures give 8.0 / 10 * 100 = 80.0. With a total of zero the result is NaN.
        return (double)(totalCount - failureCount) / totalCount * 100;
    }

    public void logResults(){
        // This is wall-clock milliseconds since start; before start has run, startTime is 0.
        double totalTime = (double) System.currentTimeMillis() - startTime;
        double successRate = getSuccessRate();

        HashMap<String, Object> result = new HashMap<>();

        result.put("Elapsed time", totalTime);
        result.put("Success rate", successRate);

    }

    public void start(String appVersion, String testType, int totalTests){
        this.totalCount = totalTests;
        this.failureCount = 0;
        info = new HashMap<>();

        info.put("Test type", testType);
        info.put("App Version", appVersion);
        info.put("Test size", Integer.toString(totalTests));

        startTime = System.currentTimeMillis();
    }

    public void recordFailure(String failureReason) {
        failureCount++;

        HashMap<String, String> failureInfo = new HashMap<>();
        failureInfo.put("Test failed", failureReason);
    }
}
