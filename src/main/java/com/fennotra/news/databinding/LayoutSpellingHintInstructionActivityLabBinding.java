/*
 * Holds typed references to four LinearLayout hint containers inside a LinearLayout root, resolved
 * once so callers can use them without findViewById. inflate builds the view tree and hands it to
 * bind. bind checks the containers in order from 1 to 4 and stops at the first absent one,
 * throwing a NullPointerException that names its resource. On success the five references stay
 * fixed for the binding's lifetime.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class LayoutSpellingHintInstructionActivityLabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout imHintContainer1;

  @NonNull
  public final LinearLayout imHintContainer2;

  @NonNull
  public final LinearLayout imHintContainer3;

  @NonNull
  public final LinearLayout imHintContainer4;

  private LayoutSpellingHintInstructionActivityLabBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout imHintContainer1, @NonNull LinearLayout imHintContainer2,
      @NonNull LinearLayout imHintContainer3, @NonNull LinearLayout imHintContainer4) {
    this.rootView = rootView;
    this.imHintContainer1 = imHintContainer1;
    this.imHintContainer2 = imHintContainer2;
    this.imHintContainer3 = imHintContainer3;
    this.imHintContainer4 = imHintContainer4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpellingHintInstructionActivityLabBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpellingHintInstructionActivityLabBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by hand below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_spelling_hint_instruction_activity_lab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpellingHintInstructionActivityLabBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.imHintContainer1;
      // The generic result is cast to LinearLayout on assignment, so a view of another type under
      // this id throws ClassCastException rather than breaking out.
      LinearLayout imHintContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (imHintContainer1 == null) {
        break missingId;
      }

      id = R.id.imHintContainer2;
      LinearLayout imHintContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (imHintContainer2 == null) {
        break missingId;
      }

      id = R.id.imHintContainer3;
      LinearLayout imHintContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (imHintContainer3 == null) {
        break missingId;
      }

      id = R.id.imHintContainer4;
      LinearLayout imHintContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (imHintContainer4 == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root cast throws ClassCastException if
      // the layout's top view is not a LinearLayout.
      return new LayoutSpellingHintInstructionActivityLabBinding((LinearLayout) rootView,
          imHintContainer1, imHintContainer2, imHintContainer3, imHintContainer4);
    }
    // id still holds the last id tried, which is the missing one; for example, a null at the third
    // lookup reports the name of imHintContainer3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
