/*
 * Wraps an inflated login_activity view tree in typed, non-null references. Both inflate overloads
 * inflate the layout without attaching it. If asked, they add it to the parent themselves, then
 * hand the root to bind. bind looks up each child by id and throws on the first one that is
 * absent. So a binding only exists with every view present, and callers use getRoot as the content
 * view.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;
import com.fennotra.news.view.custom.LoadingView;

/**
 * Binding for login_activity: the toolbar with its logo, the scrolling fragment container and
 * the loading screen.
 */
public final class LoginActivityBinding implements ViewBinding {
  /**
   * The layout's root, cast from the view given to bind. The cast runs only after all children are
   * found, and a non-FrameLayout root fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView vLanguage;

  @NonNull
  public final LoadingView vLoading;

  @NonNull
  public final ImageView vLogo;

  @NonNull
  public final LinearLayout vLogoContainer;

  @NonNull
  public final ImageView vPoweredByVoxy;

  @NonNull
  public final ScrollView vScroll;

  @NonNull
  public final Toolbar vToolbar;

  /**
   * Private, so instances come only from bind, after all seven child lookups succeed.
   */
  private LoginActivityBinding(@NonNull FrameLayout rootView, @NonNull TextView vLanguage,
      @NonNull LoadingView vLoading, @NonNull ImageView vLogo, @NonNull LinearLayout vLogoContainer,
      @NonNull ImageView vPoweredByVoxy, @NonNull ScrollView vScroll, @NonNull Toolbar vToolbar) {
    this.rootView = rootView;
    this.vLanguage = vLanguage;
    this.vLoading = vLoading;
    this.vLogo = vLogo;
    this.vLogoContainer = vLogoContainer;
    this.vPoweredByVoxy = vPoweredByVoxy;
    this.vScroll = vScroll;
    this.vToolbar = vToolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater and is added below instead. That way the returned
    // view is always the layout root, which is what bind needs, and not the parent.
    View root = inflater.inflate(R.layout.login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step stores its id before searching, so a break leaves the id of the
    // first missing view. Falling past the last check means every view was found.
    missingId: {
      id = R.id.vLanguage;
      TextView vLanguage = ViewBindings.findChildViewById(rootView, id);
      if (vLanguage == null) {
        break missingId;
      }

      id = R.id.vLoading;
      LoadingView vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      id = R.id.vLogo;
      ImageView vLogo = ViewBindings.findChildViewById(rootView, id);
      if (vLogo == null) {
        break missingId;
      }

      id = R.id.vLogoContainer;
      LinearLayout vLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (vLogoContainer == null) {
        break missingId;
      }

      id = R.id.vPoweredByVoxy;
      ImageView vPoweredByVoxy = ViewBindings.findChildViewById(rootView, id);
      if (vPoweredByVoxy == null) {
        break missingId;
      }

      id = R.id.vScroll;
      ScrollView vScroll = ViewBindings.findChildViewById(rootView, id);
      if (vScroll == null) {
        break missingId;
      }

      id = R.id.vToolbar;
      Toolbar vToolbar = ViewBindings.findChildViewById(rootView, id);
      if (vToolbar == null) {
        break missingId;
      }

      return new LoginActivityBinding((FrameLayout) rootView, vLanguage, vLoading, vLogo,
          vLogoContainer, vPoweredByVoxy, vScroll, vToolbar);
    }
    // Turns the numeric id into its full resource name, such as "com.fennotra.news:id/vLogo", so
    // the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
