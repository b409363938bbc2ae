/*
 * Binds one shared-lesson row under a LinearLayout root, holding its discard image, done-check
 * image and title text in final fields. Calling inflate with a parent and attachToParent true
 * builds the row and adds it to that container in one call, after which bind has looked up all
 * three children. bind throws if any of them is missing.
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
 * Binding for learner_home_shared_item, one shared lesson: its title, the done check and the
 * discard button.
 */
public final class LearnerHomeSharedItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView, not a Button. Clicks on it only register once a caller sets a listener.
   */
  @NonNull
  public final ImageView vDiscardButton;

  /**
   * An ImageView that bind only looks up. Whether it is shown is decided by whoever sets its
   * visibility.
   */
  @NonNull
  public final ImageView vDoneCheck;

  @NonNull
  public final TextView vTitle;

  private LearnerHomeSharedItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView vDiscardButton, @NonNull ImageView vDoneCheck, @NonNull TextView vTitle) {
    this.rootView = rootView;
    this.vDiscardButton = vDiscardButton;
    this.vDoneCheck = vDoneCheck;
    this.vTitle = vTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnerHomeSharedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnerHomeSharedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the row LayoutParams suited to that container. addView below
    // attaches it only when asked, and needs parent to be non-null in that case.
    View root = inflater.inflate(R.layout.learner_home_shared_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnerHomeSharedItemBinding bind(@NonNull View rootView) {
    int id;
    // The checks run discard button, done check, title. The first one not found leaves its ID in
    // id and ends the block.
    missingId: {
      id = R.id.vDiscardButton;
      ImageView vDiscardButton = ViewBindings.findChildViewById(rootView, id);
      if (vDiscardButton == null) {
        break missingId;
      }

      id = R.id.vDoneCheck;
      ImageView vDoneCheck = ViewBindings.findChildViewById(rootView, id);
      if (vDoneCheck == null) {
        break missingId;
      }

      id = R.id.vTitle;
      TextView vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      // Reached only when all three views exist. The root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new LearnerHomeSharedItemBinding((LinearLayout) rootView, vDiscardButton, vDoneCheck,
          vTitle);
    }
    // Builds the exception message from the resource name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
