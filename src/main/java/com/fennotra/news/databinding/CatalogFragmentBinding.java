/*
 * Gives typed access to the views of the catalog_fragment layout, so callers do not look them up
 * by id. inflate builds the view tree and passes it to bind. bind finds each required child by id,
 * wraps the toolbar child in its own ToolbarWhiteBinding, and returns one holder whose final
 * fields point into that tree. getRoot hands back the top ConstraintLayout for the caller to use
 * as the screen's content.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.fennotra.news.R;
import com.fennotra.news.view.custom.LoadingView;

public final class CatalogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding over the toolbar's own layout, built from the child found by id, rather than
   * a plain View.
   */
  @NonNull
  public final ToolbarWhiteBinding toolbar;

  @NonNull
  public final AppBarLayout vAppBar;

  @NonNull
  public final FragmentContainerView vChildFragmentContainer;

  @NonNull
  public final LoadingView vLoading;

  @NonNull
  public final FragmentContainerView vRecommendedLessonsFragment;

  @NonNull
  public final TabLayout vSlidingTabs;

  @NonNull
  public final ViewPager2 vViewPager;

  private CatalogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarWhiteBinding toolbar, @NonNull AppBarLayout vAppBar,
      @NonNull FragmentContainerView vChildFragmentContainer, @NonNull LoadingView vLoading,
      @NonNull FragmentContainerView vRecommendedLessonsFragment, @NonNull TabLayout vSlidingTabs,
      @NonNull ViewPager2 vViewPager) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vAppBar = vAppBar;
    this.vChildFragmentContainer = vChildFragmentContainer;
    this.vLoading = vLoading;
    this.vRecommendedLessonsFragment = vRecommendedLessonsFragment;
    this.vSlidingTabs = vSlidingTabs;
    this.vViewPager = vViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout parameters are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false even when the caller asks to attach, so
    // parent only supplies layout params and the view is added by hand below. If attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.catalog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogFragmentBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the id of the first
    // view that was not found, and that id names the error.
    int id;
    // Every successful path returns from inside this block, so only a break reaches the code after
    // it.
    missingId: {
      id = ar.edu.cuionline.app.android.R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound here, before the other lookups, so a failure inside its binding
      // surfaces before the later views are checked.
      ToolbarWhiteBinding binding_toolbar = ToolbarWhiteBinding.bind(toolbar);

      id = R.id.vAppBar;
      AppBarLayout vAppBar = ViewBindings.findChildViewById(rootView, id);
      if (vAppBar == null) {
        break missingId;
      }

      id = R.id.vChildFragmentContainer;
      FragmentContainerView vChildFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (vChildFragmentContainer == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vLoading;
      LoadingView vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      id = R.id.vRecommendedLessonsFragment;
      FragmentContainerView vRecommendedLessonsFragment = ViewBindings.findChildViewById(rootView, id);
      if (vRecommendedLessonsFragment == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vSlidingTabs;
      TabLayout vSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (vSlidingTabs == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vViewPager;
      ViewPager2 vViewPager = ViewBindings.findChildViewById(rootView, id);
      if (vViewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CatalogFragmentBinding((ConstraintLayout) rootView, binding_toolbar, vAppBar,
          vChildFragmentContainer, vLoading, vRecommendedLessonsFragment, vSlidingTabs,
          vViewPager);
    }
    // getResourceName turns the integer id into its package:type/name form, so a missing view
    // pager gives a message ending in id/vViewPager.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning a partly filled binding, so every field of a
    // returned instance is set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
