/*
 * Gives typed access to the views of the private_classes_teacher_times_card layout. inflate builds
 * the view tree and hands it to bind, which looks up each required child by id and stores it in a
 * final field, or throws naming the first id it cannot find. Instances come only from bind, so a
 * binding never holds a null view.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.fennotra.news.R;

public final class PrivateClassesTeacherTimesCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vDate;

  @NonNull
  public final TextView vDayOfWeek;

  @NonNull
  public final ChipGroup vTimeGroup;

  private PrivateClassesTeacherTimesCardBinding(@NonNull LinearLayout rootView, @NonNull TextView vDate,
      @NonNull TextView vDayOfWeek, @NonNull ChipGroup vTimeGroup) {
    this.rootView = rootView;
    this.vDate = vDate;
    this.vDayOfWeek = vDayOfWeek;
    this.vTimeGroup = vTimeGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesTeacherTimesCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesTeacherTimesCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters.
    // Attaching is done by addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.private_classes_teacher_times_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesTeacherTimesCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = ar.edu.cuionline.app.android.R.id.vDate;
      TextView vDate = ViewBindings.findChildViewById(rootView, id);
      if (vDate == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vDayOfWeek;
      TextView vDayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (vDayOfWeek == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vTimeGroup;
      ChipGroup vTimeGroup = ViewBindings.findChildViewById(rootView, id);
      if (vTimeGroup == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view's root is not a LinearLayout.
      return new PrivateClassesTeacherTimesCardBinding((LinearLayout) rootView, vDate, vDayOfWeek,
          vTimeGroup);
    }
    // If vDayOfWeek is absent, id still holds its value here, and the message ends with its full
    // resource name in package:id/vDayOfWeek form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
