/*
 * Wraps the private-classes screen, which holds a header and a toolbar, each carried as its own
 * binding type, and a ViewPager2. bind locates the header and toolbar roots, hands each to that
 * type's bind, then finds the pager. Any absent id stops the chain and is reported by its resource
 * name. The inflate overloads only create the view tree and route it through bind.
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
import androidx.viewpager2.widget.ViewPager2;

import com.fennotra.news.R;

public final class FragmentPrivateClassesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutClassesHeaderBinding header;

  @NonNull
  public final ToolbarRedesignBinding toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentPrivateClassesBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutClassesHeaderBinding header, @NonNull ToolbarRedesignBinding toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.header = header;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateClassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent supplies layout params only; attaching is done by hand,
    // which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_private_classes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateClassesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      LayoutClassesHeaderBinding binding_header = LayoutClassesHeaderBinding.bind(header);

      // The toolbar id is taken from another package's R class rather than from this module's R,
      // unlike the header and pager ids.
      id = ar.edu.cuionline.app.android.R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarRedesignBinding binding_toolbar = ToolbarRedesignBinding.bind(toolbar);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentPrivateClassesBinding((LinearLayout) rootView, binding_header,
          binding_toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
