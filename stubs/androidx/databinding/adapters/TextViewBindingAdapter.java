// Stands in for the unserved databinding adapters (androidx.databinding:databinding-adapters).
package androidx.databinding.adapters;

import android.text.Spanned;
import android.widget.TextView;

/** Sets a TextView's text only when it differs, so an unchanged text keeps its cursor and spans. */
public class TextViewBindingAdapter {
    private TextViewBindingAdapter() {
    }

    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text instanceof Spanned) {
            if (text.equals(oldText)) {
                return;
            }
        } else if (text != null && oldText != null && !(oldText instanceof Spanned)
                && text.toString().contentEquals(oldText)) {
            return;
        }
        view.setText(text);
    }
}
