/*
 * Wraps the vpa_pre_assessment_activity layout: a ScrollView root with an image, a description
 * text, a level prompt text and three MaterialButtons. inflate creates the view hierarchy and
 * passes it to bind. bind finds the six children by ID in field order and builds a holder of fixed
 * references, or throws a NullPointerException naming the first ID it cannot find.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fennotra.news.R;

public final class VpaPreAssessmentActivityBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * All fields are final and set once in the constructor, so a binding keeps pointing at the same
   * views for its whole lifetime.
   */
  @NonNull
  public final ImageView vAssessmentImage;

  @NonNull
  public final TextView vDescription;

  @NonNull
  public final MaterialButton vGoodEnglishButton;

  @NonNull
  public final MaterialButton vNoEnglishButton;

  @NonNull
  public final TextView vSelectLevel;

  @NonNull
  public final MaterialButton vSomeEnglishButton;

  private VpaPreAssessmentActivityBinding(@NonNull ScrollView rootView,
      @NonNull ImageView vAssessmentImage, @NonNull TextView vDescription,
      @NonNull MaterialButton vGoodEnglishButton, @NonNull MaterialButton vNoEnglishButton,
      @NonNull TextView vSelectLevel, @NonNull MaterialButton vSomeEnglishButton) {
    this.rootView = rootView;
    this.vAssessmentImage = vAssessmentImage;
    this.vDescription = vDescription;
    this.vGoodEnglishButton = vGoodEnglishButton;
    this.vNoEnglishButton = vNoEnglishButton;
    this.vSelectLevel = vSelectLevel;
    this.vSomeEnglishButton = vSomeEnglishButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VpaPreAssessmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, which leaves placing the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpaPreAssessmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives the root layout params suited to that parent
    // without adding it; addView then attaches it when asked, and throws if parent is null.
    View root = inflater.inflate(R.layout.vpa_pre_assessment_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpaPreAssessmentActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the constructor parameters; the first null breaks out of
    // this block to the throw, with id holding the ID that failed.
    missingId: {
      id = R.id.vAssessmentImage;
      // findChildViewById searches the descendants of rootView, so these views may sit at any
      // depth below the ScrollView.
      ImageView vAssessmentImage = ViewBindings.findChildViewById(rootView, id);
      if (vAssessmentImage == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vDescription;
      TextView vDescription = ViewBindings.findChildViewById(rootView, id);
      if (vDescription == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vGoodEnglishButton;
      MaterialButton vGoodEnglishButton = ViewBindings.findChildViewById(rootView, id);
      if (vGoodEnglishButton == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vNoEnglishButton;
      MaterialButton vNoEnglishButton = ViewBindings.findChildViewById(rootView, id);
      if (vNoEnglishButton == null) {
        break missingId;
      }

      id = R.id.vSelectLevel;
      TextView vSelectLevel = ViewBindings.findChildViewById(rootView, id);
      if (vSelectLevel == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vSomeEnglishButton;
      MaterialButton vSomeEnglishButton = ViewBindings.findChildViewById(rootView, id);
      if (vSomeEnglishButton == null) {
        break missingId;
      }

      // The cast happens only after all six lookups succeed; a root that is not a ScrollView
      // throws ClassCastException here.
      return new VpaPreAssessmentActivityBinding((ScrollView) rootView, vAssessmentImage,
          vDescription, vGoodEnglishButton, vNoEnglishButton, vSelectLevel, vSomeEnglishButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
