/*
 * Gives typed references to the eighteen child views of the real_media_fragment layout, rooted at
 * a FrameLayout. Inflate builds the tree and passes it to bind, which searches for each view by id
 * in declaration order. bind stops at the first miss and otherwise hands the full set to the
 * private constructor. Callers never receive a binding with a null field: either every view was
 * found, or a NullPointerException names the missing id. None of the bound views is the root
 * itself, so the root is only cast.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appyvet.materialrangebar.RangeBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotra.news.R;
import com.fennotra.news.view.custom.FiltersView;

public final class RealMediaFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is private, so callers reach it only
   * through that method.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox vCheckAll;

  @NonNull
  public final TextView vEmptyView;

  @NonNull
  public final RecyclerView vExploreList;

  /**
   * Found through the R class named by its full package rather than the imported one, as is
   * vLoadingProgress.
   */
  @NonNull
  public final FiltersView vFilters;

  @NonNull
  public final ImageView vFiltersButton;

  @NonNull
  public final TextView vFiltersTypeArticle;

  @NonNull
  public final TextView vFiltersTypeConversation;

  @NonNull
  public final TextView vFiltersTypeImage;

  @NonNull
  public final TextView vFiltersTypeVideo;

  @NonNull
  public final RangeBar vLevelBar;

  @NonNull
  public final TextView vLevelsText;

  @NonNull
  public final ProgressBar vLoadingProgress;

  @NonNull
  public final MaterialButton vSearchButton;

  @NonNull
  public final TextInputEditText vSearchField;

  @NonNull
  public final TextInputLayout vSearchLayout;

  @NonNull
  public final LinearLayout vViewDownloaded;

  @NonNull
  public final ImageView vViewDownloadedImage;

  @NonNull
  public final TextView vViewDownloadedText;

  /**
   * Takes every view already checked non-null by bind and does no lookups of its own, so bind is
   * the only path that fills these fields.
   */
  private RealMediaFragmentBinding(@NonNull FrameLayout rootView, @NonNull CheckBox vCheckAll,
      @NonNull TextView vEmptyView, @NonNull RecyclerView vExploreList,
      @NonNull FiltersView vFilters, @NonNull ImageView vFiltersButton,
      @NonNull TextView vFiltersTypeArticle, @NonNull TextView vFiltersTypeConversation,
      @NonNull TextView vFiltersTypeImage, @NonNull TextView vFiltersTypeVideo,
      @NonNull RangeBar vLevelBar, @NonNull TextView vLevelsText,
      @NonNull ProgressBar vLoadingProgress, @NonNull MaterialButton vSearchButton,
      @NonNull TextInputEditText vSearchField, @NonNull TextInputLayout vSearchLayout,
      @NonNull LinearLayout vViewDownloaded, @NonNull ImageView vViewDownloadedImage,
      @NonNull TextView vViewDownloadedText) {
    this.rootView = rootView;
    this.vCheckAll = vCheckAll;
    this.vEmptyView = vEmptyView;
    this.vExploreList = vExploreList;
    this.vFilters = vFilters;
    this.vFiltersButton = vFiltersButton;
    this.vFiltersTypeArticle = vFiltersTypeArticle;
    this.vFiltersTypeConversation = vFiltersTypeConversation;
    this.vFiltersTypeImage = vFiltersTypeImage;
    this.vFiltersTypeVideo = vFiltersTypeVideo;
    this.vLevelBar = vLevelBar;
    this.vLevelsText = vLevelsText;
    this.vLoadingProgress = vLoadingProgress;
    this.vSearchButton = vSearchButton;
    this.vSearchField = vSearchField;
    this.vSearchLayout = vSearchLayout;
    this.vViewDownloaded = vViewDownloaded;
    this.vViewDownloadedImage = vViewDownloadedImage;
    this.vViewDownloadedText = vViewDownloadedText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealMediaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the root gets no parent layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealMediaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's root rather than parent, which bind needs
    // in order to cast it to FrameLayout; parent, when given, still shapes the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.real_media_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealMediaFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the exception can name the missing one.
    int id;
    missingId: {
      // Lookups run in field order, so when several ids are missing the message names only the
      // first one, here vCheckAll before vEmptyView.
      id = R.id.vCheckAll;
      CheckBox vCheckAll = ViewBindings.findChildViewById(rootView, R.id.vCheckAll);
      if (vCheckAll == null) {
        break missingId;
      }

      id = R.id.vEmptyView;
      TextView vEmptyView = ViewBindings.findChildViewById(rootView, R.id.vEmptyView);
      if (vEmptyView == null) {
        break missingId;
      }

      id = R.id.vExploreList;
      RecyclerView vExploreList = ViewBindings.findChildViewById(rootView, R.id.vExploreList);
      if (vExploreList == null) {
        break missingId;
      }

      // This id, unlike its neighbours, comes from the R class written out by full package; the
      // layout must carry a view under that id or the binding fails.
      id = ar.edu.cuionline.app.android.R.id.vFilters;
      FiltersView vFilters = ViewBindings.findChildViewById(rootView,
          ar.edu.cuionline.app.android.R.id.vFilters);
      if (vFilters == null) {
        break missingId;
      }

      id = R.id.vFiltersButton;
      ImageView vFiltersButton = ViewBindings.findChildViewById(rootView, R.id.vFiltersButton);
      if (vFiltersButton == null) {
        break missingId;
      }

      id = R.id.vFiltersTypeArticle;
      TextView vFiltersTypeArticle = ViewBindings.findChildViewById(rootView,
          R.id.vFiltersTypeArticle);
      if (vFiltersTypeArticle == null) {
        break missingId;
      }

      id = R.id.vFiltersTypeConversation;
      TextView vFiltersTypeConversation = ViewBindings.findChildViewById(rootView,
          R.id.vFiltersTypeConversation);
      if (vFiltersTypeConversation == null) {
        break missingId;
      }

      id = R.id.vFiltersTypeImage;
      TextView vFiltersTypeImage = ViewBindings.findChildViewById(rootView, R.id.vFiltersTypeImage);
      if (vFiltersTypeImage == null) {
        break missingId;
      }

      id = R.id.vFiltersTypeVideo;
      TextView vFiltersTypeVideo = ViewBindings.findChildViewById(rootView, R.id.vFiltersTypeVideo);
      if (vFiltersTypeVideo == null) {
        break missingId;
      }

      id = R.id.vLevelBar;
      RangeBar vLevelBar = ViewBindings.findChildViewById(rootView, R.id.vLevelBar);
      if (vLevelBar == null) {
        break missingId;
      }

      id = R.id.vLevelsText;
      TextView vLevelsText = ViewBindings.findChildViewById(rootView, R.id.vLevelsText);
      if (vLevelsText == null) {
        break missingId;
      }

      // Like vFilters, resolved through the fully named R class.
      id = ar.edu.cuionline.app.android.R.id.vLoadingProgress;
      ProgressBar vLoadingProgress = ViewBindings.findChildViewById(rootView,
          ar.edu.cuionline.app.android.R.id.vLoadingProgress);
      if (vLoadingProgress == null) {
        break missingId;
      }

      id = R.id.vSearchButton;
      MaterialButton vSearchButton = ViewBindings.findChildViewById(rootView, R.id.vSearchButton);
      if (vSearchButton == null) {
        break missingId;
      }

      id = R.id.vSearchField;
      // Each lookup searches the whole subtree under rootView, so how deeply a view is nested in
      // the layout does not matter.
      TextInputEditText vSearchField = ViewBindings.findChildViewById(rootView, R.id.vSearchField);
      if (vSearchField == null) {
        break missingId;
      }

      id = R.id.vSearchLayout;
      TextInputLayout vSearchLayout = ViewBindings.findChildViewById(rootView, R.id.vSearchLayout);
      if (vSearchLayout == null) {
        break missingId;
      }

      id = R.id.vViewDownloaded;
      LinearLayout vViewDownloaded = ViewBindings.findChildViewById(rootView, R.id.vViewDownloaded);
      if (vViewDownloaded == null) {
        break missingId;
      }

      id = R.id.vViewDownloadedImage;
      ImageView vViewDownloadedImage = ViewBindings.findChildViewById(rootView,
          R.id.vViewDownloadedImage);
      if (vViewDownloadedImage == null) {
        break missingId;
      }

      id = R.id.vViewDownloadedText;
      TextView vViewDownloadedText = ViewBindings.findChildViewById(rootView,
          R.id.vViewDownloadedText);
      if (vViewDownloadedText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new RealMediaFragmentBinding((FrameLayout) rootView, vCheckAll, vEmptyView,
          vExploreList, vFilters, vFiltersButton, vFiltersTypeArticle, vFiltersTypeConversation,
          vFiltersTypeImage, vFiltersTypeVideo, vLevelBar, vLevelsText, vLoadingProgress,
          vSearchButton, vSearchField, vSearchLayout, vViewDownloaded, vViewDownloadedImage,
          vViewDownloadedText);
    }
    // getResourceName turns the saved id into its package:type/name form so the message names the
    // view, e.g. vSearchField's id if every earlier lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that catch this see the id's resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
