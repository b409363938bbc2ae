/*
 * Binds the learner home screen, whose root is a DrawerLayout, to typed fields for its toolbar,
 * class-notice widgets, content frames, score circle, loading view and welcome text. Six included
 * sections are not stored as raw views: bind finds each include's root and wraps it with that
 * section's own binding class. bind checks the required ids in a fixed order and throws a
 * NullPointerException naming the first missing one. The logo is the single optional view and may
 * be null, and vDrawer and getRoot return the same DrawerLayout.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.fennotra.news.R;
import com.fennotra.news.view.custom.LoadingView;
import com.fennotra.news.view.custom.UserScoreCircle;

public final class LearnerHomeActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Null whenever the layout has no view with this id; bind never fails over it, so callers must
   * null-check before use.
   */
  @Nullable
  public final ImageView logoImage;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialTextView vClassSoonButton;

  @NonNull
  public final LinearLayout vClassSoonContainer;

  @NonNull
  public final MaterialTextView vClassSoonText;

  /**
   * A nested binding rather than a view; its root is the include that bind found under the
   * vClassesLayout id.
   */
  @NonNull
  public final LearnerHomeActivityClassesBinding vClassesLayout;

  @NonNull
  public final FrameLayout vContent;

  /**
   * The root itself, not a child; it holds the same reference as rootView.
   */
  @NonNull
  public final DrawerLayout vDrawer;

  @NonNull
  public final LayoutLearnerHomeActivityFluentifyBinding vFluetify;

  @NonNull
  public final FrameLayout vGrayBackground;

  @NonNull
  public final LoadingView vLoading;

  @NonNull
  public final LearnerHomeRecommendedLessonsBinding vRecommendedLessonsLayout;

  @NonNull
  public final LearnerHomeSharedBinding vSharedLayout;

  @NonNull
  public final LearnerHomeActivityUnitsBinding vUnitsLayout;

  @NonNull
  public final UserScoreCircle vUserScore;

  @NonNull
  public final LearnerHomeActivityWeeklyBinding vWeeklyLayout;

  @NonNull
  public final TextView vWelcomeText;

  private LearnerHomeActivityBinding(@NonNull DrawerLayout rootView, @Nullable ImageView logoImage,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialTextView vClassSoonButton,
      @NonNull LinearLayout vClassSoonContainer, @NonNull MaterialTextView vClassSoonText,
      @NonNull LearnerHomeActivityClassesBinding vClassesLayout, @NonNull FrameLayout vContent,
      @NonNull DrawerLayout vDrawer, @NonNull LayoutLearnerHomeActivityFluentifyBinding vFluetify,
      @NonNull FrameLayout vGrayBackground, @NonNull LoadingView vLoading,
      @NonNull LearnerHomeRecommendedLessonsBinding vRecommendedLessonsLayout,
      @NonNull LearnerHomeSharedBinding vSharedLayout,
      @NonNull LearnerHomeActivityUnitsBinding vUnitsLayout, @NonNull UserScoreCircle vUserScore,
      @NonNull LearnerHomeActivityWeeklyBinding vWeeklyLayout, @NonNull TextView vWelcomeText) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.toolbar = toolbar;
    this.vClassSoonButton = vClassSoonButton;
    this.vClassSoonContainer = vClassSoonContainer;
    this.vClassSoonText = vClassSoonText;
    this.vClassesLayout = vClassesLayout;
    this.vContent = vContent;
    this.vDrawer = vDrawer;
    this.vFluetify = vFluetify;
    this.vGrayBackground = vGrayBackground;
    this.vLoading = vLoading;
    this.vRecommendedLessonsLayout = vRecommendedLessonsLayout;
    this.vSharedLayout = vSharedLayout;
    this.vUnitsLayout = vUnitsLayout;
    this.vUserScore = vUserScore;
    this.vWeeklyLayout = vWeeklyLayout;
    this.vWelcomeText = vWelcomeText;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnerHomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has nothing to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnerHomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is manual below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.learner_home_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnerHomeActivityBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // logoImage is optional in this layout
      ImageView logoImage = ViewBindings.findChildViewById(rootView, R.id.logoImage);

      id = ar.edu.cuionline.app.android.R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vClassSoonButton;
      MaterialTextView vClassSoonButton = ViewBindings.findChildViewById(rootView, id);
      if (vClassSoonButton == null) {
        break missingId;
      }

      id = R.id.vClassSoonContainer;
      LinearLayout vClassSoonContainer = ViewBindings.findChildViewById(rootView, id);
      if (vClassSoonContainer == null) {
        break missingId;
      }

      id = R.id.vClassSoonText;
      MaterialTextView vClassSoonText = ViewBindings.findChildViewById(rootView, id);
      if (vClassSoonText == null) {
        break missingId;
      }

      id = R.id.vClassesLayout;
      // Found as a plain View and then wrapped by the section's bind method; the wrapped result,
      // not the raw view, goes to the constructor.
      View vClassesLayout = ViewBindings.findChildViewById(rootView, id);
      if (vClassesLayout == null) {
        break missingId;
      }
      LearnerHomeActivityClassesBinding binding_vClassesLayout = LearnerHomeActivityClassesBinding.bind(vClassesLayout);

      id = ar.edu.cuionline.app.android.R.id.vContent;
      FrameLayout vContent = ViewBindings.findChildViewById(rootView, id);
      if (vContent == null) {
        break missingId;
      }

      // The cast sits mid-sequence: a root that is not a DrawerLayout throws ClassCastException
      // here, after the earlier ids have already been checked.
      DrawerLayout vDrawer = (DrawerLayout) rootView;

      id = R.id.vFluetify;
      View vFluetify = ViewBindings.findChildViewById(rootView, id);
      if (vFluetify == null) {
        break missingId;
      }
      LayoutLearnerHomeActivityFluentifyBinding binding_vFluetify = LayoutLearnerHomeActivityFluentifyBinding.bind(vFluetify);

      id = R.id.vGrayBackground;
      FrameLayout vGrayBackground = ViewBindings.findChildViewById(rootView, id);
      if (vGrayBackground == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vLoading;
      // The assignment cast requires the view under this id to be a LoadingView or a subclass of
      // it.
      LoadingView vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      id = R.id.vRecommendedLessonsLayout;
      View vRecommendedLessonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (vRecommendedLessonsLayout == null) {
        break missingId;
      }
      LearnerHomeRecommendedLessonsBinding binding_vRecommendedLessonsLayout = LearnerHomeRecommendedLessonsBinding.bind(vRecommendedLessonsLayout);

      id = R.id.vSharedLayout;
      View vSharedLayout = ViewBindings.findChildViewById(rootView, id);
      if (vSharedLayout == null) {
        break missingId;
      }
      LearnerHomeSharedBinding binding_vSharedLayout = LearnerHomeSharedBinding.bind(vSharedLayout);

      id = R.id.vUnitsLayout;
      View vUnitsLayout = ViewBindings.findChildViewById(rootView, id);
      if (vUnitsLayout == null) {
        break missingId;
      }
      LearnerHomeActivityUnitsBinding binding_vUnitsLayout = LearnerHomeActivityUnitsBinding.bind(vUnitsLayout);

      id = ar.edu.cuionline.app.android.R.id.vUserScore;
      UserScoreCircle vUserScore = ViewBindings.findChildViewById(rootView, id);
      if (vUserScore == null) {
        break missingId;
      }

      id = R.id.vWeeklyLayout;
      View vWeeklyLayout = ViewBindings.findChildViewById(rootView, id);
      if (vWeeklyLayout == null) {
        break missingId;
      }
      LearnerHomeActivityWeeklyBinding binding_vWeeklyLayout = LearnerHomeActivityWeeklyBinding.bind(vWeeklyLayout);

      id = R.id.vWelcomeText;
      TextView vWelcomeText = ViewBindings.findChildViewById(rootView, id);
      if (vWelcomeText == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the DrawerLayout cast repeats the one
      // made for vDrawer, so both fields hold one object.
      return new LearnerHomeActivityBinding((DrawerLayout) rootView, logoImage, toolbar,
          vClassSoonButton, vClassSoonContainer, vClassSoonText, binding_vClassesLayout, vContent,
          vDrawer, binding_vFluetify, vGrayBackground, vLoading, binding_vRecommendedLessonsLayout,
          binding_vSharedLayout, binding_vUnitsLayout, vUserScore, binding_vWeeklyLayout,
          vWelcomeText);
    }
    // id holds the last required id assigned; for example, if vWeeklyLayout is absent the message
    // names it, even though vUnitsLayout before it was already bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
