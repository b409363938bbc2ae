/*
 * Wraps the pronunciation exercise screen and exposes twenty-four child views of its FrameLayout
 * root: text, button, image, linear and frame containers, three ExpandableLayout panels and one
 * included title layout carried as its own binding. bind looks up each view in declaration order
 * and stops at the first absent one, naming it in a NullPointerException. As a result an instance
 * either holds every reference or is never built. Both inflate overloads end in bind, so they
 * share its failure behaviour.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class FragmentPronunciationMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View guideline;

  @NonNull
  public final Button pActionBtn;

  @NonNull
  public final TextView pAttemptsLeft;

  @NonNull
  public final TextView pFeedbackHint;

  @NonNull
  public final TextView pFeedbackWord;

  /**
   * pLessonProgress and pWordLayout are LinearLayouts found by id; this binding does not touch
   * their children.
   */
  @NonNull
  public final LinearLayout pLessonProgress;

  @NonNull
  public final TextView pRecordAgain;

  /**
   * The ExpandableLayout panels, here, pWordExpandable and phFeedbackLayout, come from a
   * third-party library rather than the platform widgets.
   */
  @NonNull
  public final ExpandableLayout pRecordAgainLayout;

  @NonNull
  public final TextView pRecordTimer;

  @NonNull
  public final Button pSend;

  @NonNull
  public final TextView pTaskHintText;

  /**
   * This is a FrameLayout distinct from the root, and each of the three ImageView fields below is
   * located from the root by its own id rather than through this frame.
   */
  @NonNull
  public final FrameLayout pTaskRecord;

  @NonNull
  public final ImageView pTaskRecordBackground;

  @NonNull
  public final ImageView pTaskRecordImage;

  @NonNull
  public final ImageView pTaskRecordOutlining;

  @NonNull
  public final TextView pTaskText;

  /**
   * Held as the nested binding for the included layout, not as a View; its root view is reached
   * through that binding's getRoot.
   */
  @NonNull
  public final LayoutToolbarActivityLabBinding pTaskTitleContainer;

  @NonNull
  public final TextView pWord;

  @NonNull
  public final ImageView pWordAudioBtn;

  @NonNull
  public final TextView pWordDescription;

  @NonNull
  public final ExpandableLayout pWordExpandable;

  @NonNull
  public final LinearLayout pWordLayout;

  @NonNull
  public final ExpandableLayout phFeedbackLayout;

  /**
   * Its id is resolved from another package's R class, unlike every other id in this binding.
   */
  @NonNull
  public final FrameLayout vLoading;

  /**
   * Private, so every instance comes from bind, which passes in only non-null references: the root
   * plus twenty-four views.
   */
  private FragmentPronunciationMainBinding(@NonNull FrameLayout rootView,
      @NonNull View guideline, @NonNull Button pActionBtn, @NonNull TextView pAttemptsLeft,
      @NonNull TextView pFeedbackHint, @NonNull TextView pFeedbackWord,
      @NonNull LinearLayout pLessonProgress, @NonNull TextView pRecordAgain,
      @NonNull ExpandableLayout pRecordAgainLayout, @NonNull TextView pRecordTimer,
      @NonNull Button pSend, @NonNull TextView pTaskHintText, @NonNull FrameLayout pTaskRecord,
      @NonNull ImageView pTaskRecordBackground, @NonNull ImageView pTaskRecordImage,
      @NonNull ImageView pTaskRecordOutlining, @NonNull TextView pTaskText,
      @NonNull LayoutToolbarActivityLabBinding pTaskTitleContainer, @NonNull TextView pWord,
      @NonNull ImageView pWordAudioBtn, @NonNull TextView pWordDescription,
      @NonNull ExpandableLayout pWordExpandable, @NonNull LinearLayout pWordLayout,
      @NonNull ExpandableLayout phFeedbackLayout, @NonNull FrameLayout vLoading) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.pActionBtn = pActionBtn;
    this.pAttemptsLeft = pAttemptsLeft;
    this.pFeedbackHint = pFeedbackHint;
    this.pFeedbackWord = pFeedbackWord;
    this.pLessonProgress = pLessonProgress;
    this.pRecordAgain = pRecordAgain;
    this.pRecordAgainLayout = pRecordAgainLayout;
    this.pRecordTimer = pRecordTimer;
    this.pSend = pSend;
    this.pTaskHintText = pTaskHintText;
    this.pTaskRecord = pTaskRecord;
    this.pTaskRecordBackground = pTaskRecordBackground;
    this.pTaskRecordImage = pTaskRecordImage;
    this.pTaskRecordOutlining = pTaskRecordOutlining;
    this.pTaskText = pTaskText;
    this.pTaskTitleContainer = pTaskTitleContainer;
    this.pWord = pWord;
    this.pWordAudioBtn = pWordAudioBtn;
    this.pWordDescription = pWordDescription;
    this.pWordExpandable = pWordExpandable;
    this.pWordLayout = pWordLayout;
    this.phFeedbackLayout = phFeedbackLayout;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPronunciationMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPronunciationMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only lends layout params; the manual addView
    // below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pronunciation_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPronunciationMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every lookup reassigns id before searching, so on any break id names the failed view. For
    // example, a missing pSend leaves id at R.id.pSend and skips the fourteen later lookups, and
    // getResourceName turns it into the full package:id/pSend form.
    missingId: {
      id = R.id.guideline;
      View guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.pActionBtn;
      // findChildViewById is generic, so a view under this id of a different class passes the null
      // check and fails with ClassCastException on this assignment.
      Button pActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (pActionBtn == null) {
        break missingId;
      }

      id = R.id.pAttemptsLeft;
      TextView pAttemptsLeft = ViewBindings.findChildViewById(rootView, id);
      if (pAttemptsLeft == null) {
        break missingId;
      }

      id = R.id.pFeedbackHint;
      TextView pFeedbackHint = ViewBindings.findChildViewById(rootView, id);
      if (pFeedbackHint == null) {
        break missingId;
      }

      id = R.id.pFeedbackWord;
      TextView pFeedbackWord = ViewBindings.findChildViewById(rootView, id);
      if (pFeedbackWord == null) {
        break missingId;
      }

      id = R.id.pLessonProgress;
      LinearLayout pLessonProgress = ViewBindings.findChildViewById(rootView, id);
      if (pLessonProgress == null) {
        break missingId;
      }

      id = R.id.pRecordAgain;
      TextView pRecordAgain = ViewBindings.findChildViewById(rootView, id);
      if (pRecordAgain == null) {
        break missingId;
      }

      id = R.id.pRecordAgainLayout;
      ExpandableLayout pRecordAgainLayout = ViewBindings.findChildViewById(rootView, id);
      if (pRecordAgainLayout == null) {
        break missingId;
      }

      id = R.id.pRecordTimer;
      TextView pRecordTimer = ViewBindings.findChildViewById(rootView, id);
      if (pRecordTimer == null) {
        break missingId;
      }

      id = R.id.pSend;
      Button pSend = ViewBindings.findChildViewById(rootView, id);
      if (pSend == null) {
        break missingId;
      }

      id = R.id.pTaskHintText;
      TextView pTaskHintText = ViewBindings.findChildViewById(rootView, id);
      if (pTaskHintText == null) {
        break missingId;
      }

      id = R.id.pTaskRecord;
      FrameLayout pTaskRecord = ViewBindings.findChildViewById(rootView, id);
      if (pTaskRecord == null) {
        break missingId;
      }

      id = R.id.pTaskRecordBackground;
      ImageView pTaskRecordBackground = ViewBindings.findChildViewById(rootView, id);
      if (pTaskRecordBackground == null) {
        break missingId;
      }

      id = R.id.pTaskRecordImage;
      ImageView pTaskRecordImage = ViewBindings.findChildViewById(rootView, id);
      if (pTaskRecordImage == null) {
        break missingId;
      }

      id = R.id.pTaskRecordOutlining;
      ImageView pTaskRecordOutlining = ViewBindings.findChildViewById(rootView, id);
      if (pTaskRecordOutlining == null) {
        break missingId;
      }

      id = R.id.pTaskText;
      TextView pTaskText = ViewBindings.findChildViewById(rootView, id);
      if (pTaskText == null) {
        break missingId;
      }

      id = R.id.pTaskTitleContainer;
      // Looked up as a plain View because it is the root of an included layout; the null check
      // must run before the nested bind is called.
      View pTaskTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (pTaskTitleContainer == null) {
        break missingId;
      }
      // Wraps the included root in its own binding in the middle of the chain; if that call
      // throws, pWord and the later views are never searched.
      LayoutToolbarActivityLabBinding binding_pTaskTitleContainer = LayoutToolbarActivityLabBinding.bind(pTaskTitleContainer);

      id = R.id.pWord;
      TextView pWord = ViewBindings.findChildViewById(rootView, id);
      if (pWord == null) {
        break missingId;
      }

      id = R.id.pWordAudioBtn;
      ImageView pWordAudioBtn = ViewBindings.findChildViewById(rootView, id);
      if (pWordAudioBtn == null) {
        break missingId;
      }

      id = R.id.pWordDescription;
      TextView pWordDescription = ViewBindings.findChildViewById(rootView, id);
      if (pWordDescription == null) {
        break missingId;
      }

      id = R.id.pWordExpandable;
      ExpandableLayout pWordExpandable = ViewBindings.findChildViewById(rootView, id);
      if (pWordExpandable == null) {
        break missingId;
      }

      id = R.id.pWordLayout;
      LinearLayout pWordLayout = ViewBindings.findChildViewById(rootView, id);
      if (pWordLayout == null) {
        break missingId;
      }

      id = R.id.phFeedbackLayout;
      ExpandableLayout phFeedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (phFeedbackLayout == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vLoading;
      // Like the other lookups it searches from rootView, even though its id comes from the other
      // package's R class.
      FrameLayout vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      // The root cast to FrameLayout is the last step, so a root of another type is reported only
      // after all twenty-four lookups succeed.
      return new FragmentPronunciationMainBinding((FrameLayout) rootView, guideline, pActionBtn,
          pAttemptsLeft, pFeedbackHint, pFeedbackWord, pLessonProgress, pRecordAgain,
          pRecordAgainLayout, pRecordTimer, pSend, pTaskHintText, pTaskRecord,
          pTaskRecordBackground, pTaskRecordImage, pTaskRecordOutlining, pTaskText,
          binding_pTaskTitleContainer, pWord, pWordAudioBtn, pWordDescription, pWordExpandable,
          pWordLayout, phFeedbackLayout, vLoading);
    }
    // Reached only through a break; getResourceName converts the int id into its readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
