/*
 * Gives typed access to the hint_dialog layout: a LinearLayout root holding a title, a description
 * and one MaterialButton. The inflate overloads inflate the layout and pass the root to bind. bind
 * looks up the three children by id and returns a binding only when all of them exist. Otherwise
 * it throws an exception that names the first missing id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fennotra.news.R;

public final class HintDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vDescription;

  @NonNull
  public final MaterialButton vNoButton;

  @NonNull
  public final TextView vTitle;

  /**
   * Private so that a binding is created only by bind, after each child has been found.
   */
  private HintDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView vDescription,
      @NonNull MaterialButton vNoButton, @NonNull TextView vTitle) {
    this.rootView = rootView;
    this.vDescription = vDescription;
    this.vNoButton = vNoButton;
    this.vTitle = vTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; parent only supplies layout params here, and
    // when attachToParent is true parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.hint_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HintDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Example: if vNoButton is missing, id ends as its constant after vDescription succeeds, and
    // the break goes straight to the throw.
    missingId: {
      // All three ids here are read from a second R class, while the layout itself comes from this
      // package's R.
      id = ar.edu.cuionline.app.android.R.id.vDescription;
      TextView vDescription = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vDescription);
      if (vDescription == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vNoButton;
      MaterialButton vNoButton = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vNoButton);
      if (vNoButton == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vTitle;
      TextView vTitle = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vTitle);
      if (vTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new HintDialogBinding((LinearLayout) rootView, vDescription, vNoButton, vTitle);
    }
    // getResourceName resolves the id left by the failed lookup into a readable name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
