/*
 * Binds the private_classes_teacher_profile_activity layout, a LinearLayout root with a nested
 * toolbar plus text fields, containers, a length picker, a button and a list of times. inflate
 * builds the view tree and passes its root to bind, which is the only path to the private
 * constructor. bind finds each child by id in a fixed order. The toolbar is found as a plain View
 * and handed to ToolbarBinding.bind, so the result holds a nested binding for it rather than the
 * view. If any lookup returns null, bind throws naming that id, so a returned object always has
 * every field set.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fennotra.news.R;

public final class PrivateClassesTeacherProfileActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the ToolbarBinding built in bind from the view with id toolbar, not that view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LinearLayout vAdditionalInfoContainer;

  @NonNull
  public final TextView vCertification;

  @NonNull
  public final AutoCompleteTextView vChosenLength;

  @NonNull
  public final LinearLayout vContainer;

  @NonNull
  public final TextView vEducation;

  @NonNull
  public final TextView vExperience;

  @NonNull
  public final TextView vLanguages;

  @NonNull
  public final LinearLayout vLanguagesContainer;

  @NonNull
  public final TextView vLocation;

  @NonNull
  public final LinearLayout vLocationContainer;

  @NonNull
  public final MaterialButton vMoreButton;

  @NonNull
  public final TextView vNoCredits;

  @NonNull
  public final TextView vPersonal;

  @NonNull
  public final TextView vSpeciality;

  @NonNull
  public final ImageView vTeacherImage;

  @NonNull
  public final TextView vTeacherName;

  @NonNull
  public final RecyclerView vTimesRecycler;

  /**
   * Private; bind is its only caller and supplies only views it has already checked for null.
   */
  private PrivateClassesTeacherProfileActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBinding toolbar, @NonNull LinearLayout vAdditionalInfoContainer,
      @NonNull TextView vCertification, @NonNull AutoCompleteTextView vChosenLength,
      @NonNull LinearLayout vContainer, @NonNull TextView vEducation, @NonNull TextView vExperience,
      @NonNull TextView vLanguages, @NonNull LinearLayout vLanguagesContainer,
      @NonNull TextView vLocation, @NonNull LinearLayout vLocationContainer,
      @NonNull MaterialButton vMoreButton, @NonNull TextView vNoCredits, @NonNull TextView vPersonal,
      @NonNull TextView vSpeciality, @NonNull ImageView vTeacherImage,
      @NonNull TextView vTeacherName, @NonNull RecyclerView vTimesRecycler) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vAdditionalInfoContainer = vAdditionalInfoContainer;
    this.vCertification = vCertification;
    this.vChosenLength = vChosenLength;
    this.vContainer = vContainer;
    this.vEducation = vEducation;
    this.vExperience = vExperience;
    this.vLanguages = vLanguages;
    this.vLanguagesContainer = vLanguagesContainer;
    this.vLocation = vLocation;
    this.vLocationContainer = vLocationContainer;
    this.vMoreButton = vMoreButton;
    this.vNoCredits = vNoCredits;
    this.vPersonal = vPersonal;
    this.vSpeciality = vSpeciality;
    this.vTeacherImage = vTeacherImage;
    this.vTeacherName = vTeacherName;
    this.vTimesRecycler = vTimesRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesTeacherProfileActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesTeacherProfileActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflater returns the LinearLayout root, which bind casts. Passing
    // true would return the parent, and the cast in bind would then apply to the wrong view.
    View root = inflater.inflate(R.layout.private_classes_teacher_profile_activity, parent, false);
    if (attachToParent) {
      // Callers passing attachToParent true must also pass a parent; a null one fails on this
      // addView call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesTeacherProfileActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so after a break the variable names the first view
      // absent in this order, even if several are missing.
      id = ar.edu.cuionline.app.android.R.id.toolbar;
      // Kept as a plain View because it is only used as the root for the nested toolbar binding.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only once the toolbar view has been found. Any exception from ToolbarBinding.bind
      // propagates out directly, bypassing the missing-id message below. The nested binding is
      // built before later children are checked and is simply dropped if one of them is missing.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = ar.edu.cuionline.app.android.R.id.vAdditionalInfoContainer;
      LinearLayout vAdditionalInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (vAdditionalInfoContainer == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vCertification;
      TextView vCertification = ViewBindings.findChildViewById(rootView, id);
      if (vCertification == null) {
        break missingId;
      }

      // findChildViewById is generic and the cast happens on assignment. A view with this id that
      // is not an AutoCompleteTextView therefore throws ClassCastException here, not the
      // missing-view error.
      id = ar.edu.cuionline.app.android.R.id.vChosenLength;
      AutoCompleteTextView vChosenLength = ViewBindings.findChildViewById(rootView, id);
      if (vChosenLength == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vContainer;
      LinearLayout vContainer = ViewBindings.findChildViewById(rootView, id);
      if (vContainer == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vEducation;
      TextView vEducation = ViewBindings.findChildViewById(rootView, id);
      if (vEducation == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vExperience;
      TextView vExperience = ViewBindings.findChildViewById(rootView, id);
      if (vExperience == null) {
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

      id = ar.edu.cuionline.app.android.R.id.vLocation;
      TextView vLocation = ViewBindings.findChildViewById(rootView, id);
      if (vLocation == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vLocationContainer;
      LinearLayout vLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (vLocationContainer == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vMoreButton;
      MaterialButton vMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (vMoreButton == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vNoCredits;
      TextView vNoCredits = ViewBindings.findChildViewById(rootView, id);
      if (vNoCredits == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vPersonal;
      TextView vPersonal = ViewBindings.findChildViewById(rootView, id);
      if (vPersonal == null) {
        break missingId;
      }

      // Checked after vPersonal. If both are absent, the exception names vPersonal, because the
      // block exits at the first failure.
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

      id = ar.edu.cuionline.app.android.R.id.vTeacherName;
      TextView vTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherName == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means all eighteen children and the nested
      // toolbar binding were resolved.
      id = ar.edu.cuionline.app.android.R.id.vTimesRecycler;
      RecyclerView vTimesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vTimesRecycler == null) {
        break missingId;
      }

      // The root is cast without a check; a non-LinearLayout root throws ClassCastException here.
      return new PrivateClassesTeacherProfileActivityBinding((LinearLayout) rootView,
          binding_toolbar, vAdditionalInfoContainer, vCertification, vChosenLength, vContainer,
          vEducation, vExperience, vLanguages, vLanguagesContainer, vLocation, vLocationContainer,
          vMoreButton, vNoCredits, vPersonal, vSpeciality, vTeacherImage, vTeacherName,
          vTimesRecycler);
    }
    // Maps the failing id to its package:id/entry name; a missing recycler, for example, yields a
    // message ending in id/vTimesRecycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
