/*
 * Wraps the catalog_personalized_unit_adapter_item layout, a CardView holding an image, an inner
 * RelativeLayout, a title and a type button, so code can reach those views through fields. inflate
 * creates the tree and calls bind. bind checks for the four children in order and either returns
 * the holder or throws an exception naming the first id it could not find.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotra.news.R;

public final class CatalogPersonalizedUnitAdapterItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView vImage;

  @NonNull
  public final RelativeLayout vItem;

  @NonNull
  public final TextView vTitle;

  @NonNull
  public final FloatingActionButton vType;

  private CatalogPersonalizedUnitAdapterItemBinding(@NonNull CardView rootView,
      @NonNull ImageView vImage, @NonNull RelativeLayout vItem, @NonNull TextView vTitle,
      @NonNull FloatingActionButton vType) {
    this.rootView = rootView;
    this.vImage = vImage;
    this.vItem = vItem;
    this.vTitle = vTitle;
    this.vType = vType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogPersonalizedUnitAdapterItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogPersonalizedUnitAdapterItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here so that parent only shapes the layout params, and the same call
    // serves both the attaching and the non-attaching case.
    View root = inflater.inflate(R.layout.catalog_personalized_unit_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogPersonalizedUnitAdapterItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. If vTitle is absent, vImage and vItem pass, the break leaves
    // id at the title's id, and the error names vTitle.
    missingId: {
      id = ar.edu.cuionline.app.android.R.id.vImage;
      ImageView vImage = ViewBindings.findChildViewById(rootView, id);
      if (vImage == null) {
        break missingId;
      }

      id = R.id.vItem;
      RelativeLayout vItem = ViewBindings.findChildViewById(rootView, id);
      if (vItem == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vTitle;
      TextView vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vType;
      FloatingActionButton vType = ViewBindings.findChildViewById(rootView, id);
      if (vType == null) {
        break missingId;
      }

      // The root is cast to CardView, so a layout whose top element is a different type fails here
      // instead of at first use.
      return new CatalogPersonalizedUnitAdapterItemBinding((CardView) rootView, vImage, vItem,
          vTitle, vType);
    }
    // The id is turned into its resource name only on failure, so a successful bind does no string
    // work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
