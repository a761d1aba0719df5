/*
 * An immutable pair of a forward kind and its target string, both fixed by the constructor.
 */
package io.summa.coligo.grid.model;

/**
 * One configured call forward: its kind and target.
 */
public class ReachForwardModel {

    public enum FORWARD_TYPE {
        FORWARD_ON_NO_ANSWER_EXTERNAL,
        FORWARD_ON_BUSY_EXTERNAL,
        FORWARD_ON_UNCONDITIONAL
    }

    private final FORWARD_TYPE type;
    private final String data;

    /**
     * Neither argument is checked, so null is kept as given.
     */
    public ReachForwardModel(FORWARD_TYPE type, String data) {
        this.type = type;
        this.data = data;
    }

    public FORWARD_TYPE getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
