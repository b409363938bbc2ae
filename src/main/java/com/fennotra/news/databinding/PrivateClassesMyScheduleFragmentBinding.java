/*
 * Inflates or binds the private_classes_my_schedule_fragment layout and holds typed references to
 * its FrameLayout root and four child views: a button, a list, an empty-state container and a
 * swipe refresher. Both inflate overloads end in bind, and bind is the only caller of the private
 * constructor, so every field is set and non-null once an object exists. bind looks up each child
 * by id in a fixed order and throws on the first one that is absent.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fennotra.news.R;

public final class PrivateClassesMyScheduleFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton vBookPrivateClassButton;

  @NonNull
  public final RecyclerView vClassesList;

  @NonNull
  public final FrameLayout vEmptyContent;

  @NonNull
  public final SwipeRefreshLayout vRefresher;

  private PrivateClassesMyScheduleFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton vBookPrivateClassButton, @NonNull RecyclerView vClassesList,
      @NonNull FrameLayout vEmptyContent, @NonNull SwipeRefreshLayout vRefresher) {
    this.rootView = rootView;
    this.vBookPrivateClassButton = vBookPrivateClassButton;
    this.vClassesList = vClassesList;
    this.vEmptyContent = vEmptyContent;
    this.vRefresher = vRefresher;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesMyScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left detached, and its layout_ attributes from the XML are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesMyScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. It then returns the layout's own root, whereas
    // passing true would return the parent and hand bind the wrong view. Passing parent still
    // gives the root layout params suited to that parent.
    View root = inflater.inflate(R.layout.private_classes_my_schedule_fragment, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesMyScheduleFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ar.edu.cuionline.app.android.R.id.vBookPrivateClassButton;
      MaterialButton vBookPrivateClassButton = ViewBindings.findChildViewById(rootView, id);
      if (vBookPrivateClassButton == null) {
        break missingId;
      }

      // Each lookup assigns id before searching, so a break leaves id naming the view that failed.
      // If vClassesList is absent, the block exits here with id still set to its id, and
      // vEmptyContent and vRefresher are never checked.
      id = ar.edu.cuionline.app.android.R.id.vClassesList;
      RecyclerView vClassesList = ViewBindings.findChildViewById(rootView, id);
      if (vClassesList == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vEmptyContent;
      FrameLayout vEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (vEmptyContent == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vRefresher;
      SwipeRefreshLayout vRefresher = ViewBindings.findChildViewById(rootView, id);
      if (vRefresher == null) {
        break missingId;
      }

      // The cast is unchecked; a layout whose root is not a FrameLayout fails with
      // ClassCastException rather than with the missing-view message.
      return new PrivateClassesMyScheduleFragmentBinding((FrameLayout) rootView,
          vBookPrivateClassButton, vClassesList, vEmptyContent, vRefresher);
    }
    // getResourceName gives a name of the form package:id/entry, so a missing list is reported as
    // ending in id/vClassesList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
