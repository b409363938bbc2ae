package androidx.databinding.adapters;

import android.widget.TextView;

/** Stand-in for androidx.databinding's TextViewBindingAdapter (not served here). */
public class TextViewBindingAdapter {
    /** Sets the text only when it differs, so the cursor and spans of equal text stay. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) return;
        if (text != null && text.toString().equals(oldText.toString())) return;
        view.setText(text);
    }
}
