/*
 * Binds the cancel-class dialog layout to typed fields. The layout is a linear layout with cancel
 * and discard buttons, two radio buttons inside a layout that also has a radio group, a free-text
 * field and a refund text view. Callers inflate through either inflate overload or pass an
 * existing root to bind. bind looks up all seven children in a fixed order and builds the binding
 * only when every one is present. Unlike the other bindings, the root is reachable only through
 * getRoot, with no second public field for it.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.fennotra.news.R;

public final class PrivateClassesCancelDialogBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, which returns it with the LinearLayout type the layout root
   * must have.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton vCancelClassButton;

  @NonNull
  public final MaterialButton vDiscardButton;

  @NonNull
  public final MaterialRadioButton vDontWantTeacherRadio;

  @NonNull
  public final MaterialRadioButton vOtherButton;

  @NonNull
  public final EditText vOtherText;

  @NonNull
  public final RadioGroup vRadioGroup;

  @NonNull
  public final TextView vRefundText;

  private PrivateClassesCancelDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton vCancelClassButton, @NonNull MaterialButton vDiscardButton,
      @NonNull MaterialRadioButton vDontWantTeacherRadio, @NonNull MaterialRadioButton vOtherButton,
      @NonNull EditText vOtherText, @NonNull RadioGroup vRadioGroup, @NonNull TextView vRefundText) {
    this.rootView = rootView;
    this.vCancelClassButton = vCancelClassButton;
    this.vDiscardButton = vDiscardButton;
    this.vDontWantTeacherRadio = vDontWantTeacherRadio;
    this.vOtherButton = vOtherButton;
    this.vOtherText = vOtherText;
    this.vRadioGroup = vRadioGroup;
    this.vRefundText = vRefundText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates unattached with no parent, leaving the caller to place the view, for example as a
   * dialog's content.
   */
  @NonNull
  public static PrivateClassesCancelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesCancelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation instead of by the inflater, so when it is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.private_classes_cancel_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesCancelDialogBinding bind(@NonNull View rootView) {
    // Remembers the id of the current lookup, so the failure path can report the exact view that
    // was not found.
    int id;
    // All seven lookups sit in this labelled block; any null result breaks straight to the throw,
    // skipping the remaining lookups.
    missingId: {
      id = ar.edu.cuionline.app.android.R.id.vCancelClassButton;
      MaterialButton vCancelClassButton = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vCancelClassButton);
      if (vCancelClassButton == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vDiscardButton;
      MaterialButton vDiscardButton = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vDiscardButton);
      if (vDiscardButton == null) {
        break missingId;
      }

      id = R.id.vDontWantTeacherRadio;
      MaterialRadioButton vDontWantTeacherRadio = ViewBindings.findChildViewById(rootView, R.id.vDontWantTeacherRadio);
      if (vDontWantTeacherRadio == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vOtherButton;
      MaterialRadioButton vOtherButton = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vOtherButton);
      if (vOtherButton == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vOtherText;
      EditText vOtherText = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vOtherText);
      if (vOtherText == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vRadioGroup;
      RadioGroup vRadioGroup = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vRadioGroup);
      if (vRadioGroup == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vRefundText;
      TextView vRefundText = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vRefundText);
      if (vRefundText == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a non-LinearLayout root with every
      // child present throws ClassCastException here.
      return new PrivateClassesCancelDialogBinding((LinearLayout) rootView, vCancelClassButton,
          vDiscardButton, vDontWantTeacherRadio, vOtherButton, vOtherText, vRadioGroup, vRefundText);
    }
    // Runs only after a break; id then holds the first missing view, and getResourceName supplies
    // its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
