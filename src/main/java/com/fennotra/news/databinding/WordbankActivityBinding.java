/*
 * Binds the wordbank_activity layout, whose root is a DrawerLayout. It exposes a nested toolbar
 * binding, a FragmentContainerView, a FiltersView and ten FilterTextView entries. bind looks up
 * each child in turn, wraps the toolbar view in its own binding and takes the drawer from the root
 * itself. It builds the instance only when every lookup succeeds. As a result, the root
 * DrawerLayout can be reached two ways, through getRoot and through vDrawer.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;
import com.fennotra.news.view.custom.FiltersView;
import com.fennotra.news.view.wordbank.FilterTextView;

public final class WordbankActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Binding for the toolbar, built from the toolbar view during bind; the raw toolbar view itself
   * is not stored.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final FilterTextView vAdjectives;

  @NonNull
  public final FilterTextView vAdverbs;

  @NonNull
  public final FragmentContainerView vContainer;

  /**
   * Holds the same object as rootView; see bind for why it is obtained by a cast.
   */
  @NonNull
  public final DrawerLayout vDrawer;

  @NonNull
  public final FilterTextView vExcellent;

  @NonNull
  public final FiltersView vFilters;

  @NonNull
  public final FilterTextView vGood;

  @NonNull
  public final FilterTextView vNouns;

  @NonNull
  public final FilterTextView vPhrases;

  @NonNull
  public final FilterTextView vStarred;

  @NonNull
  public final FilterTextView vStrong;

  @NonNull
  public final FilterTextView vVerbs;

  @NonNull
  public final FilterTextView vWeak;

  private WordbankActivityBinding(@NonNull DrawerLayout rootView, @NonNull ToolbarBinding toolbar,
      @NonNull FilterTextView vAdjectives, @NonNull FilterTextView vAdverbs,
      @NonNull FragmentContainerView vContainer, @NonNull DrawerLayout vDrawer,
      @NonNull FilterTextView vExcellent, @NonNull FiltersView vFilters,
      @NonNull FilterTextView vGood, @NonNull FilterTextView vNouns,
      @NonNull FilterTextView vPhrases, @NonNull FilterTextView vStarred,
      @NonNull FilterTextView vStrong, @NonNull FilterTextView vVerbs,
      @NonNull FilterTextView vWeak) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vAdjectives = vAdjectives;
    this.vAdverbs = vAdverbs;
    this.vContainer = vContainer;
    this.vDrawer = vDrawer;
    this.vExcellent = vExcellent;
    this.vFilters = vFilters;
    this.vGood = vGood;
    this.vNouns = vNouns;
    this.vPhrases = vPhrases;
    this.vStarred = vStarred;
    this.vStrong = vStrong;
    this.vVerbs = vVerbs;
    this.vWeak = vWeak;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordbankActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordbankActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so that bind receives the DrawerLayout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.wordbank_activity, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordbankActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ar.edu.cuionline.app.android.R.id.toolbar;
      // Looked up as a plain View because only the binding built from it is kept.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built immediately after the lookup. ToolbarBinding.bind therefore
      // runs before any view below is checked, and anything it throws surfaces ahead of a
      // missing-view error for those views.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = ar.edu.cuionline.app.android.R.id.vAdjectives;
      FilterTextView vAdjectives = ViewBindings.findChildViewById(rootView, id);
      if (vAdjectives == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vAdverbs;
      FilterTextView vAdverbs = ViewBindings.findChildViewById(rootView, id);
      if (vAdverbs == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vContainer;
      FragmentContainerView vContainer = ViewBindings.findChildViewById(rootView, id);
      if (vContainer == null) {
        break missingId;
      }

      // The drawer is the root itself, and findChildViewById searches only below the root, so the
      // drawer is taken by casting rootView. A root that is not a DrawerLayout throws a
      // ClassCastException here, partway through the checks.
      DrawerLayout vDrawer = (DrawerLayout) rootView;

      id = ar.edu.cuionline.app.android.R.id.vExcellent;
      FilterTextView vExcellent = ViewBindings.findChildViewById(rootView, id);
      if (vExcellent == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vFilters;
      FiltersView vFilters = ViewBindings.findChildViewById(rootView, id);
      if (vFilters == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vGood;
      FilterTextView vGood = ViewBindings.findChildViewById(rootView, id);
      if (vGood == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vNouns;
      FilterTextView vNouns = ViewBindings.findChildViewById(rootView, id);
      if (vNouns == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vPhrases;
      FilterTextView vPhrases = ViewBindings.findChildViewById(rootView, id);
      if (vPhrases == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vStarred;
      FilterTextView vStarred = ViewBindings.findChildViewById(rootView, id);
      if (vStarred == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vStrong;
      FilterTextView vStrong = ViewBindings.findChildViewById(rootView, id);
      if (vStrong == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vVerbs;
      FilterTextView vVerbs = ViewBindings.findChildViewById(rootView, id);
      if (vVerbs == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vWeak;
      FilterTextView vWeak = ViewBindings.findChildViewById(rootView, id);
      if (vWeak == null) {
        break missingId;
      }

      // rootView is cast again for the root field, yielding the same object as vDrawer.
      return new WordbankActivityBinding((DrawerLayout) rootView, binding_toolbar, vAdjectives,
          vAdverbs, vContainer, vDrawer, vExcellent, vFilters, vGood, vNouns, vPhrases, vStarred,
          vStrong, vVerbs, vWeak);
    }
    // Names the first missing id in the error message; the ids are checked in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
