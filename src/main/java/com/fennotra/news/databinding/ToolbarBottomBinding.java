/*
 * Binds the toolbar_bottom layout, whose root is a Toolbar holding a TextView. Unlike the other
 * bindings, bind needs no saved id: the root is cast, the one child is looked up, and a missing
 * child throws at once with its resource name.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class ToolbarBottomBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * The same object as rootView, exposed under its own name.
   */
  @NonNull
  public final Toolbar vBottomBar;

  @NonNull
  public final TextView vCount;

  private ToolbarBottomBinding(@NonNull Toolbar rootView, @NonNull Toolbar vBottomBar,
      @NonNull TextView vCount) {
    this.rootView = rootView;
    this.vBottomBar = vBottomBar;
    this.vCount = vCount;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBottomBinding bind(@NonNull View rootView) {
    // The root is cast rather than searched for, because findChildViewById looks only below
    // rootView; a root that is not a Toolbar throws ClassCastException.
    Toolbar vBottomBar = (Toolbar) rootView;

    TextView vCount = ViewBindings.findChildViewById(rootView,
        ar.edu.cuionline.app.android.R.id.vCount);
    if (vCount == null) {
      // The message uses the same fully named R id that was just searched for.
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(ar.edu.cuionline.app.android.R.id.vCount)));
    }

    return new ToolbarBottomBinding((Toolbar) rootView, vBottomBar, vCount);
  }
}
