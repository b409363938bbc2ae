/*
 * Binds the four child views of the sidenav_header_layout, whose root is a LinearLayout. Inflate
 * builds the tree and calls bind, which finds each image and container by id, in order. bind
 * builds the binding only once all four are present; otherwise it throws a NullPointerException
 * with the first missing id's resource name. Three of the four ids come from the R class named by
 * full package, and one comes from the imported R.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class SidenavHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView sidenavBranding;

  /**
   * A LinearLayout child distinct from the root LinearLayout, found by its own id.
   */
  @NonNull
  public final LinearLayout sidenavCobrandingContainer;

  @NonNull
  public final ImageView sidenavCobrandingLogo;

  @NonNull
  public final ImageView vPoweredByVoxy;

  private SidenavHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView sidenavBranding, @NonNull LinearLayout sidenavCobrandingContainer,
      @NonNull ImageView sidenavCobrandingLogo, @NonNull ImageView vPoweredByVoxy) {
    this.rootView = rootView;
    this.sidenavBranding = sidenavBranding;
    this.sidenavCobrandingContainer = sidenavCobrandingContainer;
    this.sidenavCobrandingLogo = sidenavCobrandingLogo;
    this.vPoweredByVoxy = vPoweredByVoxy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SidenavHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the header detached, with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SidenavHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the header root, so bind can cast it to LinearLayout.
    View root = inflater.inflate(R.layout.sidenav_header_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SidenavHeaderLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the exception can name the missing one.
    int id;
    missingId: {
      id = ar.edu.cuionline.app.android.R.id.sidenav_branding;
      ImageView sidenavBranding = ViewBindings.findChildViewById(rootView,
          ar.edu.cuionline.app.android.R.id.sidenav_branding);
      if (sidenavBranding == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.sidenav_cobranding_container;
      LinearLayout sidenavCobrandingContainer = ViewBindings.findChildViewById(rootView,
          ar.edu.cuionline.app.android.R.id.sidenav_cobranding_container);
      if (sidenavCobrandingContainer == null) {
        break missingId;
      }

      // The only id here from the imported R class; it must still exist in the layout or bind
      // throws.
      id = R.id.sidenav_cobranding_logo;
      ImageView sidenavCobrandingLogo = ViewBindings.findChildViewById(rootView,
          R.id.sidenav_cobranding_logo);
      if (sidenavCobrandingLogo == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vPoweredByVoxy;
      ImageView vPoweredByVoxy = ViewBindings.findChildViewById(rootView,
          ar.edu.cuionline.app.android.R.id.vPoweredByVoxy);
      if (vPoweredByVoxy == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new SidenavHeaderLayoutBinding((LinearLayout) rootView, sidenavBranding,
          sidenavCobrandingContainer, sidenavCobrandingLogo, vPoweredByVoxy);
    }
    // id holds the failed lookup; e.g. if the branding image and container are found but the logo
    // is not, the message names the logo's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
