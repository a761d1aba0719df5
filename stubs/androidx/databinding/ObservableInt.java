// Stand-in for androidx.databinding.ObservableInt of the data binding runtime (not served on Maven Central).
package androidx.databinding;

import java.io.Serializable;

/** An int that notifies its callbacks when it changes. */
public class ObservableInt extends BaseObservable implements Serializable {

    private int mValue;

    public ObservableInt(int value) {
        mValue = value;
    }

    public ObservableInt() {
    }

    public int get() {
        return mValue;
    }

    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
