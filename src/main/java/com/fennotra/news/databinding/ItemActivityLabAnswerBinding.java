/*
 * Wraps item_activity_lab_answer, a layout whose root is a single TextView with no child views to
 * look up, so bind only casts the root and cannot fail on a missing id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * Binds item_activity_lab_answer: an answer chip (or a spelling letter); the root is the text itself.
 */
public final class ItemActivityLabAnswerBinding implements ViewBinding {
  /**
   * Also the only view here; callers set the text on getRoot().
   */
  @NonNull
  private final TextView rootView;

  private ItemActivityLabAnswerBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityLabAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityLabAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_activity_lab_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityLabAnswerBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a TextView.
    return new ItemActivityLabAnswerBinding((TextView) rootView);
  }
}
