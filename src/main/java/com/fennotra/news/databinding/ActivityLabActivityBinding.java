/*
 * Wraps the views of activity_lab_activity: a FrameLayout root holding the fragment container and
 * a LoadingView. Callers either use inflate, which inflates the layout and passes the root to
 * bind, or call bind on a view they already inflated. bind looks up both children and throws at
 * once if either is absent.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;
import com.fennotra.news.view.custom.LoadingView;

/**
 * Binds activity_lab_activity, the activity lab's screen: the container of its fragments under a
 * loading screen.
 */
public final class ActivityLabActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LoadingView vLoading;

  private ActivityLabActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer,
      @NonNull LoadingView vLoading) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLabActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLabActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so parent only supplies layout params and the check
    // below does the attaching; parent must be non-null when attachToParent is true, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_lab_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLabActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first view not found; fragmentContainer is checked before vLoading.
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.vLoading;
      LoadingView vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityLabActivityBinding((FrameLayout) rootView, fragmentContainer, vLoading);
    }
    // getResourceName gives the id's full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
