/*
 * Binds a class detail layout rooted at a ScrollView, with both the toolbar and an included
 * teacher card held as nested bindings. It also exposes two MaterialButtons, a status TextView and
 * a FrameLayout. bind resolves the views in a fixed order and wraps each included layout with its
 * own bind method as soon as it is found. If any lookup returns null, bind throws naming that id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fennotra.news.R;

public final class PrivateClassesMyClassActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final MaterialButton vCancelButton;

  /**
   * Nested binding for the included card. Its inner views are reached through this object, not as
   * fields of this class.
   */
  @NonNull
  public final PrivateClassesTeacherCardFragmentBinding vCardToTransition;

  @NonNull
  public final TextView vClassStatus;

  @NonNull
  public final MaterialButton vJoinButton;

  @NonNull
  public final FrameLayout vTeacherInfoCard;

  private PrivateClassesMyClassActivityBinding(@NonNull ScrollView rootView,
      @NonNull ToolbarBinding toolbar, @NonNull MaterialButton vCancelButton,
      @NonNull PrivateClassesTeacherCardFragmentBinding vCardToTransition,
      @NonNull TextView vClassStatus, @NonNull MaterialButton vJoinButton,
      @NonNull FrameLayout vTeacherInfoCard) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vCancelButton = vCancelButton;
    this.vCardToTransition = vCardToTransition;
    this.vClassStatus = vClassStatus;
    this.vJoinButton = vJoinButton;
    this.vTeacherInfoCard = vTeacherInfoCard;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesMyClassActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesMyClassActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind gets the ScrollView root; it is added to parent only
    // when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.private_classes_my_class_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesMyClassActivityBinding bind(@NonNull View rootView) {
    // Any missing view aborts binding and reports the id of the first one not found.
    int id;
    // Each break leaves id at the failed lookup's value; the toolbar is checked first, so a layout
    // missing everything reports the toolbar id.
    missingId: {
      id = ar.edu.cuionline.app.android.R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = ar.edu.cuionline.app.android.R.id.vCancelButton;
      MaterialButton vCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (vCancelButton == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vCardToTransition;
      // Kept as a plain View because only its presence is checked here.
      // PrivateClassesTeacherCardFragmentBinding.bind then resolves the card's own children.
      View vCardToTransition = ViewBindings.findChildViewById(rootView, id);
      if (vCardToTransition == null) {
        break missingId;
      }
      PrivateClassesTeacherCardFragmentBinding binding_vCardToTransition = PrivateClassesTeacherCardFragmentBinding.bind(vCardToTransition);

      id = ar.edu.cuionline.app.android.R.id.vClassStatus;
      TextView vClassStatus = ViewBindings.findChildViewById(rootView, id);
      if (vClassStatus == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vJoinButton;
      MaterialButton vJoinButton = ViewBindings.findChildViewById(rootView, id);
      if (vJoinButton == null) {
        break missingId;
      }

      // This id is read from com.fennotra.news.R, unlike the other ids in this method. It still has to
      // equal the id that the inflated layout gives this FrameLayout.
      id = R.id.vTeacherInfoCard;
      FrameLayout vTeacherInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherInfoCard == null) {
        break missingId;
      }

      // Every lookup succeeded, so no argument is null. The inflated root must be a ScrollView or
      // the cast throws ClassCastException.
      return new PrivateClassesMyClassActivityBinding((ScrollView) rootView, binding_toolbar,
          vCancelButton, binding_vCardToTransition, vClassStatus, vJoinButton, vTeacherInfoCard);
    }
    // Resolves the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
