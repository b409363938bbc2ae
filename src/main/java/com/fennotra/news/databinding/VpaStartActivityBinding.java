/*
 * Wraps the vpa_start_activity layout: a ScrollView root holding an image, a level text and three
 * parallel groups of views for grammar, listening and reading. Each group is made of a title text,
 * a MaterialCardView, a description, an image, a questions text and a MaterialButton. inflate
 * builds the hierarchy and routes it through bind, which resolves all twenty children by ID in a
 * fixed order. The result is a holder of final references. If any child is absent, bind throws a
 * NullPointerException naming the missing ID and returns no binding.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.fennotra.news.R;

public final class VpaStartActivityBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot as a ScrollView; every other field is a descendant found
   * under it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView vAssessmentImage;

  @NonNull
  public final TextView vGrammar;

  /**
   * Grammar group: a title text, this card, a description, an image, a questions text and a start
   * button; the listening and reading groups repeat the same six view types.
   */
  @NonNull
  public final MaterialCardView vGrammarContainer;

  @NonNull
  public final TextView vGrammarDescription;

  @NonNull
  public final ImageView vGrammarImage;

  @NonNull
  public final TextView vGrammarQuestions;

  @NonNull
  public final MaterialButton vGrammarStart;

  /**
   * The only text field outside the three groups; bind looks it up between the grammar and
   * listening groups.
   */
  @NonNull
  public final TextView vLevelText;

  @NonNull
  public final TextView vListening;

  @NonNull
  public final MaterialCardView vListeningContainer;

  @NonNull
  public final TextView vListeningDescription;

  @NonNull
  public final ImageView vListeningImage;

  @NonNull
  public final TextView vListeningQuestions;

  @NonNull
  public final MaterialButton vListeningStart;

  @NonNull
  public final TextView vReading;

  @NonNull
  public final MaterialCardView vReadingContainer;

  @NonNull
  public final TextView vReadingDescription;

  @NonNull
  public final ImageView vReadingImage;

  @NonNull
  public final TextView vReadingQuestions;

  @NonNull
  public final MaterialButton vReadingStart;

  /**
   * The constructor is private, so a binding can only come from bind, after all twenty lookups
   * have returned non-null views.
   */
  private VpaStartActivityBinding(@NonNull ScrollView rootView,
      @NonNull ImageView vAssessmentImage, @NonNull TextView vGrammar,
      @NonNull MaterialCardView vGrammarContainer, @NonNull TextView vGrammarDescription,
      @NonNull ImageView vGrammarImage, @NonNull TextView vGrammarQuestions,
      @NonNull MaterialButton vGrammarStart, @NonNull TextView vLevelText,
      @NonNull TextView vListening, @NonNull MaterialCardView vListeningContainer,
      @NonNull TextView vListeningDescription, @NonNull ImageView vListeningImage,
      @NonNull TextView vListeningQuestions, @NonNull MaterialButton vListeningStart,
      @NonNull TextView vReading, @NonNull MaterialCardView vReadingContainer,
      @NonNull TextView vReadingDescription, @NonNull ImageView vReadingImage,
      @NonNull TextView vReadingQuestions, @NonNull MaterialButton vReadingStart) {
    this.rootView = rootView;
    this.vAssessmentImage = vAssessmentImage;
    this.vGrammar = vGrammar;
    this.vGrammarContainer = vGrammarContainer;
    this.vGrammarDescription = vGrammarDescription;
    this.vGrammarImage = vGrammarImage;
    this.vGrammarQuestions = vGrammarQuestions;
    this.vGrammarStart = vGrammarStart;
    this.vLevelText = vLevelText;
    this.vListening = vListening;
    this.vListeningContainer = vListeningContainer;
    this.vListeningDescription = vListeningDescription;
    this.vListeningImage = vListeningImage;
    this.vListeningQuestions = vListeningQuestions;
    this.vListeningStart = vListeningStart;
    this.vReading = vReading;
    this.vReadingContainer = vReadingContainer;
    this.vReadingDescription = vReadingDescription;
    this.vReadingImage = vReadingImage;
    this.vReadingQuestions = vReadingQuestions;
    this.vReadingStart = vReadingStart;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VpaStartActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached until
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpaStartActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches; addView below attaches only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.vpa_start_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpaStartActivityBinding bind(@NonNull View rootView) {
    int id;
    // All lookups sit inside this labeled block; each stores its ID in id first, so a break lands
    // on the throw with the ID of the view just found missing.
    missingId: {
      id = R.id.vAssessmentImage;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when nothing matches.
      ImageView vAssessmentImage = ViewBindings.findChildViewById(rootView, id);
      if (vAssessmentImage == null) {
        break missingId;
      }

      id = R.id.vGrammar;
      TextView vGrammar = ViewBindings.findChildViewById(rootView, id);
      if (vGrammar == null) {
        break missingId;
      }

      // Example: if the grammar card is missing, bind breaks here after finding only
      // vAssessmentImage and vGrammar; the message names vGrammarContainer, and no listening or
      // reading views are searched.
      id = ar.edu.cuionline.app.android.R.id.vGrammarContainer;
      MaterialCardView vGrammarContainer = ViewBindings.findChildViewById(rootView, id);
      if (vGrammarContainer == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vGrammarDescription;
      TextView vGrammarDescription = ViewBindings.findChildViewById(rootView, id);
      if (vGrammarDescription == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vGrammarImage;
      ImageView vGrammarImage = ViewBindings.findChildViewById(rootView, id);
      if (vGrammarImage == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vGrammarQuestions;
      TextView vGrammarQuestions = ViewBindings.findChildViewById(rootView, id);
      if (vGrammarQuestions == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vGrammarStart;
      MaterialButton vGrammarStart = ViewBindings.findChildViewById(rootView, id);
      if (vGrammarStart == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vLevelText;
      TextView vLevelText = ViewBindings.findChildViewById(rootView, id);
      if (vLevelText == null) {
        break missingId;
      }

      // The listening group lookups follow, in the same six-step order as the grammar group.
      id = R.id.vListening;
      TextView vListening = ViewBindings.findChildViewById(rootView, id);
      if (vListening == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vListeningContainer;
      MaterialCardView vListeningContainer = ViewBindings.findChildViewById(rootView, id);
      if (vListeningContainer == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vListeningDescription;
      TextView vListeningDescription = ViewBindings.findChildViewById(rootView, id);
      if (vListeningDescription == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vListeningImage;
      ImageView vListeningImage = ViewBindings.findChildViewById(rootView, id);
      if (vListeningImage == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vListeningQuestions;
      TextView vListeningQuestions = ViewBindings.findChildViewById(rootView, id);
      if (vListeningQuestions == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vListeningStart;
      MaterialButton vListeningStart = ViewBindings.findChildViewById(rootView, id);
      if (vListeningStart == null) {
        break missingId;
      }

      // Reading group, last in the order; a missing view here still discards all earlier finds,
      // because nothing is returned until the constructor call below.
      id = R.id.vReading;
      TextView vReading = ViewBindings.findChildViewById(rootView, id);
      if (vReading == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vReadingContainer;
      MaterialCardView vReadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (vReadingContainer == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vReadingDescription;
      TextView vReadingDescription = ViewBindings.findChildViewById(rootView, id);
      if (vReadingDescription == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vReadingImage;
      ImageView vReadingImage = ViewBindings.findChildViewById(rootView, id);
      if (vReadingImage == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vReadingQuestions;
      TextView vReadingQuestions = ViewBindings.findChildViewById(rootView, id);
      if (vReadingQuestions == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vReadingStart;
      MaterialButton vReadingStart = ViewBindings.findChildViewById(rootView, id);
      if (vReadingStart == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast to ScrollView throws ClassCastException
      // if bind was handed a different root type.
      return new VpaStartActivityBinding((ScrollView) rootView, vAssessmentImage, vGrammar,
          vGrammarContainer, vGrammarDescription, vGrammarImage, vGrammarQuestions, vGrammarStart,
          vLevelText, vListening, vListeningContainer, vListeningDescription, vListeningImage,
          vListeningQuestions, vListeningStart, vReading, vReadingContainer, vReadingDescription,
          vReadingImage, vReadingQuestions, vReadingStart);
    }
    // getResourceName converts the numeric id into the resource's full name for the message; it
    // throws its own exception if the id has no resource.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
