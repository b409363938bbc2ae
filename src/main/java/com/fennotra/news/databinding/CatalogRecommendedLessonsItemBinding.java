/*
 * Wraps the catalog_recommended_lessons_item layout: a FrameLayout root containing a card with an
 * image, a title, a type button and a close button. inflate produces the tree and defers to bind.
 * bind resolves the six children in a fixed order and builds an immutable holder. If any child is
 * absent, bind throws an exception whose message carries the resource name of the first missing
 * one.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotra.news.R;

public final class CatalogRecommendedLessonsItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * container is found by id like the other views, so it is a child inside the FrameLayout root,
   * not the root itself.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialCardView vCard;

  /**
   * The close control is a plain ImageView, so any click handling is attached by the caller
   * through this field.
   */
  @NonNull
  public final ImageView vCloseButton;

  @NonNull
  public final ImageView vImage;

  @NonNull
  public final TextView vTitle;

  @NonNull
  public final FloatingActionButton vType;

  private CatalogRecommendedLessonsItemBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout container, @NonNull MaterialCardView vCard,
      @NonNull ImageView vCloseButton, @NonNull ImageView vImage, @NonNull TextView vTitle,
      @NonNull FloatingActionButton vType) {
    this.rootView = rootView;
    this.container = container;
    this.vCard = vCard;
    this.vCloseButton = vCloseButton;
    this.vImage = vImage;
    this.vTitle = vTitle;
    this.vType = vType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogRecommendedLessonsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogRecommendedLessonsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; the manual addView below is the only
    // place the view is attached.
    View root = inflater.inflate(R.layout.catalog_recommended_lessons_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogRecommendedLessonsItemBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. For example, if vCard is missing, container passes, the
    // block exits with id equal to the card's id, and the error names vCard.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.vCard;
      MaterialCardView vCard = ViewBindings.findChildViewById(rootView, id);
      if (vCard == null) {
        break missingId;
      }

      id = R.id.vCloseButton;
      ImageView vCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (vCloseButton == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vImage;
      ImageView vImage = ViewBindings.findChildViewById(rootView, id);
      if (vImage == null) {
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

      // The FrameLayout cast ties this binding to the layout's top element; changing that
      // element's type makes this cast throw.
      return new CatalogRecommendedLessonsItemBinding((FrameLayout) rootView, container, vCard,
          vCloseButton, vImage, vTitle, vType);
    }
    // The id is resolved to a readable resource name only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
