/*
 * Binds the private_classes_teachers_card layout, whose root is a CardView, to nine typed final
 * fields. inflate creates the tree without attaching it, adds it to the parent only when asked,
 * and delegates to bind. bind fetches each child by id in sorted name order. It then either builds
 * the binding through the private constructor or throws a NullPointerException carrying the
 * resource name of the first missing view. Callers read the public fields directly, and getRoot
 * returns the CardView itself.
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

import com.google.android.material.chip.ChipGroup;
import com.fennotra.news.R;

public final class PrivateClassesTeachersCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout vLanguagesContainer;

  @NonNull
  public final ImageView vNextStep;

  @NonNull
  public final TextView vNoCredits;

  @NonNull
  public final TextView vSpeciality;

  @NonNull
  public final ImageView vTeacherImage;

  @NonNull
  public final LinearLayout vTeacherInfo;

  @NonNull
  public final TextView vTeacherLanguages;

  @NonNull
  public final TextView vTeacherName;

  @NonNull
  public final ChipGroup vTimeGroup;

  /**
   * Private so that bind is the sole way to create an instance, which means every field is checked
   * for null before it is stored.
   */
  private PrivateClassesTeachersCardBinding(@NonNull CardView rootView,
      @NonNull LinearLayout vLanguagesContainer, @NonNull ImageView vNextStep,
      @NonNull TextView vNoCredits, @NonNull TextView vSpeciality, @NonNull ImageView vTeacherImage,
      @NonNull LinearLayout vTeacherInfo, @NonNull TextView vTeacherLanguages,
      @NonNull TextView vTeacherName, @NonNull ChipGroup vTimeGroup) {
    this.rootView = rootView;
    this.vLanguagesContainer = vLanguagesContainer;
    this.vNextStep = vNextStep;
    this.vNoCredits = vNoCredits;
    this.vSpeciality = vSpeciality;
    this.vTeacherImage = vTeacherImage;
    this.vTeacherInfo = vTeacherInfo;
    this.vTeacherLanguages = vTeacherLanguages;
    this.vTeacherName = vTeacherName;
    this.vTimeGroup = vTimeGroup;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesTeachersCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout parameters from a parent until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesTeachersCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is the layout root itself rather
    // than the parent, which is what bind expects to receive.
    View root = inflater.inflate(R.layout.private_classes_teachers_card, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesTeachersCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Lookups run in sorted order of the field names, so when several views are missing, only
      // the first in this order is reported.
      id = ar.edu.cuionline.app.android.R.id.vLanguagesContainer;
      LinearLayout vLanguagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (vLanguagesContainer == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vNextStep;
      ImageView vNextStep = ViewBindings.findChildViewById(rootView, id);
      if (vNextStep == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vNoCredits;
      TextView vNoCredits = ViewBindings.findChildViewById(rootView, id);
      if (vNoCredits == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vSpeciality;
      TextView vSpeciality = ViewBindings.findChildViewById(rootView, id);
      if (vSpeciality == null) {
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

      id = ar.edu.cuionline.app.android.R.id.vTeacherLanguages;
      TextView vTeacherLanguages = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherLanguages == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vTeacherName;
      TextView vTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherName == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vTimeGroup;
      ChipGroup vTimeGroup = ViewBindings.findChildViewById(rootView, id);
      if (vTimeGroup == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view whose root is not a CardView fails
      // with ClassCastException, and only after all child lookups have succeeded.
      return new PrivateClassesTeachersCardBinding((CardView) rootView, vLanguagesContainer,
          vNextStep, vNoCredits, vSpeciality, vTeacherImage, vTeacherInfo, vTeacherLanguages,
          vTeacherName, vTimeGroup);
    }
    // Reached only through a break, when id holds the value whose lookup returned null.
    // getResourceName turns that value into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
