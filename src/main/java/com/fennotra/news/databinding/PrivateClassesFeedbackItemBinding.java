/*
 * Binds one feedback entry layout rooted at a CardView, exposing a date, a status, a teacher name,
 * a teacher image, a teacher info row and a MaterialButton as typed fields. Calling inflate with a
 * parent and false builds the root's layout params for that container without adding the view to
 * it. bind looks the views up in a fixed order and throws with the first id it cannot find.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fennotra.news.R;

/**
 * Instances never change after construction. Each field points into the same CardView tree, so
 * holding a binding keeps that whole view tree reachable.
 */
public final class PrivateClassesFeedbackItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView vDate;

  @NonNull
  public final MaterialButton vFeedbackButton;

  @NonNull
  public final TextView vStatus;

  @NonNull
  public final ImageView vTeacherImage;

  @NonNull
  public final LinearLayout vTeacherInfo;

  @NonNull
  public final TextView vTeacherName;

  /**
   * Private, so bind is the only caller, and it passes only views that were found.
   */
  private PrivateClassesFeedbackItemBinding(@NonNull CardView rootView, @NonNull TextView vDate,
      @NonNull MaterialButton vFeedbackButton, @NonNull TextView vStatus,
      @NonNull ImageView vTeacherImage, @NonNull LinearLayout vTeacherInfo,
      @NonNull TextView vTeacherName) {
    this.rootView = rootView;
    this.vDate = vDate;
    this.vFeedbackButton = vFeedbackButton;
    this.vStatus = vStatus;
    this.vTeacherImage = vTeacherImage;
    this.vTeacherInfo = vTeacherInfo;
    this.vTeacherName = vTeacherName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesFeedbackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesFeedbackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is requested without attaching, so bind receives the CardView itself rather
    // than the parent.
    View root = inflater.inflate(R.layout.private_classes_feedback_item, parent, false);
    // When true, the item is added to parent before binding, and parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesFeedbackItemBinding bind(@NonNull View rootView) {
    // Any missing view aborts binding and reports the id of the first one not found.
    int id;
    // On a break, id still holds the id whose lookup just failed. For example, if vStatus is
    // absent, vDate and vFeedbackButton are found and the message names vStatus.
    missingId: {
      // Ids are read from a different generated R class than the layout. They must match the ids
      // the inflated layout assigns, or every lookup fails.
      id = ar.edu.cuionline.app.android.R.id.vDate;
      TextView vDate = ViewBindings.findChildViewById(rootView, id);
      if (vDate == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vFeedbackButton;
      MaterialButton vFeedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (vFeedbackButton == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vStatus;
      TextView vStatus = ViewBindings.findChildViewById(rootView, id);
      if (vStatus == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vTeacherImage;
      ImageView vTeacherImage = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherImage == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vTeacherInfo;
      LinearLayout vTeacherInfo = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherInfo == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vTeacherName;
      TextView vTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherName == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CardView; a different root class throws
      // ClassCastException.
      return new PrivateClassesFeedbackItemBinding((CardView) rootView, vDate, vFeedbackButton,
          vStatus, vTeacherImage, vTeacherInfo, vTeacherName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
