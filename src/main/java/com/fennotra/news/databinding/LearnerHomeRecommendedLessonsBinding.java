/*
 * Binds the recommended lessons section: an explore MaterialButton and a RecyclerView under a
 * LinearLayout root. inflate creates the view tree and hands its root to bind, which finds both
 * children by ID and refuses to build the binding if either is absent. Callers use the two final
 * fields to attach an adapter and a click listener.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import com.fennotra.news.R;

/**
 * Binding for learner_home_recommended_lessons: the recommended lessons list and the explore
 * button.
 */
public final class LearnerHomeRecommendedLessonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton vExploreButton;

  /**
   * bind attaches no adapter to this RecyclerView, so it displays nothing until the caller sets
   * one.
   */
  @NonNull
  public final RecyclerView vRecommendedLessonsList;

  private LearnerHomeRecommendedLessonsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton vExploreButton, @NonNull RecyclerView vRecommendedLessonsList) {
    this.rootView = rootView;
    this.vExploreButton = vExploreButton;
    this.vRecommendedLessonsList = vRecommendedLessonsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnerHomeRecommendedLessonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the root has no LayoutParams yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnerHomeRecommendedLessonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation by addView, which needs parent to be non-null when
    // it is true.
    View root = inflater.inflate(R.layout.learner_home_recommended_lessons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnerHomeRecommendedLessonsBinding bind(@NonNull View rootView) {
    int id;
    // The button is checked before the list. If both are missing, the exception names
    // vExploreButton.
    missingId: {
      id = R.id.vExploreButton;
      MaterialButton vExploreButton = ViewBindings.findChildViewById(rootView, id);
      if (vExploreButton == null) {
        break missingId;
      }

      id = R.id.vRecommendedLessonsList;
      RecyclerView vRecommendedLessonsList = ViewBindings.findChildViewById(rootView, id);
      if (vRecommendedLessonsList == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new LearnerHomeRecommendedLessonsBinding((LinearLayout) rootView, vExploreButton,
          vRecommendedLessonsList);
    }
    // Turns the failing numeric ID into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
