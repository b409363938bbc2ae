/*
 * Gives typed access to the layout_classes_header layout: a LinearLayout root with a credits
 * TextView and a TabLayout. The inflate overloads inflate the layout and pass the root to bind.
 * bind returns a binding only when both children are found, and otherwise throws an exception that
 * names the missing id.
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

import com.google.android.material.tabs.TabLayout;
import com.fennotra.news.R;

public final class LayoutClassesHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availableCredits;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Private; bind calls it only after both views are known to be non-null.
   */
  private LayoutClassesHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView availableCredits, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.availableCredits = availableCredits;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClassesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClassesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; when attachToParent is true it must be non-null
    // for the addView that follows.
    View root = inflater.inflate(R.layout.layout_classes_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClassesHeaderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Example: if availableCredits is found but tab_layout is not, id holds R.id.tab_layout at the
    // break, and the message names that resource.
    missingId: {
      id = R.id.availableCredits;
      TextView availableCredits = ViewBindings.findChildViewById(rootView, R.id.availableCredits);
      if (availableCredits == null) {
        break missingId;
      }

      // The snake_case resource id maps to the camelCase field tabLayout; id must carry the
      // resource constant.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast, so a layout whose root is not a LinearLayout throws ClassCastException
      // here.
      return new LayoutClassesHeaderBinding((LinearLayout) rootView, availableCredits, tabLayout);
    }
    // Reached only through a break; getResourceName turns the failed id into readable text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
