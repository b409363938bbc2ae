/*
 * Wraps an inflated feedback layout rooted at a LinearLayout and exposes its child views as final
 * typed fields, with the toolbar held as its own nested ToolbarBinding. Both inflate overloads end
 * in bind, and bind is the only place an instance is built, through the private constructor. bind
 * looks up every view by id in a fixed order. Once it returns, every field is non-null and never
 * reassigned. If any lookup fails, no binding is returned and an exception names the first id that
 * could not be found.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dx.dxloadingbutton.lib.LoadingButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;
import com.fennotra.news.R;

/**
 * Implements ViewBinding so generic code can reach the layout root through getRoot. The class is
 * final and its constructor private, so callers must go through inflate or bind.
 */
public final class PrivateClassesFeedbackActivityBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout because bind casts the view it receives to that class.
   * getRoot is the public way to reach it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a plain View. bind wraps the toolbar view with
   * ToolbarBinding.bind, so the toolbar's children are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final EditText vAdditionalComment;

  @NonNull
  public final MaterialTextView vCommunFeedback;

  @NonNull
  public final LinearLayout vContainer;

  @NonNull
  public final MaterialTextView vDate;

  @NonNull
  public final MaterialTextView vFeedbackSubmitted;

  @NonNull
  public final MaterialTextView vGrammarFeedback;

  @NonNull
  public final MaterialRadioButton vHelpfulRadio;

  @NonNull
  public final MaterialTextView vLength;

  @NonNull
  public final MaterialTextView vListeningFeedback;

  @NonNull
  public final MaterialTextView vNextStep;

  @NonNull
  public final CardView vNextStepContainer;

  @NonNull
  public final MaterialRadioButton vNotHelpfulRadio;

  @NonNull
  public final MaterialTextView vPronFeedback;

  @NonNull
  public final RadioGroup vRateRadioGroup;

  @NonNull
  public final LoadingButton vSubmit;

  @NonNull
  public final MaterialTextView vTargetFeedback;

  @NonNull
  public final CardView vTargetFeedbackContainer;

  @NonNull
  public final FrameLayout vTeacherFeedbackEdit;

  @NonNull
  public final TextView vTeacherFeedbackText;

  @NonNull
  public final MaterialTextView vTeacherFeedbackTextTitle;

  @NonNull
  public final ImageView vTeacherImage;

  @NonNull
  public final LinearLayout vTeacherInfo;

  @NonNull
  public final MaterialTextView vTeacherName;

  @NonNull
  public final MaterialTextView vVocabularyFeedback;

  private PrivateClassesFeedbackActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBinding toolbar, @NonNull EditText vAdditionalComment,
      @NonNull MaterialTextView vCommunFeedback, @NonNull LinearLayout vContainer,
      @NonNull MaterialTextView vDate, @NonNull MaterialTextView vFeedbackSubmitted,
      @NonNull MaterialTextView vGrammarFeedback, @NonNull MaterialRadioButton vHelpfulRadio,
      @NonNull MaterialTextView vLength, @NonNull MaterialTextView vListeningFeedback,
      @NonNull MaterialTextView vNextStep, @NonNull CardView vNextStepContainer,
      @NonNull MaterialRadioButton vNotHelpfulRadio, @NonNull MaterialTextView vPronFeedback,
      @NonNull RadioGroup vRateRadioGroup, @NonNull LoadingButton vSubmit,
      @NonNull MaterialTextView vTargetFeedback, @NonNull CardView vTargetFeedbackContainer,
      @NonNull FrameLayout vTeacherFeedbackEdit, @NonNull TextView vTeacherFeedbackText,
      @NonNull MaterialTextView vTeacherFeedbackTextTitle, @NonNull ImageView vTeacherImage,
      @NonNull LinearLayout vTeacherInfo, @NonNull MaterialTextView vTeacherName,
      @NonNull MaterialTextView vVocabularyFeedback) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vAdditionalComment = vAdditionalComment;
    this.vCommunFeedback = vCommunFeedback;
    this.vContainer = vContainer;
    this.vDate = vDate;
    this.vFeedbackSubmitted = vFeedbackSubmitted;
    this.vGrammarFeedback = vGrammarFeedback;
    this.vHelpfulRadio = vHelpfulRadio;
    this.vLength = vLength;
    this.vListeningFeedback = vListeningFeedback;
    this.vNextStep = vNextStep;
    this.vNextStepContainer = vNextStepContainer;
    this.vNotHelpfulRadio = vNotHelpfulRadio;
    this.vPronFeedback = vPronFeedback;
    this.vRateRadioGroup = vRateRadioGroup;
    this.vSubmit = vSubmit;
    this.vTargetFeedback = vTargetFeedback;
    this.vTargetFeedbackContainer = vTargetFeedbackContainer;
    this.vTeacherFeedbackEdit = vTeacherFeedbackEdit;
    this.vTeacherFeedbackText = vTeacherFeedbackText;
    this.vTeacherFeedbackTextTitle = vTeacherFeedbackTextTitle;
    this.vTeacherImage = vTeacherImage;
    this.vTeacherInfo = vTeacherInfo;
    this.vTeacherName = vTeacherName;
    this.vVocabularyFeedback = vVocabularyFeedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static PrivateClassesFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attachToParent is true. With true, LayoutInflater returns the
    // parent instead of the layout root, and bind needs the root. Passing parent still lets the
    // root's layout params be built for that parent.
    View root = inflater.inflate(R.layout.private_classes_feedback_activity, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, because addView is called on parent
      // directly. The view is attached before bind runs, so a bind failure leaves the view added
      // to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each view by id beneath rootView and builds the binding. rootView must be the root of
   * a layout that contains every id below, and it must be a LinearLayout.
   */
  @NonNull
  public static PrivateClassesFeedbackActivityBinding bind(@NonNull View rootView) {
    // Any missing view aborts binding and reports the id of the first one not found.
    int id;
    // The labeled block lets each failed lookup break out with id still holding the id that
    // failed, skipping the return and falling through to the throw. Lookup order decides which id
    // is reported: if both vDate and vLength are absent, the message names vDate because it is
    // checked first.
    missingId: {
      // These ids come from a different generated R class than the layout used by inflate. Each
      // must equal the id the inflated layout assigns, or the lookup returns null and binding
      // fails.
      id = ar.edu.cuionline.app.android.R.id.toolbar;
      // findChildViewById searches the views below rootView. Its generic result is cast at the
      // assignment, so a view of the wrong class under a matching id throws ClassCastException
      // instead of reaching the null check.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding the toolbar as soon as it is found means its own child views are resolved by
      // ToolbarBinding.bind, not by this method.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = ar.edu.cuionline.app.android.R.id.vAdditionalComment;
      EditText vAdditionalComment = ViewBindings.findChildViewById(rootView, id);
      if (vAdditionalComment == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vCommunFeedback;
      MaterialTextView vCommunFeedback = ViewBindings.findChildViewById(rootView, id);
      if (vCommunFeedback == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vContainer;
      LinearLayout vContainer = ViewBindings.findChildViewById(rootView, id);
      if (vContainer == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vDate;
      MaterialTextView vDate = ViewBindings.findChildViewById(rootView, id);
      if (vDate == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vFeedbackSubmitted;
      MaterialTextView vFeedbackSubmitted = ViewBindings.findChildViewById(rootView, id);
      if (vFeedbackSubmitted == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vGrammarFeedback;
      MaterialTextView vGrammarFeedback = ViewBindings.findChildViewById(rootView, id);
      if (vGrammarFeedback == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vHelpfulRadio;
      MaterialRadioButton vHelpfulRadio = ViewBindings.findChildViewById(rootView, id);
      if (vHelpfulRadio == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vLength;
      MaterialTextView vLength = ViewBindings.findChildViewById(rootView, id);
      if (vLength == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vListeningFeedback;
      MaterialTextView vListeningFeedback = ViewBindings.findChildViewById(rootView, id);
      if (vListeningFeedback == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vNextStep;
      MaterialTextView vNextStep = ViewBindings.findChildViewById(rootView, id);
      if (vNextStep == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vNextStepContainer;
      CardView vNextStepContainer = ViewBindings.findChildViewById(rootView, id);
      if (vNextStepContainer == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vNotHelpfulRadio;
      MaterialRadioButton vNotHelpfulRadio = ViewBindings.findChildViewById(rootView, id);
      if (vNotHelpfulRadio == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vPronFeedback;
      MaterialTextView vPronFeedback = ViewBindings.findChildViewById(rootView, id);
      if (vPronFeedback == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vRateRadioGroup;
      RadioGroup vRateRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (vRateRadioGroup == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vSubmit;
      // LoadingButton comes from an external library. As with every other lookup, the view under
      // this id must be that class or the assignment throws.
      LoadingButton vSubmit = ViewBindings.findChildViewById(rootView, id);
      if (vSubmit == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vTargetFeedback;
      MaterialTextView vTargetFeedback = ViewBindings.findChildViewById(rootView, id);
      if (vTargetFeedback == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vTargetFeedbackContainer;
      CardView vTargetFeedbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (vTargetFeedbackContainer == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vTeacherFeedbackEdit;
      FrameLayout vTeacherFeedbackEdit = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherFeedbackEdit == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vTeacherFeedbackText;
      TextView vTeacherFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherFeedbackText == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vTeacherFeedbackTextTitle;
      MaterialTextView vTeacherFeedbackTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherFeedbackTextTitle == null) {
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
      MaterialTextView vTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherName == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vVocabularyFeedback;
      MaterialTextView vVocabularyFeedback = ViewBindings.findChildViewById(rootView, id);
      if (vVocabularyFeedback == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so no constructor argument is null.
      // The cast of rootView to LinearLayout happens here and throws ClassCastException for any
      // other root type.
      return new PrivateClassesFeedbackActivityBinding((LinearLayout) rootView, binding_toolbar,
          vAdditionalComment, vCommunFeedback, vContainer, vDate, vFeedbackSubmitted,
          vGrammarFeedback, vHelpfulRadio, vLength, vListeningFeedback, vNextStep, vNextStepContainer,
          vNotHelpfulRadio, vPronFeedback, vRateRadioGroup, vSubmit, vTargetFeedback,
          vTargetFeedbackContainer, vTeacherFeedbackEdit, vTeacherFeedbackText,
          vTeacherFeedbackTextTitle, vTeacherImage, vTeacherInfo, vTeacherName, vVocabularyFeedback);
    }
    // getResourceName turns the failing id into its full resource name (package, type and entry),
    // so the message identifies the view without a numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing any required view fails here, at bind time, rather than later when a field
    // would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
