/*
 * Binds the booking confirmation layout to typed fields. The layout is a frame layout holding a
 * book button, a loading view, a policy checkbox and a teacher info frame. Inflation always goes
 * through bind, which fetches the four children by id and builds the binding only when all are
 * found. Otherwise bind throws, naming the first id it could not find. getRoot returns the same
 * frame layout that is also exposed as vBookingConfirmationFragment.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.fennotra.news.R;
import com.fennotra.news.view.custom.LoadingView;

public final class PrivateClassesBookingConfirmationFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button vBookButton;

  /**
   * Refers to the root view itself, not a child, so it is always the object getRoot returns.
   */
  @NonNull
  public final FrameLayout vBookingConfirmationFragment;

  @NonNull
  public final LoadingView vLoading;

  @NonNull
  public final MaterialCheckBox vReadPolicyChecker;

  @NonNull
  public final FrameLayout vTeacherInfoCard;

  private PrivateClassesBookingConfirmationFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull Button vBookButton, @NonNull FrameLayout vBookingConfirmationFragment,
      @NonNull LoadingView vLoading, @NonNull MaterialCheckBox vReadPolicyChecker,
      @NonNull FrameLayout vTeacherInfoCard) {
    this.rootView = rootView;
    this.vBookButton = vBookButton;
    this.vBookingConfirmationFragment = vBookingConfirmationFragment;
    this.vLoading = vLoading;
    this.vReadPolicyChecker = vReadPolicyChecker;
    this.vTeacherInfoCard = vTeacherInfoCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesBookingConfirmationFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesBookingConfirmationFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but never attaches there; the addView call
    // below does the attaching and requires a non-null parent.
    View root = inflater.inflate(R.layout.private_classes_booking_confirmation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesBookingConfirmationFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the error after the block can name the missing view.
    int id;
    missingId: {
      id = ar.edu.cuionline.app.android.R.id.vBookButton;
      Button vBookButton = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vBookButton);
      if (vBookButton == null) {
        break missingId;
      }

      // Taken by casting the root rather than by id lookup, so a wrong root type fails here with
      // ClassCastException.
      FrameLayout vBookingConfirmationFragment = (FrameLayout) rootView;

      id = ar.edu.cuionline.app.android.R.id.vLoading;
      LoadingView vLoading = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vLoading);
      if (vLoading == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vReadPolicyChecker;
      MaterialCheckBox vReadPolicyChecker = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vReadPolicyChecker);
      if (vReadPolicyChecker == null) {
        break missingId;
      }

      // If every other child is present but vTeacherInfoCard is not, the break leaves id set to
      // R.id.vTeacherInfoCard for the message.
      id = R.id.vTeacherInfoCard;
      FrameLayout vTeacherInfoCard = ViewBindings.findChildViewById(rootView, R.id.vTeacherInfoCard);
      if (vTeacherInfoCard == null) {
        break missingId;
      }

      return new PrivateClassesBookingConfirmationFragmentBinding((FrameLayout) rootView,
          vBookButton, vBookingConfirmationFragment, vLoading, vReadPolicyChecker, vTeacherInfoCard);
    }
    // Reached only through a break. getResourceName turns the stored numeric id into its readable
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
