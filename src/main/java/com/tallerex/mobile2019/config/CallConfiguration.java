package com.tallerex.mobile2019.config;

import java.util.List;

/**
 * call settings of the user
 */
public class CallConfiguration {
    /**
     * Both lists are kept by reference and have no getter; the remaining setters discard their
     * arguments.
     */
    private List<ListItem> callRules;
    // list of known call Prefixes
    private List<String> dialPrefixes;

    /**
     * Stores the caller's list itself, so later changes by the caller show here.
     */
    public void setCallRules(List<ListItem> callRules) {
        this.callRules = callRules;
    }

    // the value is not stored
    public void setRecordCalls(Boolean recordCalls) {
    }

    // the value is not stored
    public void setAutoAnswer(Boolean autoAnswer) {
    }

    // the value is not stored
    public void setDoNotDisturb(Boolean doNotDisturb) {
    }

    public void setDialPrefixes(List<String> dialPrefixes) {
        this.dialPrefixes = dialPrefixes;
    }

    // the value is not stored
    public void setMaxConcurrentCalls(Integer maxConcurrentCalls) {
    }
}
