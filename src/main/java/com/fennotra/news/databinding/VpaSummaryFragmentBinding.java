/*
 * Holds typed references to the views of the vpa_summary_fragment layout: a ScrollView root with
 * eight TextViews, one LinearLayout, four UserScoreCircle widgets and a MaterialButton. Callers
 * can inflate the layout through either inflate overload, or pass an already inflated root to
 * bind. Both routes end in bind, which finds every required child and only then calls the private
 * constructor. If any of the fourteen views is missing, bind throws instead of returning a partial
 * object, so every public field is non-null once an instance exists.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fennotra.news.R;
import com.fennotra.news.view.custom.UserScoreCircle;

public final class VpaSummaryFragmentBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private so callers reach it only through getRoot, which returns
   * it typed as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView vCertified;

  @NonNull
  public final LinearLayout vContent;

  @NonNull
  public final TextView vGrammarLevel;

  @NonNull
  public final UserScoreCircle vGrammarScoreCircle;

  @NonNull
  public final TextView vLevelText;

  @NonNull
  public final TextView vListeningLevel;

  @NonNull
  public final UserScoreCircle vListeningScoreCircle;

  @NonNull
  public final TextView vMaxScore;

  @NonNull
  public final MaterialButton vNextButton;

  @NonNull
  public final TextView vReadingLevel;

  @NonNull
  public final UserScoreCircle vReadingScoreCircle;

  @NonNull
  public final TextView vUserLevel;

  @NonNull
  public final TextView vUserScore;

  @NonNull
  public final UserScoreCircle vUserScoreCircle;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; it only
   * stores the references it is given.
   */
  private VpaSummaryFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView vCertified,
      @NonNull LinearLayout vContent, @NonNull TextView vGrammarLevel,
      @NonNull UserScoreCircle vGrammarScoreCircle, @NonNull TextView vLevelText,
      @NonNull TextView vListeningLevel, @NonNull UserScoreCircle vListeningScoreCircle,
      @NonNull TextView vMaxScore, @NonNull MaterialButton vNextButton,
      @NonNull TextView vReadingLevel, @NonNull UserScoreCircle vReadingScoreCircle,
      @NonNull TextView vUserLevel, @NonNull TextView vUserScore,
      @NonNull UserScoreCircle vUserScoreCircle) {
    this.rootView = rootView;
    this.vCertified = vCertified;
    this.vContent = vContent;
    this.vGrammarLevel = vGrammarLevel;
    this.vGrammarScoreCircle = vGrammarScoreCircle;
    this.vLevelText = vLevelText;
    this.vListeningLevel = vListeningLevel;
    this.vListeningScoreCircle = vListeningScoreCircle;
    this.vMaxScore = vMaxScore;
    this.vNextButton = vNextButton;
    this.vReadingLevel = vReadingLevel;
    this.vReadingScoreCircle = vReadingScoreCircle;
    this.vUserLevel = vUserLevel;
    this.vUserScore = vUserScore;
    this.vUserScoreCircle = vUserScoreCircle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VpaSummaryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpaSummaryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so a given parent only supplies layout params.
    // Attaching is done separately below so that bind receives the layout's own root rather than
    // the parent, which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.vpa_summary_fragment, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpaSummaryFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and reassigned before each lookup, so after a break it
    // still holds the id of the view that was not found.
    int id;
    // Any failed lookup breaks out of this block to the error path below. A successful pass can
    // never fall through to that path, because the block ends in a return.
    missingId: {
      id = ar.edu.cuionline.app.android.R.id.vCertified;
      // Lookups run in a fixed order and stop at the first missing view, so only that view is
      // reported even when several are absent. For example, if both vMaxScore and vUserScore are
      // missing, the message names vMaxScore.
      TextView vCertified = ViewBindings.findChildViewById(rootView, id);
      if (vCertified == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vContent;
      LinearLayout vContent = ViewBindings.findChildViewById(rootView, id);
      if (vContent == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vGrammarLevel;
      TextView vGrammarLevel = ViewBindings.findChildViewById(rootView, id);
      if (vGrammarLevel == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vGrammarScoreCircle;
      UserScoreCircle vGrammarScoreCircle = ViewBindings.findChildViewById(rootView, id);
      if (vGrammarScoreCircle == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vLevelText;
      TextView vLevelText = ViewBindings.findChildViewById(rootView, id);
      if (vLevelText == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vListeningLevel;
      TextView vListeningLevel = ViewBindings.findChildViewById(rootView, id);
      if (vListeningLevel == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vListeningScoreCircle;
      UserScoreCircle vListeningScoreCircle = ViewBindings.findChildViewById(rootView, id);
      if (vListeningScoreCircle == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vMaxScore;
      TextView vMaxScore = ViewBindings.findChildViewById(rootView, id);
      if (vMaxScore == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vNextButton;
      MaterialButton vNextButton = ViewBindings.findChildViewById(rootView, id);
      if (vNextButton == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vReadingLevel;
      TextView vReadingLevel = ViewBindings.findChildViewById(rootView, id);
      if (vReadingLevel == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vReadingScoreCircle;
      UserScoreCircle vReadingScoreCircle = ViewBindings.findChildViewById(rootView, id);
      if (vReadingScoreCircle == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vUserLevel;
      TextView vUserLevel = ViewBindings.findChildViewById(rootView, id);
      if (vUserLevel == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vUserScore;
      TextView vUserScore = ViewBindings.findChildViewById(rootView, id);
      if (vUserScore == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vUserScoreCircle;
      UserScoreCircle vUserScoreCircle = ViewBindings.findChildViewById(rootView, id);
      if (vUserScoreCircle == null) {
        break missingId;
      }

      // The root is cast to ScrollView without a check. Binding a view of another type therefore
      // fails here with a ClassCastException, after all the child lookups have passed.
      return new VpaSummaryFragmentBinding((ScrollView) rootView, vCertified, vContent,
          vGrammarLevel, vGrammarScoreCircle, vLevelText, vListeningLevel, vListeningScoreCircle,
          vMaxScore, vNextButton, vReadingLevel, vReadingScoreCircle, vUserLevel, vUserScore,
          vUserScoreCircle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than left as a null field, so
    // callers never need null checks on the public fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
