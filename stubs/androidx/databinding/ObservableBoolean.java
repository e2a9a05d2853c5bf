// Stands in for the unserved databinding runtime (androidx.databinding:databinding-runtime).
package androidx.databinding;

/** A boolean that tells its watchers when set() changes it. */
public class ObservableBoolean extends BaseObservable {
    private boolean mValue;

    public ObservableBoolean(boolean value) {
        mValue = value;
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
