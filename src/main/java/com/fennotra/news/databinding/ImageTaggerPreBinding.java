/*
 * Gives typed access to the image_tagger_pre layout: a RelativeLayout root with text views, an
 * image, two image buttons, a button and two RelativeLayout containers. Both inflate overloads
 * inflate the layout and call bind, and bind can also take a root that was inflated elsewhere.
 * bind checks each child in a fixed order and builds the binding only once all have been found. If
 * one is absent, it throws an exception that names the first missing resource, so callers never
 * see null fields.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class ImageTaggerPreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton audioButton;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView definition;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout imageWrapper;

  @NonNull
  public final ImageButton imgTag;

  @NonNull
  public final TextView keyword;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout wordWrapper;

  /**
   * Private; bind is the only caller, and it passes each looked-up view in the same order as the
   * fields.
   */
  private ImageTaggerPreBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton audioButton, @NonNull TextView body, @NonNull TextView definition,
      @NonNull ImageView image, @NonNull RelativeLayout imageWrapper,
      @NonNull ImageButton imgTag, @NonNull TextView keyword, @NonNull Button next,
      @NonNull TextView title, @NonNull RelativeLayout wordWrapper) {
    this.rootView = rootView;
    this.audioButton = audioButton;
    this.body = body;
    this.definition = definition;
    this.image = image;
    this.imageWrapper = imageWrapper;
    this.imgTag = imgTag;
    this.keyword = keyword;
    this.next = next;
    this.title = title;
    this.wordWrapper = wordWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given layout params from a container.
   */
  @NonNull
  public static ImageTaggerPreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTaggerPreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with false so that attaching is handled by the explicit
    // addView below. parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.image_tagger_pre, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a lookup failure leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ImageTaggerPreBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Traced case: if img_tag is absent, audioButton through imageWrapper are found first, id then
    // holds R.id.img_tag, and the break skips every later lookup and the return.
    missingId: {
      id = R.id.audioButton;
      ImageButton audioButton = ViewBindings.findChildViewById(rootView, R.id.audioButton);
      if (audioButton == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, R.id.body);
      if (body == null) {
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

      // The resource id is snake_case while the field is camelCase; id must carry the resource
      // constant, not the field name, for the error text to be right.
      id = R.id.img_tag;
      ImageButton imgTag = ViewBindings.findChildViewById(rootView, R.id.img_tag);
      if (imgTag == null) {
        break missingId;
      }

      id = R.id.keyword;
      TextView keyword = ViewBindings.findChildViewById(rootView, R.id.keyword);
      if (keyword == null) {
        break missingId;
      }

      // next and wordWrapper come from a second R class, so id is set from that same class to keep
      // the message accurate.
      id = ar.edu.cuionline.app.android.R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.next);
      if (next == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.wordWrapper;
      RelativeLayout wordWrapper = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.wordWrapper);
      if (wordWrapper == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout root; any other type throws ClassCastException
      // instead of returning.
      return new ImageTaggerPreBinding((RelativeLayout) rootView, audioButton, body, definition,
          image, imageWrapper, imgTag, keyword, next, title, wordWrapper);
    }
    // Runs only after a break; id is the constant of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception rather than a null result keeps the non-null contract on every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
