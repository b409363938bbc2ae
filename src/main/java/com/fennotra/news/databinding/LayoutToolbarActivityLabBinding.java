/*
 * Holds the task title bar's three child views as final fields once bind has found each one under
 * the inflated LinearLayout root. inflate only builds the tree and then delegates to bind, so both
 * entry paths apply the same checks.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * Binds layout_toolbar_activity_lab, the title bar of an activity lab's task: its icon, title and
 * close button.
 */
public final class LayoutToolbarActivityLabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alTaskTitleText;

  @NonNull
  public final ImageView alTaskTitleIcon;

  /**
   * Typed only as View, so callers can set click listeners or visibility on it but get no
   * widget-specific methods without a cast.
   */
  @NonNull
  public final View closeButton;

  private LayoutToolbarActivityLabBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alTaskTitleText, @NonNull ImageView alTaskTitleIcon,
      @NonNull View closeButton) {
    this.rootView = rootView;
    this.alTaskTitleText = alTaskTitleText;
    this.alTaskTitleIcon = alTaskTitleIcon;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarActivityLabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarActivityLabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent to get layout params but never lets the inflater attach. Attaching
    // happens on the next line and needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_toolbar_activity_lab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarActivityLabBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order title text, icon, close button. The first view not found ends the
    // block with id still set to its ID, and the code after the block turns that ID into an
    // exception.
    missingId: {
      id = R.id.alTaskTitleText;
      TextView alTaskTitleText = ViewBindings.findChildViewById(rootView, id);
      if (alTaskTitleText == null) {
        break missingId;
      }

      id = R.id.alTaskTitleIcon;
      ImageView alTaskTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (alTaskTitleIcon == null) {
        break missingId;
      }

      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The root is cast to LinearLayout, which
      // throws ClassCastException for any other root type.
      return new LayoutToolbarActivityLabBinding((LinearLayout) rootView, alTaskTitleText,
          alTaskTitleIcon, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
