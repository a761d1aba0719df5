/*
 * Sets the visibility of seven call-screen views for three states: ringing, in a call, and ended.
 * The nested Builder collects the views and, on build, checks by reflection that none is null, so
 * the state methods can use them without checks. Each state method sets only the views it lists,
 * and every other view keeps its last visibility.
 */
package com.tallerex.mobile2019.fragments;

import android.view.View;

import com.tallerex.mobile2019.logging.AppLog;

import java.lang.reflect.Field;

public final class CallLayoutManager {

    private static final AppLog LOG = AppLog.forClass(CallLayoutManager.class);

    private View topBar;
    private View keypadButton;
    private View endCallButton;
    private View speakerButton;
    private View muteButton;
    private View holdButton;
    private View dialpadView;

    private CallLayoutManager() {
    }

    /**
     * INVISIBLE hides a view but keeps its space in the layout. The end-call button is not changed
     * here.
     */
    void updateLayoutForRinging() {
        LOG.debug("updateLayoutForRinging()");

        this.topBar.setVisibility(View.INVISIBLE);
        this.dialpadView.setVisibility(View.INVISIBLE);

        this.speakerButton.setVisibility(View.INVISIBLE);
        this.muteButton.setVisibility(View.INVISIBLE);
        this.holdButton.setVisibility(View.INVISIBLE);
        this.keypadButton.setVisibility(View.INVISIBLE);
    }

    /**
     * endCallButton is not set here, so after updateLayoutForEndCallState it remains INVISIBLE.
     */
    void updateLayoutForInCallState(final int numberOfCalls) {
        LOG.debug("updateLayoutForInCallState()");

        this.topBar.setVisibility(View.VISIBLE);
        this.dialpadView.setVisibility(View.VISIBLE);

        // Example: one call gives GONE, which also removes the keypad button's space, while two or
        // more calls give VISIBLE.
        int visibility = numberOfCalls < 2 ? View.GONE : View.VISIBLE;
        this.keypadButton.setVisibility(visibility);

        this.speakerButton.setVisibility(View.VISIBLE);
        this.muteButton.setVisibility(View.VISIBLE);
        this.holdButton.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the ringing state, this also hides the end-call button, so all seven views end up
     * INVISIBLE.
     */
    void updateLayoutForEndCallState() {
        LOG.debug("updateLayoutForEndCallState()");

        this.topBar.setVisibility(View.INVISIBLE);
        this.dialpadView.setVisibility(View.INVISIBLE);

        this.endCallButton.setVisibility(View.INVISIBLE);
        this.speakerButton.setVisibility(View.INVISIBLE);
        this.muteButton.setVisibility(View.INVISIBLE);
        this.holdButton.setVisibility(View.INVISIBLE);
        this.keypadButton.setVisibility(View.INVISIBLE);
    }

    public static class Builder {

        private CallLayoutManager layout = new CallLayoutManager();

        public Builder setTopBar(final View view) {
            this.layout.topBar = view;
            return this;
        }

        public Builder setKeypadButton(final View view) {
            this.layout.keypadButton = view;
            return this;
        }

        public Builder setEndCallButton(final View view) {
            this.layout.endCallButton = view;
            return this;
        }

        public Builder setSpeakerButton(final View view) {
            this.layout.speakerButton = view;
            return this;
        }

        public Builder setMuteButton(final View view) {
            this.layout.muteButton = view;
            return this;
        }

        public Builder setHoldButton(final View view) {
            this.layout.holdButton = view;
            return this;
        }

        public Builder setDialpadView(final View view) {
            this.layout.dialpadView = view;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so setters called after build still
         * change the returned object. Throws RuntimeException when any view is still null.
         */
        public CallLayoutManager build() {
            if (!allFieldsSet()) {
                throw new RuntimeException("Not all fields are set in class '" + CallLayoutManager.class.getSimpleName() + "'!");
            }
            return this.layout;
        }

        // Checks via reflection that every non-synthetic field of the layout has a value.
        private boolean allFieldsSet() {
            boolean allFieldsSet = true;

            Field[] fields = CallLayoutManager.class.getDeclaredFields();
            for (final Field field : fields) {
                if (field.isSynthetic()) {
                    continue;
                }
                // The loop does not stop at the first null. getDeclaredFields also returns the
                // static LOG field. field.get ignores the instance for a static field, and LOG is
                // assigned when the class loads, so it never fails this check.
                if (getFieldValue(field) == null) {
                    allFieldsSet = false;
                }
            }

            return allFieldsSet;
        }

        private Object getFieldValue(final Field field) {
            // setAccessible allows the private fields to be read. If the read still fails, the
            // null returned here counts as an unset field, and build throws.
            field.setAccessible(true);
            Object value = null;
            try {
                value = field.get(this.layout);
            } catch (IllegalAccessException e) {
                LOG.debugFormat("Could not get value of field '%s'! Exception: %s", field.getName(), e);
            }
            return value;
        }
    }
}
