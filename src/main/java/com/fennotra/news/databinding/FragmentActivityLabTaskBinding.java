/*
 * Wraps fragment_activity_lab_task, a FrameLayout holding the toolbar include, an image wrapper
 * with its image, a text, a content container and an action button. inflate produces the view and
 * calls bind; bind finds each child in order, turning the toolbar include into its own
 * LayoutToolbarActivityLabBinding before moving on, and throws with the resource name of the first
 * child that is missing. Callers reach the toolbar's inner views through that nested binding
 * rather than through this class.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * Binds fragment_activity_lab_task, the screen of an activity lab's step: title bar, picture, text,
 * choices and an action button.
 */
public final class FragmentActivityLabTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding, not a view; its root is the view found under alTaskTitleContainer.
   */
  @NonNull
  public final LayoutToolbarActivityLabBinding alTaskTitleContainer;

  @NonNull
  public final RelativeLayout alTaskImageWrapper;

  @NonNull
  public final ImageView alTaskImage;

  @NonNull
  public final TextView alTaskText;

  @NonNull
  public final LinearLayout alTaskContent;

  @NonNull
  public final Button alTaskButton;

  private FragmentActivityLabTaskBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutToolbarActivityLabBinding alTaskTitleContainer,
      @NonNull RelativeLayout alTaskImageWrapper, @NonNull ImageView alTaskImage,
      @NonNull TextView alTaskText, @NonNull LinearLayout alTaskContent,
      @NonNull Button alTaskButton) {
    this.rootView = rootView;
    this.alTaskTitleContainer = alTaskTitleContainer;
    this.alTaskImageWrapper = alTaskImageWrapper;
    this.alTaskImage = alTaskImage;
    this.alTaskText = alTaskText;
    this.alTaskContent = alTaskContent;
    this.alTaskButton = alTaskButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityLabTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityLabTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, since attaching calls addView on it.
    View root = inflater.inflate(R.layout.fragment_activity_lab_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityLabTaskBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go title container, image wrapper, image, text, content, button; id is set before
    // each, so a break leaves it naming the missing one.
    missingId: {
      id = R.id.alTaskTitleContainer;
      // Kept as a plain View because it is only passed on to the included layout's bind, not
      // stored.
      View alTaskTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (alTaskTitleContainer == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any failure inside the nested bind surfaces before a
      // later missing id here would be reported.
      LayoutToolbarActivityLabBinding binding_alTaskTitleContainer = LayoutToolbarActivityLabBinding.bind(alTaskTitleContainer);

      id = R.id.alTaskImageWrapper;
      RelativeLayout alTaskImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (alTaskImageWrapper == null) {
        break missingId;
      }

      id = R.id.alTaskImage;
      // The image is searched from the root, not inside alTaskImageWrapper, so it is found
      // wherever it sits under the root.
      ImageView alTaskImage = ViewBindings.findChildViewById(rootView, id);
      if (alTaskImage == null) {
        break missingId;
      }

      id = R.id.alTaskText;
      TextView alTaskText = ViewBindings.findChildViewById(rootView, id);
      if (alTaskText == null) {
        break missingId;
      }

      id = R.id.alTaskContent;
      // alTaskContent is a LinearLayout container; its children are not bound here.
      LinearLayout alTaskContent = ViewBindings.findChildViewById(rootView, id);
      if (alTaskContent == null) {
        break missingId;
      }

      id = R.id.alTaskButton;
      Button alTaskButton = ViewBindings.findChildViewById(rootView, id);
      if (alTaskButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentActivityLabTaskBinding((FrameLayout) rootView, binding_alTaskTitleContainer,
          alTaskImageWrapper, alTaskImage, alTaskText, alTaskContent, alTaskButton);
    }
    // Reached only after a break; the message carries the full name of the id held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
