/*
 * Holds one snapshot of the call channel's connection: its SophoStateEvent and the error that
 * ended it, if any. Instances come only from SophoStateBuilder. Its two setters return the builder
 * for chaining, and build() copies their current values into a state whose fields cannot change
 * afterwards.
 */
package io.summa.coligo.grid.sopho;

import io.summa.coligo.grid.SophoConnectionManager;
import io.summa.coligo.grid.error.GridError;

/**
 * Connection state of the call channel with the error that ended it, if any.
 */
public class SophoState {

    private final SophoConnectionManager.SophoStateEvent stateEvent;
    private final GridError error;

    /**
     * Private, so SophoStateBuilder is the only way to create a state.
     */
    private SophoState(SophoStateBuilder builder) {
        this.stateEvent = builder.stateEvent;
        this.error = builder.error;
    }

    public SophoConnectionManager.SophoStateEvent getStateEvent() {
        return stateEvent;
    }

    public GridError getError() {
        return error;
    }

    public static class SophoStateBuilder {
        /**
         * Both builder fields start as null, so a state built without error(...) returns null from
         * getError().
         */
        private SophoConnectionManager.SophoStateEvent stateEvent;
        private GridError error;

        public SophoStateBuilder stateEvent(SophoConnectionManager.SophoStateEvent stateEvent) {
            this.stateEvent = stateEvent;
            return this;
        }

        public SophoStateBuilder error(GridError error) {
            this.error = error;
            return this;
        }

        /**
         * Each call makes a new state from the builder's current values. Changing the builder
         * afterwards does not alter states already built.
         */
        public SophoState build() {
            return new SophoState(this);
        }
    }
}
