/*
 * Wraps the spelling exercise screen and gives typed access to a text input, a feedback frame, a
 * definition text, a progress row, two image buttons and a custom nested scroll view. It also
 * holds two included layouts, each carried as its own binding type. bind searches the FrameLayout
 * root in a fixed order, wraps each included root as soon as it is found, and throws a
 * NullPointerException naming the first id it cannot find. The inflate overloads only produce the
 * view tree and delegate to bind.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;
import com.fennotra.news.mixin.FixRequestFocusNestedScrollView;

public final class FragmentSpellingMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText inputEditText;

  @NonNull
  public final FrameLayout sFeedbackLayout;

  @NonNull
  public final TextView sKeywordDefinition;

  @NonNull
  public final LinearLayout sLessonProgress;

  /**
   * Kept as a nested binding, so views inside the included main area are reached through its
   * fields rather than through this class's fields.
   */
  @NonNull
  public final LayoutSpellingMainAreaBinding sMainAreaLayout;

  @NonNull
  public final LayoutToolbarActivityLabBinding sTaskTitleContainer;

  @NonNull
  public final ImageButton sTurtleAudioBtn;

  @NonNull
  public final ImageButton sWordAudioBtn;

  /**
   * Typed as FixRequestFocusNestedScrollView, so the view under scroll_view must be that class or
   * a subclass, or the lookup fails with ClassCastException.
   */
  @NonNull
  public final FixRequestFocusNestedScrollView scrollView;

  /**
   * Private, so instances come only from bind, after all nine references have been found.
   */
  private FragmentSpellingMainBinding(@NonNull FrameLayout rootView,
      @NonNull EditText inputEditText, @NonNull FrameLayout sFeedbackLayout,
      @NonNull TextView sKeywordDefinition, @NonNull LinearLayout sLessonProgress,
      @NonNull LayoutSpellingMainAreaBinding sMainAreaLayout,
      @NonNull LayoutToolbarActivityLabBinding sTaskTitleContainer,
      @NonNull ImageButton sTurtleAudioBtn, @NonNull ImageButton sWordAudioBtn,
      @NonNull FixRequestFocusNestedScrollView scrollView) {
    this.rootView = rootView;
    this.inputEditText = inputEditText;
    this.sFeedbackLayout = sFeedbackLayout;
    this.sKeywordDefinition = sKeywordDefinition;
    this.sLessonProgress = sLessonProgress;
    this.sMainAreaLayout = sMainAreaLayout;
    this.sTaskTitleContainer = sTaskTitleContainer;
    this.sTurtleAudioBtn = sTurtleAudioBtn;
    this.sWordAudioBtn = sWordAudioBtn;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpellingMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpellingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only supplies layout params; addView then runs by hand and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_spelling_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpellingMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Order decides the message. For example, if both sTurtleAudioBtn and scroll_view are missing,
    // id still holds R.id.sTurtleAudioBtn at the break, so only that one is reported.
    missingId: {
      id = R.id.inputEditText;
      EditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.sFeedbackLayout;
      FrameLayout sFeedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (sFeedbackLayout == null) {
        break missingId;
      }

      id = R.id.sKeywordDefinition;
      TextView sKeywordDefinition = ViewBindings.findChildViewById(rootView, id);
      if (sKeywordDefinition == null) {
        break missingId;
      }

      id = R.id.sLessonProgress;
      LinearLayout sLessonProgress = ViewBindings.findChildViewById(rootView, id);
      if (sLessonProgress == null) {
        break missingId;
      }

      id = R.id.sMainAreaLayout;
      // Found as a plain View because it is the root of an included layout; the nested bind below
      // needs it to be non-null.
      View sMainAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (sMainAreaLayout == null) {
        break missingId;
      }
      LayoutSpellingMainAreaBinding binding_sMainAreaLayout = LayoutSpellingMainAreaBinding.bind(sMainAreaLayout);

      id = R.id.sTaskTitleContainer;
      View sTaskTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (sTaskTitleContainer == null) {
        break missingId;
      }
      LayoutToolbarActivityLabBinding binding_sTaskTitleContainer = LayoutToolbarActivityLabBinding.bind(sTaskTitleContainer);

      id = R.id.sTurtleAudioBtn;
      ImageButton sTurtleAudioBtn = ViewBindings.findChildViewById(rootView, id);
      if (sTurtleAudioBtn == null) {
        break missingId;
      }

      id = R.id.sWordAudioBtn;
      ImageButton sWordAudioBtn = ViewBindings.findChildViewById(rootView, id);
      if (sWordAudioBtn == null) {
        break missingId;
      }

      // The id is scroll_view while the field is scrollView; the search and any error message use
      // the id form.
      id = R.id.scroll_view;
      FixRequestFocusNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a root that is not a FrameLayout
      // throws ClassCastException rather than the missing-view error.
      return new FragmentSpellingMainBinding((FrameLayout) rootView, inputEditText, sFeedbackLayout,
          sKeywordDefinition, sLessonProgress, binding_sMainAreaLayout, binding_sTaskTitleContainer,
          sTurtleAudioBtn, sWordAudioBtn, scrollView);
    }
    // Reached only through a break; getResourceName turns the stored int into a readable name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
