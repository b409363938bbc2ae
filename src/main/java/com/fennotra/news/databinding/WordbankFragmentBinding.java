/*
 * Binds the wordbank_fragment layout, a FrameLayout root with eight required children: an
 * empty-content LinearLayout, a filter ImageButton, two RelativeLayouts, a RecyclerView, a
 * SwipeRefreshLayout, a TextView and an ImageView. Both inflate overloads end in bind, which
 * checks each child in a fixed order and throws on the first missing one. A constructed instance
 * therefore always holds all eight references.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class WordbankFragmentBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed only through getRoot typed as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout vEmptyContent;

  @NonNull
  public final ImageButton vFilterButton;

  @NonNull
  public final RelativeLayout vHeaderContainer;

  @NonNull
  public final RecyclerView vRecycler;

  @NonNull
  public final SwipeRefreshLayout vRefresher;

  @NonNull
  public final TextView vTotalWords;

  @NonNull
  public final RelativeLayout vVocabularyReview;

  @NonNull
  public final ImageView vocabularyReviewIcon;

  /**
   * Private so that only bind can create instances, and only after all eight lookups have passed.
   */
  private WordbankFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout vEmptyContent, @NonNull ImageButton vFilterButton,
      @NonNull RelativeLayout vHeaderContainer, @NonNull RecyclerView vRecycler,
      @NonNull SwipeRefreshLayout vRefresher, @NonNull TextView vTotalWords,
      @NonNull RelativeLayout vVocabularyReview, @NonNull ImageView vocabularyReviewIcon) {
    this.rootView = rootView;
    this.vEmptyContent = vEmptyContent;
    this.vFilterButton = vFilterButton;
    this.vHeaderContainer = vHeaderContainer;
    this.vRecycler = vRecycler;
    this.vRefresher = vRefresher;
    this.vTotalWords = vTotalWords;
    this.vVocabularyReview = vVocabularyReview;
    this.vocabularyReviewIcon = vocabularyReviewIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordbankFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordbankFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that a parent, when given, only supplies layout params;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.wordbank_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordbankFragmentBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that, after a break, it holds the id of the view that was
    // not found.
    int id;
    missingId: {
      id = ar.edu.cuionline.app.android.R.id.vEmptyContent;
      // findChildViewById searches only below the root, so none of these ids can be matched by the
      // root FrameLayout itself.
      LinearLayout vEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (vEmptyContent == null) {
        break missingId;
      }

      id = R.id.vFilterButton;
      ImageButton vFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (vFilterButton == null) {
        break missingId;
      }

      id = R.id.vHeaderContainer;
      RelativeLayout vHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (vHeaderContainer == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vRecycler;
      RecyclerView vRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vRecycler == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vRefresher;
      SwipeRefreshLayout vRefresher = ViewBindings.findChildViewById(rootView, id);
      if (vRefresher == null) {
        break missingId;
      }

      id = R.id.vTotalWords;
      TextView vTotalWords = ViewBindings.findChildViewById(rootView, id);
      if (vTotalWords == null) {
        break missingId;
      }

      id = R.id.vVocabularyReview;
      RelativeLayout vVocabularyReview = ViewBindings.findChildViewById(rootView, id);
      if (vVocabularyReview == null) {
        break missingId;
      }

      id = R.id.vocabulary_review_icon;
      ImageView vocabularyReviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (vocabularyReviewIcon == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a root of another type throws a ClassCastException after
      // all the lookups have succeeded.
      return new WordbankFragmentBinding((FrameLayout) rootView, vEmptyContent, vFilterButton,
          vHeaderContainer, vRecycler, vRefresher, vTotalWords, vVocabularyReview,
          vocabularyReviewIcon);
    }
    // Turns the failed id into its resource name and reports it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
