package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.fennotra.news.R;

/**
 * Holds the views of the activity_meeting layout. The root is the navigation host itself, so
 * rootView and navHostFragment refer to the same object.
 */
public final class ActivityMeetingBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private ActivityMeetingBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the root is not a FragmentContainerView.
    FragmentContainerView navHostFragment = (FragmentContainerView) rootView;

    return new ActivityMeetingBinding((FragmentContainerView) rootView, navHostFragment);
  }
}
