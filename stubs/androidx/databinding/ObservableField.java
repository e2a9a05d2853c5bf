// Stands in for the unserved databinding runtime (androidx.databinding:databinding-runtime).
package androidx.databinding;

import androidx.annotation.Nullable;

/** A value that tells its watchers when set() replaces it with another object. */
public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField(T value) {
        mValue = value;
    }

    @Nullable
    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
