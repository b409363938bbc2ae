/*
 * Exposes the units section's catalog button, empty-content layout and RecyclerView as final
 * fields, filled in by bind after inflate builds learner_home_activity_units. Both the list and
 * the empty layout are always present in a successful binding, so choosing which one shows is left
 * to the caller through visibility.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import com.fennotra.news.R;

/**
 * Binding for learner_home_activity_units: the active units list, its empty view and the catalog
 * button.
 */
public final class LearnerHomeActivityUnitsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton vCatalogButton;

  @NonNull
  public final LinearLayout vEmptyContent;

  /**
   * bind only finds this RecyclerView. It sets no adapter here, so the list shows nothing until a
   * caller provides one.
   */
  @NonNull
  public final RecyclerView vUnitsList;

  private LearnerHomeActivityUnitsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton vCatalogButton, @NonNull LinearLayout vEmptyContent,
      @NonNull RecyclerView vUnitsList) {
    this.rootView = rootView;
    this.vCatalogButton = vCatalogButton;
    this.vEmptyContent = vEmptyContent;
    this.vUnitsList = vUnitsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnerHomeActivityUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnerHomeActivityUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The view is added with addView below only
    // when requested, and a null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.learner_home_activity_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnerHomeActivityUnitsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go catalog button, empty content, list. The first one missing ends the block with id
    // set to it.
    missingId: {
      id = R.id.vCatalogButton;
      MaterialButton vCatalogButton = ViewBindings.findChildViewById(rootView, id);
      if (vCatalogButton == null) {
        break missingId;
      }

      id = R.id.vEmptyContent;
      LinearLayout vEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (vEmptyContent == null) {
        break missingId;
      }

      id = R.id.vUnitsList;
      RecyclerView vUnitsList = ViewBindings.findChildViewById(rootView, id);
      if (vUnitsList == null) {
        break missingId;
      }

      // Every field passed here has been checked for null, so the binding's fields are all
      // non-null. The cast requires a LinearLayout root.
      return new LearnerHomeActivityUnitsBinding((LinearLayout) rootView, vCatalogButton,
          vEmptyContent, vUnitsList);
    }
    // The exception message carries the resource name of the missing view rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
