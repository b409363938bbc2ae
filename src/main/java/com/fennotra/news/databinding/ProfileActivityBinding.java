/*
 * Gives typed references to the views of the profile_activity layout, whose root is a
 * DrawerLayout. Either inflate call builds the view tree and hands it to bind, and bind also works
 * on a tree inflated elsewhere. bind looks up each required child by id in a fixed order and
 * passes them all to the private constructor. The first child that cannot be found stops the
 * lookup with a NullPointerException naming that id, so a returned binding holds every view.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.fennotra.news.R;
import com.fennotra.news.view.custom.UserScoreCircle;

public final class ProfileActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppBarLayout vAppBar;

  @NonNull
  public final FragmentContainerView vContainer;

  /**
   * Same object as rootView: bind casts the root rather than searching for it.
   */
  @NonNull
  public final DrawerLayout vDrawer;

  @NonNull
  public final UserScoreCircle vUserScore;

  private ProfileActivityBinding(@NonNull DrawerLayout rootView, @NonNull MaterialToolbar toolbar,
      @NonNull AppBarLayout vAppBar, @NonNull FragmentContainerView vContainer,
      @NonNull DrawerLayout vDrawer, @NonNull UserScoreCircle vUserScore) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vAppBar = vAppBar;
    this.vContainer = vContainer;
    this.vDrawer = vDrawer;
    this.vUserScore = vUserScore;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root instead of parent, while a
    // non-null parent still supplies layout parameters; attaching is done by hand below.
    View root = inflater.inflate(R.layout.profile_activity, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the exception can name the missing one.
    int id;
    missingId: {
      // The toolbar, container and score ids come from the R class written out by full package,
      // not the imported one; an id absent from the layout ends at the throw below.
      id = ar.edu.cuionline.app.android.R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView,
          ar.edu.cuionline.app.android.R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vAppBar;
      AppBarLayout vAppBar = ViewBindings.findChildViewById(rootView, R.id.vAppBar);
      if (vAppBar == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vContainer;
      FragmentContainerView vContainer = ViewBindings.findChildViewById(rootView,
          ar.edu.cuionline.app.android.R.id.vContainer);
      if (vContainer == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the drawer, being the root itself, is
      // taken by a cast; a root of another type throws ClassCastException.
      DrawerLayout vDrawer = (DrawerLayout) rootView;

      id = ar.edu.cuionline.app.android.R.id.vUserScore;
      UserScoreCircle vUserScore = ViewBindings.findChildViewById(rootView,
          ar.edu.cuionline.app.android.R.id.vUserScore);
      if (vUserScore == null) {
        break missingId;
      }

      return new ProfileActivityBinding((DrawerLayout) rootView, toolbar, vAppBar, vContainer,
          vDrawer, vUserScore);
    }
    // Reached only through a break, with id still holding the first lookup that failed, e.g.
    // vAppBar's id if the toolbar was found but the app bar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
