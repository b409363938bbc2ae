/*
 * Wraps the vpa_get_ready_dialog layout: a FrameLayout root with a title, two message text views,
 * a LinearLayout and two buttons. Both inflate methods inflate the layout without letting the
 * inflater attach it, add it to the parent when asked, and hand it to bind. bind resolves the six
 * child views by ID in a fixed order. It either returns a binding holding all of them or throws
 * for the first one that is absent.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class VpaGetReadyDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button vDoLaterButton;

  @NonNull
  public final TextView vMessage;

  @NonNull
  public final TextView vSecondMessage;

  @NonNull
  public final LinearLayout vSecondMessageLayout;

  @NonNull
  public final Button vTestMyLevelButton;

  @NonNull
  public final TextView vTitle;

  private VpaGetReadyDialogBinding(@NonNull FrameLayout rootView, @NonNull Button vDoLaterButton,
      @NonNull TextView vMessage, @NonNull TextView vSecondMessage,
      @NonNull LinearLayout vSecondMessageLayout, @NonNull Button vTestMyLevelButton,
      @NonNull TextView vTitle) {
    this.rootView = rootView;
    this.vDoLaterButton = vDoLaterButton;
    this.vMessage = vMessage;
    this.vSecondMessage = vSecondMessage;
    this.vSecondMessageLayout = vSecondMessageLayout;
    this.vTestMyLevelButton = vTestMyLevelButton;
    this.vTitle = vTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VpaGetReadyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the returned root gets no parent layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpaGetReadyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the addView below does that instead, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vpa_get_ready_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpaGetReadyDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a check breaks out, the throw reports exactly
    // that ID. Example: if vMessage is missing, the remaining four lookups are skipped and the
    // message names vMessage.
    missingId: {
      id = R.id.vDoLaterButton;
      Button vDoLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (vDoLaterButton == null) {
        break missingId;
      }

      id = R.id.vMessage;
      TextView vMessage = ViewBindings.findChildViewById(rootView, id);
      if (vMessage == null) {
        break missingId;
      }

      id = R.id.vSecondMessage;
      TextView vSecondMessage = ViewBindings.findChildViewById(rootView, id);
      if (vSecondMessage == null) {
        break missingId;
      }

      id = R.id.vSecondMessageLayout;
      LinearLayout vSecondMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (vSecondMessageLayout == null) {
        break missingId;
      }

      id = R.id.vTestMyLevelButton;
      Button vTestMyLevelButton = ViewBindings.findChildViewById(rootView, id);
      if (vTestMyLevelButton == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vTitle;
      TextView vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      return new VpaGetReadyDialogBinding((FrameLayout) rootView, vDoLaterButton, vMessage,
          vSecondMessage, vSecondMessageLayout, vTestMyLevelButton, vTitle);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its resource name
    // for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
