/*
 * Binds the toolbar_redesign layout, rooted at a MaterialToolbar with a text view and three image
 * views inside. Inflate builds the tree and calls bind, which finds the four children in order and
 * then casts the root. A binding exists only when all four children were found; otherwise a
 * NullPointerException names the first missing id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.fennotra.news.R;

public final class ToolbarRedesignBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final ImageView dropdownMenu;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView navDrawerMenu;

  /**
   * Same object as rootView: both fields point at the root toolbar.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  private ToolbarRedesignBinding(@NonNull MaterialToolbar rootView, @NonNull TextView currentTime,
      @NonNull ImageView dropdownMenu, @NonNull ImageView logoImage,
      @NonNull ImageView navDrawerMenu, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.currentTime = currentTime;
    this.dropdownMenu = dropdownMenu;
    this.logoImage = logoImage;
    this.navDrawerMenu = navDrawerMenu;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarRedesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarRedesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view the toolbar itself, which bind then casts.
    View root = inflater.inflate(R.layout.toolbar_redesign, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarRedesignBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the exception can name the missing one.
    int id;
    missingId: {
      // All four ids in this method come from the imported R class.
      id = R.id.currentTime;
      TextView currentTime = ViewBindings.findChildViewById(rootView, R.id.currentTime);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.dropdown_menu;
      ImageView dropdownMenu = ViewBindings.findChildViewById(rootView, R.id.dropdown_menu);
      if (dropdownMenu == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, R.id.logoImage);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.nav_drawer_menu;
      ImageView navDrawerMenu = ViewBindings.findChildViewById(rootView, R.id.nav_drawer_menu);
      if (navDrawerMenu == null) {
        break missingId;
      }

      // Done after the lookups, so a missing child is reported before any cast can fail; a root
      // that is not a MaterialToolbar throws ClassCastException.
      MaterialToolbar toolbar = (MaterialToolbar) rootView;

      return new ToolbarRedesignBinding((MaterialToolbar) rootView, currentTime, dropdownMenu,
          logoImage, navDrawerMenu, toolbar);
    }
    // e.g. if currentTime and dropdown_menu are found but logoImage is not, id still holds
    // logoImage's id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
