/*
 * Wraps layout_info_match_task, a LinearLayout holding a question list, a Flexbox pool of answers
 * and a confirm button. It is used on its own through inflate, or through bind on the imTask
 * include found by FragmentInfoMatchMainBinding. bind checks the three children in order and
 * throws at the first missing one, naming it, so a returned binding always has all three.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import com.fennotra.news.R;

/**
 * Binds layout_info_match_task, info match's questions, its pool of answers and the confirm button.
 */
public final class LayoutInfoMatchTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FlexboxLayout, so answer chips wrap onto new lines as they fill the width.
   */
  @NonNull
  public final FlexboxLayout imAnswers;

  @NonNull
  public final Button imConfirm;

  @NonNull
  public final LinearLayout imQuestions;

  private LayoutInfoMatchTaskBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout imAnswers,
      @NonNull Button imConfirm,
      @NonNull LinearLayout imQuestions) {
    this.rootView = rootView;
    this.imAnswers = imAnswers;
    this.imConfirm = imConfirm;
    this.imQuestions = imQuestions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoMatchTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoMatchTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; a null parent with attachToParent true makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_info_match_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoMatchTaskBinding bind(@NonNull View rootView) {
    int id;
    // Order: answers, confirm button, questions; id is set before each search, e.g. a layout
    // without imConfirm fails with imConfirm and imQuestions is never searched.
    missingId: {
      id = R.id.imAnswers;
      FlexboxLayout imAnswers = ViewBindings.findChildViewById(rootView, id);
      if (imAnswers == null) {
        break missingId;
      }

      id = R.id.imConfirm;
      Button imConfirm = ViewBindings.findChildViewById(rootView, id);
      if (imConfirm == null) {
        break missingId;
      }

      id = R.id.imQuestions;
      LinearLayout imQuestions = ViewBindings.findChildViewById(rootView, id);
      if (imQuestions == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutInfoMatchTaskBinding((LinearLayout) rootView, imAnswers, imConfirm, imQuestions);
    }
    // Reached only through a break, so id names the first child not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
