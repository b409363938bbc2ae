/*
 * Binds the shared lessons card, a LinearLayout root with one required child, vSharedList. inflate
 * builds learner_home_shared and passes the root to bind, which throws if vSharedList cannot be
 * found under it.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * Binding for learner_home_shared, the card of lessons shared with the user; its rows go into
 * vSharedList.
 */
public final class LearnerHomeSharedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain LinearLayout, so it keeps every child added to it. Removing old rows before adding new
   * ones is up to the caller.
   */
  @NonNull
  public final LinearLayout vSharedList;

  private LearnerHomeSharedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout vSharedList) {
    this.rootView = rootView;
    this.vSharedList = vSharedList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnerHomeSharedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnerHomeSharedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToParent as false to the inflater and adds the view itself afterwards, which
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.learner_home_shared, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnerHomeSharedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required lookup. If it fails, id still holds R.id.vSharedList for the message
      // below.
      id = R.id.vSharedList;
      LinearLayout vSharedList = ViewBindings.findChildViewById(rootView, id);
      if (vSharedList == null) {
        break missingId;
      }

      return new LearnerHomeSharedBinding((LinearLayout) rootView, vSharedList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
