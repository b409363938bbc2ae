/*
 * Binds the toolbar layout, whose root view is itself the bound toolbar, so bind needs no child
 * search and passes that one view as both constructor arguments. inflate follows the same detach,
 * optionally attach, then bind path as the other bindings.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.fennotra.news.R;

/**
 * Holds the views of the toolbar layout. The root is the toolbar itself, so rootView and toolbar
 * always refer to the same object.
 */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ToolbarBinding(@NonNull MaterialToolbar rootView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // There is no id lookup or null check here. A view of another type fails with
    // ClassCastException rather than the missing-view exception thrown elsewhere.
    MaterialToolbar toolbar = (MaterialToolbar) rootView;
    return new ToolbarBinding(toolbar, toolbar);
  }
}
