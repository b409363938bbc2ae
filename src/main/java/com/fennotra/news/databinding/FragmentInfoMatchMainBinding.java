/*
 * Wraps fragment_info_match_main, a FrameLayout holding a toolbar include, the task and word-card
 * includes and a ScrollView. inflate produces the view and calls bind; bind finds each include and
 * wraps it in its own binding class straight away, then looks up the scroll view. The first absent
 * child stops binding with a NullPointerException naming its id, and callers reach included views
 * only through the nested bindings.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * Binds fragment_info_match_main: title bar, the lab's text (a child fragment), the task and the
 * keyword card. Three fields are bindings of included layouts.
 */
public final class FragmentInfoMatchMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding of the shared lab toolbar include, also used by FragmentActivityLabTaskBinding.
   */
  @NonNull
  public final LayoutToolbarActivityLabBinding alTaskTitleContainer;

  /**
   * Nested binding whose root is the view with id imTask; its questions, answer pool and confirm
   * button come from LayoutInfoMatchTaskBinding.bind.
   */
  @NonNull
  public final LayoutInfoMatchTaskBinding imTask;

  /**
   * Nested binding for the keyword card; its title, definition and buttons are reached through it.
   */
  @NonNull
  public final LayoutInfoMatchWordCardBinding imWordCard;

  @NonNull
  public final ScrollView scrollView;

  private FragmentInfoMatchMainBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutToolbarActivityLabBinding alTaskTitleContainer,
      @NonNull LayoutInfoMatchTaskBinding imTask,
      @NonNull LayoutInfoMatchWordCardBinding imWordCard,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.alTaskTitleContainer = alTaskTitleContainer;
    this.imTask = imTask;
    this.imWordCard = imWordCard;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoMatchMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoMatchMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below; attachToParent true with a null parent throws
    // NullPointerException in addView.
    View root = inflater.inflate(R.layout.fragment_info_match_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoMatchMainBinding bind(@NonNull View rootView) {
    int id;
    // Order: toolbar, task, word card, scroll view; each include is bound right after it is found,
    // before the next id is searched.
    missingId: {
      id = R.id.alTaskTitleContainer;
      View alTaskTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (alTaskTitleContainer == null) {
        break missingId;
      }
      LayoutToolbarActivityLabBinding binding_alTaskTitleContainer = LayoutToolbarActivityLabBinding.bind(alTaskTitleContainer);

      id = R.id.imTask;
      View imTask = ViewBindings.findChildViewById(rootView, id);
      if (imTask == null) {
        break missingId;
      }
      // LayoutInfoMatchTaskBinding.bind throws for its own missing children, so a task include
      // lacking imConfirm fails here with that id's name.
      LayoutInfoMatchTaskBinding binding_imTask = LayoutInfoMatchTaskBinding.bind(imTask);

      id = R.id.imWordCard;
      View imWordCard = ViewBindings.findChildViewById(rootView, id);
      if (imWordCard == null) {
        break missingId;
      }
      // Same for the card: any of its four children missing fails inside
      // LayoutInfoMatchWordCardBinding.bind.
      LayoutInfoMatchWordCardBinding binding_imWordCard = LayoutInfoMatchWordCardBinding.bind(imWordCard);

      // The layout id is scroll_view while the field is scrollView; a missing view is reported as
      // scroll_view.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentInfoMatchMainBinding((FrameLayout) rootView, binding_alTaskTitleContainer, binding_imTask, binding_imWordCard, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
