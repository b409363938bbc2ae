/*
 * Wraps an inflated drawer layout and holds typed references to its toolbar, sliding tab strip and
 * pager, so callers skip repeated id lookups. Both inflate overloads route through bind. bind
 * resolves each required child once and builds the immutable holder. It fails fast with the
 * missing id's resource name if any child is absent. The root view doubles as the drawer, so
 * getRoot and vDrawer return the same object.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fennotra.news.R;

public final class LayoutSlidingTabsContainerWithSideNavBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Same object as rootView; bind assigns it from the root itself rather than looking up a child.
   */
  @NonNull
  public final DrawerLayout vDrawer;

  @NonNull
  public final TabLayout vSlidingTabs;

  @NonNull
  public final ViewPager viewpager;

  private LayoutSlidingTabsContainerWithSideNavBinding(@NonNull DrawerLayout rootView,
      @NonNull ToolbarBinding toolbar, @NonNull DrawerLayout vDrawer,
      @NonNull TabLayout vSlidingTabs, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vDrawer = vDrawer;
    this.vSlidingTabs = vSlidingTabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSlidingTabsContainerWithSideNavBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSlidingTabsContainerWithSideNavBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from it without
    // adding the view. Adding happens below only when asked, so attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_sliding_tabs_container_with_side_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSlidingTabsContainerWithSideNavBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      View toolbar;
      id = ar.edu.cuionline.app.android.R.id.toolbar;
      toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar field holds this nested binding, not the raw view found just above.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Casting before the remaining lookups means a root that is not a DrawerLayout fails here
      // with ClassCastException, not with a missing-id error.
      DrawerLayout vDrawer = (DrawerLayout) rootView;

      id = ar.edu.cuionline.app.android.R.id.vSlidingTabs;
      TabLayout vSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (vSlidingTabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new LayoutSlidingTabsContainerWithSideNavBinding((DrawerLayout) rootView, binding_toolbar,
          vDrawer, vSlidingTabs, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
