/*
 * Gives typed access to the layout_lesson_loading_activity layout: a LinearLayout root holding a
 * start Button, an image, a description container and three text views. The two inflate overloads
 * inflate the layout and hand the root to bind. bind looks up each child in a fixed order and
 * constructs the binding only when all are present. If a child is missing, it throws an exception
 * that names the first absent resource, so every public field is non-null on a returned instance.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class LayoutLessonLoadingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLessonLoadingActivityStart;

  @NonNull
  public final ImageView imgLessonLoadingActivityModalityImg;

  @NonNull
  public final LinearLayout lessonLoadingActivityDescriptionContainer;

  @NonNull
  public final TextView txtLessonLoadingActivityTypeInstructions;

  @NonNull
  public final TextView txtLessonLoadingActivityTypeScore;

  @NonNull
  public final TextView txtLessonLoadingActivityTypeTitle;

  /**
   * Private so that instances come only from bind, which checks every view before calling this
   * with them in field order.
   */
  private LayoutLessonLoadingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLessonLoadingActivityStart,
      @NonNull ImageView imgLessonLoadingActivityModalityImg,
      @NonNull LinearLayout lessonLoadingActivityDescriptionContainer,
      @NonNull TextView txtLessonLoadingActivityTypeInstructions,
      @NonNull TextView txtLessonLoadingActivityTypeScore,
      @NonNull TextView txtLessonLoadingActivityTypeTitle) {
    this.rootView = rootView;
    this.btnLessonLoadingActivityStart = btnLessonLoadingActivityStart;
    this.imgLessonLoadingActivityModalityImg = imgLessonLoadingActivityModalityImg;
    this.lessonLoadingActivityDescriptionContainer = lessonLoadingActivityDescriptionContainer;
    this.txtLessonLoadingActivityTypeInstructions = txtLessonLoadingActivityTypeInstructions;
    this.txtLessonLoadingActivityTypeScore = txtLessonLoadingActivityTypeScore;
    this.txtLessonLoadingActivityTypeTitle = txtLessonLoadingActivityTypeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means no container-derived layout params and no attaching; a caller that adds the
   * root later must supply its own params.
   */
  @NonNull
  public static LayoutLessonLoadingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLessonLoadingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent only shapes layout params, and attaching
    // is left to the explicit addView below.
    View root = inflater.inflate(R.layout.layout_lesson_loading_activity, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws after the root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutLessonLoadingActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Traced case: if the score text is absent, the start button, image, container and
    // instructions text are found, then id is set to R.id.txt_lesson_loading_activity_type_score.
    // Its null result breaks to the throw, and the title lookup never runs.
    missingId: {
      id = R.id.btn_lesson_loading_activity_start;
      Button btnLessonLoadingActivityStart = ViewBindings.findChildViewById(rootView, R.id.btn_lesson_loading_activity_start);
      if (btnLessonLoadingActivityStart == null) {
        break missingId;
      }

      id = R.id.img_lesson_loading_activity_modality_img;
      ImageView imgLessonLoadingActivityModalityImg = ViewBindings.findChildViewById(rootView, R.id.img_lesson_loading_activity_modality_img);
      if (imgLessonLoadingActivityModalityImg == null) {
        break missingId;
      }

      // The container and the title ids are read from a second R class, while the other four come
      // from this package's R. id is set from the same class as each lookup so the error message
      // names the right resource.
      id = ar.edu.cuionline.app.android.R.id.lesson_loading_activity_description_container;
      LinearLayout lessonLoadingActivityDescriptionContainer = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.lesson_loading_activity_description_container);
      if (lessonLoadingActivityDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.txt_lesson_loading_activity_type_instructions;
      TextView txtLessonLoadingActivityTypeInstructions = ViewBindings.findChildViewById(rootView, R.id.txt_lesson_loading_activity_type_instructions);
      if (txtLessonLoadingActivityTypeInstructions == null) {
        break missingId;
      }

      id = R.id.txt_lesson_loading_activity_type_score;
      TextView txtLessonLoadingActivityTypeScore = ViewBindings.findChildViewById(rootView, R.id.txt_lesson_loading_activity_type_score);
      if (txtLessonLoadingActivityTypeScore == null) {
        break missingId;
      }

      // This title lookup runs last, so a layout missing both the title and an earlier view
      // reports the earlier one.
      id = ar.edu.cuionline.app.android.R.id.txt_lesson_loading_activity_type_title;
      TextView txtLessonLoadingActivityTypeTitle = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.txt_lesson_loading_activity_type_title);
      if (txtLessonLoadingActivityTypeTitle == null) {
        break missingId;
      }

      // Reached only if no break was taken. The cast requires a LinearLayout root and throws
      // ClassCastException for any other root type.
      return new LayoutLessonLoadingActivityBinding((LinearLayout) rootView,
          btnLessonLoadingActivityStart, imgLessonLoadingActivityModalityImg,
          lessonLoadingActivityDescriptionContainer, txtLessonLoadingActivityTypeInstructions,
          txtLessonLoadingActivityTypeScore, txtLessonLoadingActivityTypeTitle);
    }
    // Runs only after a break; id holds the constant of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the non-null contract on every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
