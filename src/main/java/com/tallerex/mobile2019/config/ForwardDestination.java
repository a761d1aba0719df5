package com.tallerex.mobile2019.config;

/**
 * a destination for call forwarding
 */
public class ForwardDestination {
    /**
     * The destination to which the call is forwarded to
     */
    private String number = null;
    /**
     * The priority for the forwarding destinations
     */
    private Integer priority = null;
    /**
     * The timeout after the call will be forwarded to
     * this PhoneNumber if there was no answer from the previous PhoneNumbers
     */
    private Integer timeout = null;

    /**
     * All three fields stay null until set. The boxed getters can return null, so unboxing them
     * can throw.
     */
    public String getNumber() {
        return number;
    }

    public Integer getPriority() {
        return priority;
    }

    public Integer getTimeout() {
        return timeout;
    }

    /**
     * Setters return this for chaining, e.g. new ForwardDestination().setNumber(n).setPriority(1).
     */
    public ForwardDestination setNumber(String number) {
        this.number = number;
        return this;
    }

    public ForwardDestination setPriority(Integer priority) {
        this.priority = priority;
        return this;
    }

    public ForwardDestination setTimeout(Integer timeout) {
        this.timeout = timeout;
        return this;
    }
}
