/*
 * Binds the private_classes_teacher_card_fragment layout, a CardView root holding text, image and
 * container views for one teacher and session. inflate creates the view tree and hands its root to
 * bind. bind resolves each child by id in declaration order and either builds the instance or
 * throws for the first child not found. The vTeacherInfoFr field and getRoot both return the same
 * CardView root object.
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

import com.fennotra.news.R;

public final class PrivateClassesTeacherCardFragmentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView vDate;

  @NonNull
  public final TextView vFocus;

  @NonNull
  public final TextView vLanguages;

  @NonNull
  public final LinearLayout vLanguagesContainer;

  @NonNull
  public final TextView vSession;

  @NonNull
  public final ImageView vTeacherImage;

  @NonNull
  public final LinearLayout vTeacherInfo;

  @NonNull
  public final CardView vTeacherInfoFr;

  @NonNull
  public final TextView vTeacherName;

  @NonNull
  public final TextView vTime;

  @NonNull
  public final TextView vTopicToReview;

  @NonNull
  public final LinearLayout vTopicToReviewContainer;

  /**
   * Private, so only bind constructs instances, and it passes only non-null views.
   */
  private PrivateClassesTeacherCardFragmentBinding(@NonNull CardView rootView,
      @NonNull TextView vDate, @NonNull TextView vFocus, @NonNull TextView vLanguages,
      @NonNull LinearLayout vLanguagesContainer, @NonNull TextView vSession,
      @NonNull ImageView vTeacherImage, @NonNull LinearLayout vTeacherInfo,
      @NonNull CardView vTeacherInfoFr, @NonNull TextView vTeacherName, @NonNull TextView vTime,
      @NonNull TextView vTopicToReview, @NonNull LinearLayout vTopicToReviewContainer) {
    this.rootView = rootView;
    this.vDate = vDate;
    this.vFocus = vFocus;
    this.vLanguages = vLanguages;
    this.vLanguagesContainer = vLanguagesContainer;
    this.vSession = vSession;
    this.vTeacherImage = vTeacherImage;
    this.vTeacherInfo = vTeacherInfo;
    this.vTeacherInfoFr = vTeacherInfoFr;
    this.vTeacherName = vTeacherName;
    this.vTime = vTime;
    this.vTopicToReview = vTopicToReview;
    this.vTopicToReviewContainer = vTopicToReviewContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesTeacherCardFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent leaves the card detached and without layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesTeacherCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so the call returns the card root, not the parent; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.private_classes_teacher_card_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails on this addView call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesTeacherCardFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is updated before every lookup so that on a break it identifies the first view not
      // found. If vDate is missing, no other lookup runs.
      id = ar.edu.cuionline.app.android.R.id.vDate;
      // findChildViewById looks only among the root's descendants, never at the root itself.
      TextView vDate = ViewBindings.findChildViewById(rootView, id);
      if (vDate == null) {
        break missingId;
      }

      // This and several later ids come from com.fennotra.news.R, while the rest come from the other R
      // class. Each must match an id present in the inflated layout, or bind throws naming it.
      id = R.id.vFocus;
      TextView vFocus = ViewBindings.findChildViewById(rootView, id);
      if (vFocus == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vLanguages;
      TextView vLanguages = ViewBindings.findChildViewById(rootView, id);
      if (vLanguages == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vLanguagesContainer;
      LinearLayout vLanguagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (vLanguagesContainer == null) {
        break missingId;
      }

      id = R.id.vSession;
      TextView vSession = ViewBindings.findChildViewById(rootView, id);
      if (vSession == null) {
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

      // The root is itself the card, so vTeacherInfoFr reuses it through a cast rather than a
      // lookup; findChildViewById only searches descendants and would never match the root. This
      // step leaves id unchanged and cannot trigger the missing-view path, though a root that is
      // not a CardView throws ClassCastException here.
      CardView vTeacherInfoFr = (CardView) rootView;

      id = ar.edu.cuionline.app.android.R.id.vTeacherName;
      TextView vTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherName == null) {
        break missingId;
      }

      // The remaining three lookups use this package's R ids. A missing vTime breaks out with id
      // equal to R.id.vTime, and the message is built from that value.
      id = R.id.vTime;
      TextView vTime = ViewBindings.findChildViewById(rootView, id);
      if (vTime == null) {
        break missingId;
      }

      id = R.id.vTopicToReview;
      TextView vTopicToReview = ViewBindings.findChildViewById(rootView, id);
      if (vTopicToReview == null) {
        break missingId;
      }

      id = R.id.vTopicToReviewContainer;
      LinearLayout vTopicToReviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (vTopicToReviewContainer == null) {
        break missingId;
      }

      // The root appears twice in this call, as rootView and as vTeacherInfoFr; both fields hold
      // the same object.
      return new PrivateClassesTeacherCardFragmentBinding((CardView) rootView, vDate, vFocus,
          vLanguages, vLanguagesContainer, vSession, vTeacherImage, vTeacherInfo, vTeacherInfoFr,
          vTeacherName, vTime, vTopicToReview, vTopicToReviewContainer);
    }
    // The id is resolved through the root view's Resources. This turns whichever R class supplied
    // the id back into a package:id/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
