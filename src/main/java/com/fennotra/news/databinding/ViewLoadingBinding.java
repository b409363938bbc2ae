/*
 * Wraps the view_loading layout: a LinearLayout root holding a Lottie animation view and a text
 * view. The inflate methods create the layout and pass it to bind, which looks up the two children
 * by ID and builds the binding. A missing child ends bind with a NullPointerException naming that
 * ID.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fennotra.news.R;

public final class ViewLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView vAnimation;

  /**
   * Not a child lookup: bind stores the root LinearLayout here, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout vLoadingProgress;

  @NonNull
  public final TextView vLoadingText;

  private ViewLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView vAnimation, @NonNull LinearLayout vLoadingProgress,
      @NonNull TextView vLoadingText) {
    this.rootView = rootView;
    this.vAnimation = vAnimation;
    this.vLoadingProgress = vLoadingProgress;
    this.vLoadingText = vLoadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block holds every lookup; any failed one breaks out to the throw below, and id
    // still holds the ID being looked for, so the message names it.
    missingId: {
      id = ar.edu.cuionline.app.android.R.id.vAnimation;
      LottieAnimationView vAnimation = ViewBindings.findChildViewById(rootView, id);
      if (vAnimation == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the view passed to bind is not a
      // LinearLayout.
      LinearLayout vLoadingProgress = (LinearLayout) rootView;

      id = ar.edu.cuionline.app.android.R.id.vLoadingText;
      TextView vLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (vLoadingText == null) {
        break missingId;
      }

      return new ViewLoadingBinding((LinearLayout) rootView, vAnimation, vLoadingProgress,
          vLoadingText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
