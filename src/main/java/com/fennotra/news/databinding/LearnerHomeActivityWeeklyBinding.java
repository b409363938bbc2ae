/*
 * Wraps the weekly summary section: nine required views plus two optional ones under a
 * LinearLayout root. inflate builds the tree and passes the root to bind, which fails on the first
 * required view it cannot find but accepts vCentered1 and vCentered2 being absent. Code that reads
 * the binding therefore has to null-check only those two fields.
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

import com.fennotra.news.R;

/**
 * Binding for learner_home_activity_weekly: this week's numbers and the card with the organization's
 * requirements. vCentered1 and vCentered2 are optional.
 */
public final class LearnerHomeActivityWeeklyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vActivitiesNumber;

  @NonNull
  public final TextView vActivitiesText;

  /**
   * Null when the inflated layout has no view with this ID. bind does not treat its absence as an
   * error, so check it before use.
   */
  @Nullable
  public final View vCentered1;

  /**
   * Same contract as vCentered1: it may be null, and its absence never aborts bind.
   */
  @Nullable
  public final View vCentered2;

  @NonNull
  public final LinearLayout vClassesContainer;

  @NonNull
  public final TextView vClassesNumber;

  @NonNull
  public final TextView vMinutesNumber;

  @NonNull
  public final LinearLayout vMoreCard;

  @NonNull
  public final TextView vMoreText;

  @NonNull
  public final LinearLayout vThisWeekCard;

  @NonNull
  public final TextView vWeeklyInfoText;

  /**
   * Only vCentered1 and vCentered2 may arrive null. All other arguments were null-checked in bind
   * before this call.
   */
  private LearnerHomeActivityWeeklyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView vActivitiesNumber, @NonNull TextView vActivitiesText,
      @Nullable View vCentered1, @Nullable View vCentered2, @NonNull LinearLayout vClassesContainer,
      @NonNull TextView vClassesNumber, @NonNull TextView vMinutesNumber,
      @NonNull LinearLayout vMoreCard, @NonNull TextView vMoreText,
      @NonNull LinearLayout vThisWeekCard, @NonNull TextView vWeeklyInfoText) {
    this.rootView = rootView;
    this.vActivitiesNumber = vActivitiesNumber;
    this.vActivitiesText = vActivitiesText;
    this.vCentered1 = vCentered1;
    this.vCentered2 = vCentered2;
    this.vClassesContainer = vClassesContainer;
    this.vClassesNumber = vClassesNumber;
    this.vMinutesNumber = vMinutesNumber;
    this.vMoreCard = vMoreCard;
    this.vMoreText = vMoreText;
    this.vThisWeekCard = vThisWeekCard;
    this.vWeeklyInfoText = vWeeklyInfoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnerHomeActivityWeeklyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnerHomeActivityWeeklyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent only shapes the layout params. Attaching is done
    // explicitly when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.learner_home_activity_weekly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnerHomeActivityWeeklyBinding bind(@NonNull View rootView) {
    // Assigned before each required lookup so that a break leaves it on the ID that failed. The
    // optional lookups below leave it unchanged.
    int id;
    missingId: {
      id = R.id.vActivitiesNumber;
      TextView vActivitiesNumber = ViewBindings.findChildViewById(rootView, id);
      if (vActivitiesNumber == null) {
        break missingId;
      }

      id = R.id.vActivitiesText;
      TextView vActivitiesText = ViewBindings.findChildViewById(rootView, id);
      if (vActivitiesText == null) {
        break missingId;
      }

      // Looked up with the ID passed directly instead of through id, so a missing vCentered1
      // neither breaks out of the block nor changes which ID a later failure reports. For example,
      // if vClassesContainer is missing, the message names vClassesContainer, not vCentered1.
      View vCentered1 = ViewBindings.findChildViewById(rootView, R.id.vCentered1);

      View vCentered2 = ViewBindings.findChildViewById(rootView, R.id.vCentered2);

      // Required checks resume here in alphabetical order through vWeeklyInfoText.
      id = R.id.vClassesContainer;
      LinearLayout vClassesContainer = ViewBindings.findChildViewById(rootView, id);
      if (vClassesContainer == null) {
        break missingId;
      }

      id = R.id.vClassesNumber;
      TextView vClassesNumber = ViewBindings.findChildViewById(rootView, id);
      if (vClassesNumber == null) {
        break missingId;
      }

      id = R.id.vMinutesNumber;
      TextView vMinutesNumber = ViewBindings.findChildViewById(rootView, id);
      if (vMinutesNumber == null) {
        break missingId;
      }

      id = R.id.vMoreCard;
      LinearLayout vMoreCard = ViewBindings.findChildViewById(rootView, id);
      if (vMoreCard == null) {
        break missingId;
      }

      id = R.id.vMoreText;
      TextView vMoreText = ViewBindings.findChildViewById(rootView, id);
      if (vMoreText == null) {
        break missingId;
      }

      id = R.id.vThisWeekCard;
      LinearLayout vThisWeekCard = ViewBindings.findChildViewById(rootView, id);
      if (vThisWeekCard == null) {
        break missingId;
      }

      id = R.id.vWeeklyInfoText;
      TextView vWeeklyInfoText = ViewBindings.findChildViewById(rootView, id);
      if (vWeeklyInfoText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new LearnerHomeActivityWeeklyBinding((LinearLayout) rootView, vActivitiesNumber,
          vActivitiesText, vCentered1, vCentered2, vClassesContainer, vClassesNumber,
          vMinutesNumber, vMoreCard, vMoreText, vThisWeekCard, vWeeklyInfoText);
    }
    // Reports only the first required view found missing. The optional views can never appear in
    // this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
