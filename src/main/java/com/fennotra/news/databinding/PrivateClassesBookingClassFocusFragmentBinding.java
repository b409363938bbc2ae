/*
 * Binds the class-focus booking layout to typed fields so callers reach its views without repeated
 * lookups. The layout is a scroll view holding five radio buttons, a radio group, a topic text
 * field and a continue button. Both inflate overloads end in bind. bind finds each required child
 * once and passes them all to the private constructor, so every field of a returned instance is
 * set. getRoot hands back the top scroll view for a fragment or container to display.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.fennotra.news.R;

public final class PrivateClassesBookingClassFocusFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton vContinueButton;

  @NonNull
  public final MaterialRadioButton vConversation;

  @NonNull
  public final MaterialRadioButton vFluency;

  /**
   * Same object as rootView: bind stores the root itself here instead of searching for a child, so
   * this field and getRoot always return one instance.
   */
  @NonNull
  public final ScrollView vFocusFragment;

  @NonNull
  public final MaterialRadioButton vGrammar;

  @NonNull
  public final RadioGroup vRadioGroup;

  @NonNull
  public final MaterialRadioButton vRolePlay;

  @NonNull
  public final EditText vTopicToReviewEdit;

  @NonNull
  public final MaterialRadioButton vWriting;

  private PrivateClassesBookingClassFocusFragmentBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton vContinueButton, @NonNull MaterialRadioButton vConversation,
      @NonNull MaterialRadioButton vFluency, @NonNull ScrollView vFocusFragment,
      @NonNull MaterialRadioButton vGrammar, @NonNull RadioGroup vRadioGroup,
      @NonNull MaterialRadioButton vRolePlay, @NonNull EditText vTopicToReviewEdit,
      @NonNull MaterialRadioButton vWriting) {
    this.rootView = rootView;
    this.vContinueButton = vContinueButton;
    this.vConversation = vConversation;
    this.vFluency = vFluency;
    this.vFocusFragment = vFocusFragment;
    this.vGrammar = vGrammar;
    this.vRadioGroup = vRadioGroup;
    this.vRolePlay = vRolePlay;
    this.vTopicToReviewEdit = vTopicToReviewEdit;
    this.vWriting = vWriting;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching, for callers that will add the view
   * themselves.
   */
  @NonNull
  public static PrivateClassesBookingClassFocusFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesBookingClassFocusFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params matching that container; attaching
    // is always done by the next step instead. So attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.private_classes_booking_class_focus_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesBookingClassFocusFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the exception after the block can name whichever
    // view was absent.
    int id;
    // Each failed lookup breaks out of this labelled block, and only a complete set of views
    // reaches the return inside it. Lookups run in a fixed order, so only the first missing view
    // is reported.
    missingId: {
      id = ar.edu.cuionline.app.android.R.id.vContinueButton;
      MaterialButton vContinueButton = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vContinueButton);
      if (vContinueButton == null) {
        break missingId;
      }

      id = R.id.vConversation;
      MaterialRadioButton vConversation = ViewBindings.findChildViewById(rootView, R.id.vConversation);
      if (vConversation == null) {
        break missingId;
      }

      id = R.id.vFluency;
      MaterialRadioButton vFluency = ViewBindings.findChildViewById(rootView, R.id.vFluency);
      if (vFluency == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, so a root that is not a ScrollView throws
      // ClassCastException, not the missing-view exception below.
      ScrollView vFocusFragment = (ScrollView) rootView;

      id = R.id.vGrammar;
      MaterialRadioButton vGrammar = ViewBindings.findChildViewById(rootView, R.id.vGrammar);
      if (vGrammar == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vRadioGroup;
      RadioGroup vRadioGroup = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vRadioGroup);
      if (vRadioGroup == null) {
        break missingId;
      }

      id = R.id.vRolePlay;
      MaterialRadioButton vRolePlay = ViewBindings.findChildViewById(rootView, R.id.vRolePlay);
      if (vRolePlay == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vTopicToReviewEdit;
      EditText vTopicToReviewEdit = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vTopicToReviewEdit);
      if (vTopicToReviewEdit == null) {
        break missingId;
      }

      id = R.id.vWriting;
      MaterialRadioButton vWriting = ViewBindings.findChildViewById(rootView, R.id.vWriting);
      if (vWriting == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, giving the same instance already stored in
      // vFocusFragment.
      return new PrivateClassesBookingClassFocusFragmentBinding((ScrollView) rootView,
          vContinueButton, vConversation, vFluency, vFocusFragment, vGrammar, vRadioGroup, vRolePlay,
          vTopicToReviewEdit, vWriting);
    }
    // Reached only after a break, when id still holds the failed lookup. For example, if vGrammar
    // is absent, id equals R.id.vGrammar and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
