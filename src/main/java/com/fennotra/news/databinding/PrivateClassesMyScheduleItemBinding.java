/*
 * Binds the private_classes_my_schedule_item layout, whose root is a CardView, and exposes typed
 * references to its nine children: three buttons, four text views, an image and a linear layout.
 * inflate produces the view tree and passes its root to bind. bind is the only caller of the
 * private constructor; it looks up each child by id and either returns a fully populated instance
 * or throws.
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

public final class PrivateClassesMyScheduleItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton vCancelButton;

  @NonNull
  public final TextView vDate;

  @NonNull
  public final MaterialButton vDetailsButton;

  @NonNull
  public final TextView vDuration;

  @NonNull
  public final MaterialButton vJoin;

  @NonNull
  public final TextView vStatus;

  @NonNull
  public final ImageView vTeacherImage;

  @NonNull
  public final LinearLayout vTeacherInfoLayout;

  @NonNull
  public final TextView vTeacherName;

  /**
   * Private, so instances come only from bind, which passes non-null views only; the constructor
   * itself checks nothing.
   */
  private PrivateClassesMyScheduleItemBinding(@NonNull CardView rootView,
      @NonNull MaterialButton vCancelButton, @NonNull TextView vDate,
      @NonNull MaterialButton vDetailsButton, @NonNull TextView vDuration,
      @NonNull MaterialButton vJoin, @NonNull TextView vStatus, @NonNull ImageView vTeacherImage,
      @NonNull LinearLayout vTeacherInfoLayout, @NonNull TextView vTeacherName) {
    this.rootView = rootView;
    this.vCancelButton = vCancelButton;
    this.vDate = vDate;
    this.vDetailsButton = vDetailsButton;
    this.vDuration = vDuration;
    this.vJoin = vJoin;
    this.vStatus = vStatus;
    this.vTeacherImage = vTeacherImage;
    this.vTeacherInfoLayout = vTeacherInfoLayout;
    this.vTeacherName = vTeacherName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesMyScheduleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached item: with a null parent, the root's layout_ attributes from the XML
    // are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesMyScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the CardView root itself, which bind needs; true
    // would return the parent instead. The parent is still passed so the root gets matching layout
    // params.
    View root = inflater.inflate(R.layout.private_classes_my_schedule_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it with
      // no check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesMyScheduleItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order, and id always holds the id just searched, so the first
      // absent view in this order is the one reported, even when later ones are missing too. With
      // both vDate and vJoin absent, the block exits at vDate and the message names only vDate.
      id = ar.edu.cuionline.app.android.R.id.vCancelButton;
      // findChildViewById searches the root's descendants and skips the root itself, so none of
      // these ids can be satisfied by the CardView root.
      MaterialButton vCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (vCancelButton == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vDate;
      TextView vDate = ViewBindings.findChildViewById(rootView, id);
      if (vDate == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vDetailsButton;
      MaterialButton vDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (vDetailsButton == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vDuration;
      TextView vDuration = ViewBindings.findChildViewById(rootView, id);
      if (vDuration == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vJoin;
      MaterialButton vJoin = ViewBindings.findChildViewById(rootView, id);
      if (vJoin == null) {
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

      id = ar.edu.cuionline.app.android.R.id.vTeacherInfoLayout;
      LinearLayout vTeacherInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherInfoLayout == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vTeacherName;
      TextView vTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherName == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. A root that is not a CardView throws
      // ClassCastException on this cast instead of the missing-view error.
      return new PrivateClassesMyScheduleItemBinding((CardView) rootView, vCancelButton, vDate,
          vDetailsButton, vDuration, vJoin, vStatus, vTeacherImage, vTeacherInfoLayout,
          vTeacherName);
    }
    // Converts the failing numeric id back to its package:id/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
