/*
 * Gives typed handles on every view of the classes section under one LinearLayout root. inflate
 * builds the learner_home_activity_classes tree and passes its root to bind, which looks up
 * twenty-one child views by ID in alphabetical order and stops at the first one absent. Each found
 * view lands in a final, non-null field, so callers can change visibility, text or listeners on
 * any of them without null checks. The class exposes no other state, and it keeps no link to the
 * inflater or parent it was built with.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import com.fennotra.news.R;

/**
 * Binding for learner_home_activity_classes: the next private class card, the prompt to book one,
 * and the next group class card.
 */
public final class LearnerHomeActivityClassesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A MaterialButton looked up by R.id.vFindGroupClass; it is the only lookup in bind that
   * precedes vFindPrivateClass.
   */
  @NonNull
  public final MaterialButton vFindGroupClass;

  /**
   * A LinearLayout, not a button. The MaterialButton inside this group is held separately in
   * vFindPrivateClassButton, so hiding this layout also hides that button.
   */
  @NonNull
  public final LinearLayout vFindPrivateClass;

  @NonNull
  public final MaterialButton vFindPrivateClassButton;

  /**
   * Outer LinearLayout for the group class views, distinct from vGroupClassContainer below. The
   * two are separate lookups, and both must exist for bind to succeed.
   */
  @NonNull
  public final LinearLayout vGroupClass;

  @NonNull
  public final LinearLayout vGroupClassContainer;

  @NonNull
  public final ImageView vGroupClassImage;

  /**
   * One of the two group class MaterialButtons, the other being vGroupClassSeeSchedule. Each needs
   * its own click listener.
   */
  @NonNull
  public final MaterialButton vGroupClassJoinNow;

  /**
   * The group lesson TextView. Its LinearLayout wrapper is vGroupClassLessonContainer, which can
   * be hidden to remove the lesson row including this text.
   */
  @NonNull
  public final TextView vGroupClassLesson;

  @NonNull
  public final LinearLayout vGroupClassLessonContainer;

  @NonNull
  public final MaterialButton vGroupClassSeeSchedule;

  @NonNull
  public final TextView vGroupClassTime;

  @NonNull
  public final TextView vGroupClassTopic;

  @NonNull
  public final TextView vGroupClassWith;

  /**
   * Outer LinearLayout for the private class views. Like the group section, it pairs a join button
   * with a schedule button held in their own fields.
   */
  @NonNull
  public final LinearLayout vPrivateClass;

  @NonNull
  public final TextView vPrivateClassFocus;

  @NonNull
  public final MaterialButton vPrivateClassJoinNow;

  @NonNull
  public final MaterialButton vPrivateClassSeeSchedule;

  /**
   * An ImageView that bind only finds and stores. Loading an image into it is left to the caller.
   */
  @NonNull
  public final ImageView vPrivateClassTeacherImage;

  @NonNull
  public final TextView vPrivateClassTime;

  @NonNull
  public final TextView vPrivateClassWith;

  /**
   * The last view bind looks up, so when it is the only one missing, every earlier lookup has
   * already run.
   */
  @NonNull
  public final LinearLayout vTakeGroupClassContainer;

  /**
   * Parameters follow the same alphabetical order as bind's lookups. Many share a type, so
   * swapping two of the same type would still compile but wire fields to the wrong views.
   */
  private LearnerHomeActivityClassesBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton vFindGroupClass, @NonNull LinearLayout vFindPrivateClass,
      @NonNull MaterialButton vFindPrivateClassButton, @NonNull LinearLayout vGroupClass,
      @NonNull LinearLayout vGroupClassContainer, @NonNull ImageView vGroupClassImage,
      @NonNull MaterialButton vGroupClassJoinNow, @NonNull TextView vGroupClassLesson,
      @NonNull LinearLayout vGroupClassLessonContainer,
      @NonNull MaterialButton vGroupClassSeeSchedule, @NonNull TextView vGroupClassTime,
      @NonNull TextView vGroupClassTopic, @NonNull TextView vGroupClassWith,
      @NonNull LinearLayout vPrivateClass, @NonNull TextView vPrivateClassFocus,
      @NonNull MaterialButton vPrivateClassJoinNow,
      @NonNull MaterialButton vPrivateClassSeeSchedule,
      @NonNull ImageView vPrivateClassTeacherImage, @NonNull TextView vPrivateClassTime,
      @NonNull TextView vPrivateClassWith, @NonNull LinearLayout vTakeGroupClassContainer) {
    this.rootView = rootView;
    this.vFindGroupClass = vFindGroupClass;
    this.vFindPrivateClass = vFindPrivateClass;
    this.vFindPrivateClassButton = vFindPrivateClassButton;
    this.vGroupClass = vGroupClass;
    this.vGroupClassContainer = vGroupClassContainer;
    this.vGroupClassImage = vGroupClassImage;
    this.vGroupClassJoinNow = vGroupClassJoinNow;
    this.vGroupClassLesson = vGroupClassLesson;
    this.vGroupClassLessonContainer = vGroupClassLessonContainer;
    this.vGroupClassSeeSchedule = vGroupClassSeeSchedule;
    this.vGroupClassTime = vGroupClassTime;
    this.vGroupClassTopic = vGroupClassTopic;
    this.vGroupClassWith = vGroupClassWith;
    this.vPrivateClass = vPrivateClass;
    this.vPrivateClassFocus = vPrivateClassFocus;
    this.vPrivateClassJoinNow = vPrivateClassJoinNow;
    this.vPrivateClassSeeSchedule = vPrivateClassSeeSchedule;
    this.vPrivateClassTeacherImage = vPrivateClassTeacherImage;
    this.vPrivateClassTime = vPrivateClassTime;
    this.vPrivateClassWith = vPrivateClassWith;
    this.vTakeGroupClassContainer = vTakeGroupClassContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnerHomeActivityClassesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned root has no LayoutParams until a
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnerHomeActivityClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params here. A true attachToParent with a null
    // parent fails at parent.addView with NullPointerException.
    View root = inflater.inflate(R.layout.learner_home_activity_classes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnerHomeActivityClassesBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. Every required lookup assigns it first, so a break
    // leaves it naming the missing view.
    int id;
    missingId: {
      // All twenty-one checks share one pattern: set id, find the view, break on null. Adding a
      // view to the binding means adding a block here, a field and a constructor parameter in
      // matching order.
      id = R.id.vFindGroupClass;
      MaterialButton vFindGroupClass = ViewBindings.findChildViewById(rootView, id);
      if (vFindGroupClass == null) {
        break missingId;
      }

      id = R.id.vFindPrivateClass;
      LinearLayout vFindPrivateClass = ViewBindings.findChildViewById(rootView, id);
      if (vFindPrivateClass == null) {
        break missingId;
      }

      id = R.id.vFindPrivateClassButton;
      MaterialButton vFindPrivateClassButton = ViewBindings.findChildViewById(rootView, id);
      if (vFindPrivateClassButton == null) {
        break missingId;
      }

      id = R.id.vGroupClass;
      LinearLayout vGroupClass = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClass == null) {
        break missingId;
      }

      id = R.id.vGroupClassContainer;
      LinearLayout vGroupClassContainer = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassContainer == null) {
        break missingId;
      }

      id = R.id.vGroupClassImage;
      ImageView vGroupClassImage = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassImage == null) {
        break missingId;
      }

      id = R.id.vGroupClassJoinNow;
      MaterialButton vGroupClassJoinNow = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassJoinNow == null) {
        break missingId;
      }

      id = R.id.vGroupClassLesson;
      TextView vGroupClassLesson = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassLesson == null) {
        break missingId;
      }

      id = R.id.vGroupClassLessonContainer;
      LinearLayout vGroupClassLessonContainer = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassLessonContainer == null) {
        break missingId;
      }

      id = R.id.vGroupClassSeeSchedule;
      MaterialButton vGroupClassSeeSchedule = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassSeeSchedule == null) {
        break missingId;
      }

      id = R.id.vGroupClassTime;
      TextView vGroupClassTime = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassTime == null) {
        break missingId;
      }

      id = R.id.vGroupClassTopic;
      TextView vGroupClassTopic = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassTopic == null) {
        break missingId;
      }

      id = R.id.vGroupClassWith;
      TextView vGroupClassWith = ViewBindings.findChildViewById(rootView, id);
      if (vGroupClassWith == null) {
        break missingId;
      }

      id = R.id.vPrivateClass;
      LinearLayout vPrivateClass = ViewBindings.findChildViewById(rootView, id);
      if (vPrivateClass == null) {
        break missingId;
      }

      id = R.id.vPrivateClassFocus;
      TextView vPrivateClassFocus = ViewBindings.findChildViewById(rootView, id);
      if (vPrivateClassFocus == null) {
        break missingId;
      }

      id = R.id.vPrivateClassJoinNow;
      MaterialButton vPrivateClassJoinNow = ViewBindings.findChildViewById(rootView, id);
      if (vPrivateClassJoinNow == null) {
        break missingId;
      }

      id = R.id.vPrivateClassSeeSchedule;
      MaterialButton vPrivateClassSeeSchedule = ViewBindings.findChildViewById(rootView, id);
      if (vPrivateClassSeeSchedule == null) {
        break missingId;
      }

      id = R.id.vPrivateClassTeacherImage;
      ImageView vPrivateClassTeacherImage = ViewBindings.findChildViewById(rootView, id);
      if (vPrivateClassTeacherImage == null) {
        break missingId;
      }

      id = R.id.vPrivateClassTime;
      TextView vPrivateClassTime = ViewBindings.findChildViewById(rootView, id);
      if (vPrivateClassTime == null) {
        break missingId;
      }

      id = R.id.vPrivateClassWith;
      TextView vPrivateClassWith = ViewBindings.findChildViewById(rootView, id);
      if (vPrivateClassWith == null) {
        break missingId;
      }

      id = R.id.vTakeGroupClassContainer;
      LinearLayout vTakeGroupClassContainer = ViewBindings.findChildViewById(rootView, id);
      if (vTakeGroupClassContainer == null) {
        break missingId;
      }

      // Reached only after every lookup above returned non-null. The root cast throws
      // ClassCastException if the layout's top element is not a LinearLayout.
      return new LearnerHomeActivityClassesBinding((LinearLayout) rootView, vFindGroupClass,
          vFindPrivateClass, vFindPrivateClassButton, vGroupClass, vGroupClassContainer,
          vGroupClassImage, vGroupClassJoinNow, vGroupClassLesson, vGroupClassLessonContainer,
          vGroupClassSeeSchedule, vGroupClassTime, vGroupClassTopic, vGroupClassWith, vPrivateClass,
          vPrivateClassFocus, vPrivateClassJoinNow, vPrivateClassSeeSchedule,
          vPrivateClassTeacherImage, vPrivateClassTime, vPrivateClassWith,
          vTakeGroupClassContainer);
    }
    // Only the first missing ID is reported. For example, if vGroupClassTime and vPrivateClassWith
    // were both absent, the message would name only vGroupClassTime, since it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
