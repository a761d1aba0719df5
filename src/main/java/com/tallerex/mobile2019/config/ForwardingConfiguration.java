package com.tallerex.mobile2019.config;

import java.util.ArrayList;
import java.util.List;

/**
 * call forwarding settings
 */
public class ForwardingConfiguration {
    /**
     * A welcome message, as .wav, utilized by call forwarding
     */
    private String welcomeMessage = null;
    /**
     * Determines the destination of the main forwarding
     */
    private ForwardDestination primaryDestination = null;
    /**
     * Enables/disables call forwarding.
     * If call forwarding is switched off
     * all forwarding destinations should be stored but not considered.
     */
    private Boolean enabled = null;
    /**
     * Determines the timeout for the no-answer-forwarding
     */
    private Integer noAnswerTimeout = null;
    /**
     * Determines the destination if the callee is busy
     */
    private ForwardDestination busyDestination = null;
    /**
     * Fallback numbers which can be used to forward calls
     */
    private List<String> fallbackNumbers = new ArrayList<>();
    /**
     * Determines the destination if the callee does
     * not answer within the time set in noAnswerTimeout
     */
    private ForwardDestination noAnswerDestination = null;

    /**
     * Starts disabled, with three empty destinations, an empty fallback list and the default
     * welcome file. Those getters return non-null until a setter stores null; noAnswerTimeout
     * stays null.
     */
    public ForwardingConfiguration() {
        this.setPrimaryDestination(new ForwardDestination());
        this.setBusyDestination(new ForwardDestination());
        this.setNoAnswerDestination(new ForwardDestination());
        this.setWelcomeMessage("Default Welcome without recording.wav");
        this.setFallbackNumbers(new ArrayList<>());
        this.setEnabled(false);
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public ForwardDestination getPrimaryDestination() {
        return primaryDestination;
    }

    /**
     * Returns the boxed value, which can be null after setEnabled(null); unboxing it then throws.
     */
    public Boolean isEnabled() {
        return enabled;
    }


    public Integer getNoAnswerTimeout() {
        return noAnswerTimeout;
    }

    public ForwardDestination getBusyDestination() {
        return busyDestination;
    }


    /**
     * Returns the stored list itself, so changes made through it alter this configuration.
     */
    public List<String> getFallbackNumbers() {
        return fallbackNumbers;
    }


    public ForwardDestination getNoAnswerDestination() {
        return noAnswerDestination;
    }


    /**
     * Setters return this, so calls can be chained.
     */
    public ForwardingConfiguration setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
        return this;
    }

    public ForwardingConfiguration setPrimaryDestination(ForwardDestination primaryDestination) {
        this.primaryDestination = primaryDestination;
        return this;
    }

    public ForwardingConfiguration setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ForwardingConfiguration setNoAnswerTimeout(Integer noAnswerTimeout) {
        this.noAnswerTimeout = noAnswerTimeout;
        return this;
    }

    public ForwardingConfiguration setBusyDestination(ForwardDestination busyDestination) {
        this.busyDestination = busyDestination;
        return this;
    }

    /**
     * Stores the given list by reference, without copying.
     */
    public ForwardingConfiguration setFallbackNumbers(List<String> fallbackNumbers) {
        this.fallbackNumbers = fallbackNumbers;
        return this;
    }

    public ForwardingConfiguration setNoAnswerDestination(ForwardDestination noAnswerDestination) {
        this.noAnswerDestination = noAnswerDestination;
        return this;
    }
}
