// Stands in for the unserved databinding runtime (androidx.databinding:databinding-runtime).
package androidx.databinding;

/** An int that tells its watchers when set() changes it. */
public class ObservableInt extends BaseObservable {
    private int mValue;

    public ObservableInt(int value) {
        mValue = value;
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
