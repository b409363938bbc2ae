/*
 * Gives typed access to the image_tagger_question layout, a RelativeLayout root. It holds two sets
 * of keyword, audio button and word container (a plain set and a Bottom set), plus a body, a
 * definition, an image with its wrapper, and a check image. The inflate overloads inflate the
 * layout and pass the root to bind. bind resolves all children in order and builds the binding
 * only when none are missing. If one is missing, it throws an exception naming the first absent
 * id, so no field is ever null on a returned instance.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class ImageTaggerQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton audioButton;

  @NonNull
  public final ImageButton audioButtonBottom;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView definition;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout imageWrapper;

  @NonNull
  public final TextView keyword;

  @NonNull
  public final TextView keywordBottom;

  @NonNull
  public final RelativeLayout wordWrapper;

  @NonNull
  public final RelativeLayout wordWrapperBottom;

  /**
   * Private so that only bind creates instances, after confirming every view exists.
   */
  private ImageTaggerQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton audioButton, @NonNull ImageButton audioButtonBottom,
      @NonNull TextView body, @NonNull ImageView check, @NonNull TextView definition,
      @NonNull ImageView image, @NonNull RelativeLayout imageWrapper, @NonNull TextView keyword,
      @NonNull TextView keywordBottom, @NonNull RelativeLayout wordWrapper,
      @NonNull RelativeLayout wordWrapperBottom) {
    this.rootView = rootView;
    this.audioButton = audioButton;
    this.audioButtonBottom = audioButtonBottom;
    this.body = body;
    this.check = check;
    this.definition = definition;
    this.image = image;
    this.imageWrapper = imageWrapper;
    this.keyword = keyword;
    this.keywordBottom = keywordBottom;
    this.wordWrapper = wordWrapper;
    this.wordWrapperBottom = wordWrapperBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the inflater builds no layout params for the root, and nothing is attached.
   */
  @NonNull
  public static ImageTaggerQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTaggerQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the optional addView below is the only place the
    // root joins parent.
    View root = inflater.inflate(R.layout.image_tagger_question, parent, false);
    // parent must be non-null whenever this branch runs, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a failed lookup throws with the root already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ImageTaggerQuestionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Example: if keywordBottom is missing, the first eight lookups succeed, id is set to
    // R.id.keywordBottom, and the null result breaks to the throw. The two lookups after it never
    // run.
    missingId: {
      id = R.id.audioButton;
      ImageButton audioButton = ViewBindings.findChildViewById(rootView, R.id.audioButton);
      if (audioButton == null) {
        break missingId;
      }

      // The Bottom views are looked up by their own ids, separate from the plain set, so a layout
      // that has only one set fails at the first missing Bottom id.
      id = R.id.audioButtonBottom;
      ImageButton audioButtonBottom = ViewBindings.findChildViewById(rootView, R.id.audioButtonBottom);
      if (audioButtonBottom == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, R.id.body);
      if (body == null) {
        break missingId;
      }

      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, R.id.check);
      if (check == null) {
        break missingId;
      }

      id = R.id.definition;
      TextView definition = ViewBindings.findChildViewById(rootView, R.id.definition);
      if (definition == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageWrapper;
      RelativeLayout imageWrapper = ViewBindings.findChildViewById(rootView, R.id.imageWrapper);
      if (imageWrapper == null) {
        break missingId;
      }

      id = R.id.keyword;
      TextView keyword = ViewBindings.findChildViewById(rootView, R.id.keyword);
      if (keyword == null) {
        break missingId;
      }

      id = R.id.keywordBottom;
      TextView keywordBottom = ViewBindings.findChildViewById(rootView, R.id.keywordBottom);
      if (keywordBottom == null) {
        break missingId;
      }

      // Unlike its Bottom counterpart, this id is read from a second R class, and id uses the same
      // class so the message names the right resource.
      id = ar.edu.cuionline.app.android.R.id.wordWrapper;
      RelativeLayout wordWrapper = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.wordWrapper);
      if (wordWrapper == null) {
        break missingId;
      }

      id = R.id.wordWrapperBottom;
      RelativeLayout wordWrapperBottom = ViewBindings.findChildViewById(rootView, R.id.wordWrapperBottom);
      if (wordWrapperBottom == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast needs a RelativeLayout root and throws
      // ClassCastException for any other type.
      return new ImageTaggerQuestionBinding((RelativeLayout) rootView, audioButton,
          audioButtonBottom, body, check, definition, image, imageWrapper, keyword, keywordBottom,
          wordWrapper, wordWrapperBottom);
    }
    // id still holds the constant from the failed lookup, and getResourceName converts it into a
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps callers from handling a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
