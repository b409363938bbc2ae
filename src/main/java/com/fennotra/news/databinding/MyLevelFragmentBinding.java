/*
 * Builds typed references to the views of my_level_fragment in the same way as the other bindings.
 * The inflate overloads inflate the layout detached, optionally add it to the given parent, and
 * then call bind. bind searches the tree for eight children in a fixed order and only constructs
 * the binding when all of them exist. Otherwise it throws with the name of the first absent id.
 * The fields are final, so a binding stays tied to the one view tree it was built from.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of R.layout.my_level_fragment: the level scale, the level label and the list of past assessments.
 */
public final class MyLevelFragmentBinding implements ViewBinding {
  /**
   * Cast from the view handed to bind. This holds only when the layout's root element is a
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout vLevelContainer;

  @NonNull
  public final TextView vLevelDescription;

  @NonNull
  public final TextView vLevelScore;

  @NonNull
  public final TextView vLevelText;

  @NonNull
  public final LinearLayout vLevelsWrapper;

  @NonNull
  public final TextView vNextAssessmentText;

  @NonNull
  public final MaterialButton vTestLevelButton;

  @NonNull
  public final LinearLayout vVPAContainer;

  /**
   * Private, so a half-filled binding can't exist; bind calls this only after every lookup
   * returned a view.
   */
  private MyLevelFragmentBinding(@NonNull ScrollView rootView, @NonNull LinearLayout vLevelContainer, @NonNull TextView vLevelDescription, @NonNull TextView vLevelScore, @NonNull TextView vLevelText, @NonNull LinearLayout vLevelsWrapper, @NonNull TextView vNextAssessmentText, @NonNull MaterialButton vTestLevelButton, @NonNull LinearLayout vVPAContainer) {
    this.rootView = rootView;
    this.vLevelContainer = vLevelContainer;
    this.vLevelDescription = vLevelDescription;
    this.vLevelScore = vLevelScore;
    this.vLevelText = vLevelText;
    this.vLevelsWrapper = vLevelsWrapper;
    this.vNextAssessmentText = vNextAssessmentText;
    this.vTestLevelButton = vTestLevelButton;
    this.vVPAContainer = vVPAContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLevelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is returned detached and without parent-based
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLevelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView call below rather than passed here. With true,
    // inflate would return the parent instead of the inflated root.
    View root = inflater.inflate(R.layout.my_level_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLevelFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so on a break id still holds the view that was not found. For
    // example, a layout without vLevelScore stops after vLevelDescription, and the exception names
    // vLevelScore.
    missingId: {
      id = R.id.vLevelContainer;
      LinearLayout vLevelContainer = ViewBindings.findChildViewById(rootView, id);
      if (vLevelContainer == null) {
        break missingId;
      }

      id = R.id.vLevelDescription;
      TextView vLevelDescription = ViewBindings.findChildViewById(rootView, id);
      if (vLevelDescription == null) {
        break missingId;
      }

      id = R.id.vLevelScore;
      TextView vLevelScore = ViewBindings.findChildViewById(rootView, id);
      if (vLevelScore == null) {
        break missingId;
      }

      id = R.id.vLevelText;
      TextView vLevelText = ViewBindings.findChildViewById(rootView, id);
      if (vLevelText == null) {
        break missingId;
      }

      id = R.id.vLevelsWrapper;
      LinearLayout vLevelsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (vLevelsWrapper == null) {
        break missingId;
      }

      id = R.id.vNextAssessmentText;
      TextView vNextAssessmentText = ViewBindings.findChildViewById(rootView, id);
      if (vNextAssessmentText == null) {
        break missingId;
      }

      id = R.id.vTestLevelButton;
      MaterialButton vTestLevelButton = ViewBindings.findChildViewById(rootView, id);
      if (vTestLevelButton == null) {
        break missingId;
      }

      id = R.id.vVPAContainer;
      LinearLayout vVPAContainer = ViewBindings.findChildViewById(rootView, id);
      if (vVPAContainer == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new MyLevelFragmentBinding((ScrollView) rootView, vLevelContainer, vLevelDescription, vLevelScore, vLevelText, vLevelsWrapper, vNextAssessmentText, vTestLevelButton, vVPAContainer);
    }
    // getResourceName gives the package-qualified name, making the missing view identifiable in
    // the crash message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
