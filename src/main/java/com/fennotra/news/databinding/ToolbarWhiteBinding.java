/*
 * Wraps the toolbar_white layout, whose root is itself a MaterialToolbar, and exposes that toolbar
 * along with a UserScoreCircle found inside it. Both inflate methods create the layout and end in
 * bind, or a caller can call bind on a view that is already inflated. bind throws at once if the
 * score view is not there.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.fennotra.news.R;
import com.fennotra.news.view.custom.UserScoreCircle;

public final class ToolbarWhiteBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  /**
   * Same object as the root view, since bind casts the inflated root to MaterialToolbar for both
   * fields.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final UserScoreCircle vUserScore;

  private ToolbarWhiteBinding(@NonNull MaterialToolbar rootView, @NonNull MaterialToolbar toolbar,
      @NonNull UserScoreCircle vUserScore) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vUserScore = vUserScore;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false holds off
    // attaching; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.toolbar_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarWhiteBinding bind(@NonNull View rootView) {
    MaterialToolbar toolbar = (MaterialToolbar) rootView;

    int id = ar.edu.cuionline.app.android.R.id.vUserScore;
    UserScoreCircle vUserScore = ViewBindings.findChildViewById(rootView, id);
    if (vUserScore == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new ToolbarWhiteBinding((MaterialToolbar) rootView, toolbar, vUserScore);
  }
}
