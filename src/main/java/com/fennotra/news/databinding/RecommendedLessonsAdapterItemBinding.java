/*
 * Holds typed references to the seven child views of a recommended_lessons_adapter_item layout,
 * rooted at a FrameLayout, so code can reach them without repeated lookups. Inflate creates the
 * tree and calls bind. bind looks up each child in order and builds the binding only when all
 * seven are present; otherwise it throws, naming the first missing id. Because bind accepts any
 * already inflated root, a tree can be bound once and its binding kept.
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
import com.fennotra.news.R;

public final class RecommendedLessonsAdapterItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child found by id, distinct from rootView; getRoot returns the outer FrameLayout, not this
   * one.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView practiceResourceImage;

  @NonNull
  public final TextView practiceResourceTitle;

  @NonNull
  public final MaterialCardView vCard;

  @NonNull
  public final ImageView vDownloadButton;

  /**
   * vLoading and vLoadingContainer are both FrameLayouts found by different ids, so they are
   * separate views.
   */
  @NonNull
  public final FrameLayout vLoading;

  @NonNull
  public final FrameLayout vLoadingContainer;

  private RecommendedLessonsAdapterItemBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView practiceResourceImage,
      @NonNull TextView practiceResourceTitle, @NonNull MaterialCardView vCard,
      @NonNull ImageView vDownloadButton, @NonNull FrameLayout vLoading,
      @NonNull FrameLayout vLoadingContainer) {
    this.rootView = rootView;
    this.container = container;
    this.practiceResourceImage = practiceResourceImage;
    this.practiceResourceTitle = practiceResourceTitle;
    this.vCard = vCard;
    this.vDownloadButton = vDownloadButton;
    this.vLoading = vLoading;
    this.vLoadingContainer = vLoadingContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedLessonsAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps default layout parameters and stays detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedLessonsAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the item root itself; parent only supplies
    // layout parameters here.
    View root = inflater.inflate(R.layout.recommended_lessons_adapter_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedLessonsAdapterItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the exception can name the missing one.
    int id;
    missingId: {
      // container's id is in the imported R class, while the download and loading ids below come
      // from the fully named one; both sets must exist in the layout.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.practice_resource_image;
      ImageView practiceResourceImage = ViewBindings.findChildViewById(rootView,
          R.id.practice_resource_image);
      if (practiceResourceImage == null) {
        break missingId;
      }

      id = R.id.practice_resource_title;
      TextView practiceResourceTitle = ViewBindings.findChildViewById(rootView,
          R.id.practice_resource_title);
      if (practiceResourceTitle == null) {
        break missingId;
      }

      id = R.id.vCard;
      MaterialCardView vCard = ViewBindings.findChildViewById(rootView, R.id.vCard);
      if (vCard == null) {
        break missingId;
      }

      // First of three lookups through the R class written out by full package.
      id = ar.edu.cuionline.app.android.R.id.vDownloadButton;
      ImageView vDownloadButton = ViewBindings.findChildViewById(rootView,
          ar.edu.cuionline.app.android.R.id.vDownloadButton);
      if (vDownloadButton == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vLoading;
      FrameLayout vLoading = ViewBindings.findChildViewById(rootView,
          ar.edu.cuionline.app.android.R.id.vLoading);
      if (vLoading == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vLoadingContainer;
      FrameLayout vLoadingContainer = ViewBindings.findChildViewById(rootView,
          ar.edu.cuionline.app.android.R.id.vLoadingContainer);
      if (vLoadingContainer == null) {
        break missingId;
      }

      // All seven children were found non-null; the cast throws ClassCastException if the root is
      // not a FrameLayout.
      return new RecommendedLessonsAdapterItemBinding((FrameLayout) rootView, container,
          practiceResourceImage, practiceResourceTitle, vCard, vDownloadButton, vLoading,
          vLoadingContainer);
    }
    // Only the break paths arrive here, with id naming the failed lookup; e.g. if vDownloadButton
    // was found but vLoading was not, the message gives vLoading's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
