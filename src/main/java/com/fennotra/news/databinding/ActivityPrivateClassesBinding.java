/*
 * Wraps activity_private_classes, whose DrawerLayout root holds the navigation host. inflate
 * builds the layout and delegates to bind, which finds the host among the root's descendants and
 * fails with the missing id's name if it is absent. getRoot() and vDrawer return one and the same
 * DrawerLayout, so either can open or close the drawer.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * Holds the views of the activity_private_classes layout: the navigation host under a
 * DrawerLayout root.
 */
public final class ActivityPrivateClassesBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final DrawerLayout vDrawer;

  private ActivityPrivateClassesBinding(@NonNull DrawerLayout rootView,
      @NonNull FragmentContainerView navHostFragment, @NonNull DrawerLayout vDrawer) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
    this.vDrawer = vDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateClassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent must be false when parent is null, since the attach step calls addView on it.
    View root = inflater.inflate(R.layout.activity_private_classes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateClassesBinding bind(@NonNull View rootView) {
    int id;
    // Only one child is required here; if nav_host_fragment is missing, id already holds it, so
    // the message names it.
    missingId: {
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, R.id.nav_host_fragment);
      if (navHostFragment == null) {
        break missingId;
      }

      // vDrawer is the root itself, which the child lookup never matches.
      DrawerLayout vDrawer = (DrawerLayout) rootView;

      // The root must be a DrawerLayout, or this cast throws ClassCastException.
      return new ActivityPrivateClassesBinding((DrawerLayout) rootView, navHostFragment, vDrawer);
    }
    // Reached only through the break above, so the name is always that of nav_host_fragment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
