/*
 * Binds a list screen layout rooted at a FrameLayout to three typed fields: an empty-state
 * LinearLayout, a RecyclerView and a SwipeRefreshLayout. Both inflate overloads end in bind, which
 * finds each view by id in turn and throws with the name of the first id it cannot find.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class PrivateClassesFeedbackFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout vEmptyContent;

  @NonNull
  public final RecyclerView vRecycler;

  @NonNull
  public final SwipeRefreshLayout vRefresher;

  private PrivateClassesFeedbackFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout vEmptyContent, @NonNull RecyclerView vRecycler,
      @NonNull SwipeRefreshLayout vRefresher) {
    this.rootView = rootView;
    this.vEmptyContent = vEmptyContent;
    this.vRecycler = vRecycler;
    this.vRefresher = vRefresher;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesFeedbackFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesFeedbackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand afterwards, so bind gets the
    // layout root rather than the parent. That is what LayoutInflater would return if true were
    // passed.
    View root = inflater.inflate(R.layout.private_classes_feedback_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesFeedbackFragmentBinding bind(@NonNull View rootView) {
    // Any missing view aborts binding and reports the id of the first one not found.
    int id;
    // Checked in the order vEmptyContent, vRecycler, vRefresher. The first one that comes back
    // null leaves its id in id for the message below.
    missingId: {
      id = ar.edu.cuionline.app.android.R.id.vEmptyContent;
      LinearLayout vEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (vEmptyContent == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vRecycler;
      RecyclerView vRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vRecycler == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vRefresher;
      SwipeRefreshLayout vRefresher = ViewBindings.findChildViewById(rootView, id);
      if (vRefresher == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; any other root class throws ClassCastException here.
      return new PrivateClassesFeedbackFragmentBinding((FrameLayout) rootView, vEmptyContent,
          vRecycler, vRefresher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
