/*
 * Wraps dialog_no_opt_test_your_level, a LinearLayout holding a close icon, an OK button and a
 * contact-support text. inflate creates the view and passes it to bind; bind looks the three
 * children up one after another and stops at the first missing one, throwing with its resource
 * name, so a binding exists only when all three were found.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * Holds the views of R.layout.dialog_no_opt_test_your_level: the close and OK buttons and the contact-support link.
 */
public final class DialogNoOptTestYourLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView noOptCloseButton;

  @NonNull
  public final Button noOptOk;

  @NonNull
  public final TextView vContactSupport;

  private DialogNoOptTestYourLevelBinding(@NonNull LinearLayout rootView, @NonNull ImageView noOptCloseButton, @NonNull Button noOptOk, @NonNull TextView vContactSupport) {
    this.rootView = rootView;
    this.noOptCloseButton = noOptCloseButton;
    this.noOptOk = noOptOk;
    this.vContactSupport = vContactSupport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoOptTestYourLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoOptTestYourLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_no_opt_test_your_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoOptTestYourLevelBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run close button, OK button, support link; id always holds the id being searched, so
    // after a break it names the missing view, e.g. no_opt_ok when the close icon exists but the
    // button does not.
    missingId: {
      id = R.id.no_opt_close_button;
      ImageView noOptCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (noOptCloseButton == null) {
        break missingId;
      }

      id = R.id.no_opt_ok;
      Button noOptOk = ViewBindings.findChildViewById(rootView, id);
      if (noOptOk == null) {
        break missingId;
      }

      id = R.id.vContactSupport;
      TextView vContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (vContactSupport == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogNoOptTestYourLevelBinding((LinearLayout) rootView, noOptCloseButton, noOptOk, vContactSupport);
    }
    // Reached only through a break above; the full resource name makes the failing layout easy to
    // spot in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
