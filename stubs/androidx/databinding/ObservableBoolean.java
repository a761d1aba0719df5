// Stand-in for androidx.databinding.ObservableBoolean of the data binding runtime (not served on Maven Central).
package androidx.databinding;

import java.io.Serializable;

/** A boolean that notifies its callbacks when it changes. */
public class ObservableBoolean extends BaseObservable implements Serializable {

    private boolean mValue;

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public ObservableBoolean() {
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
