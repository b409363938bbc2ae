/*
 * Wraps fragment_activity_lab, a LinearLayout holding the lab list, its empty-state text, a filter
 * icon and a help text. inflate creates the view from the layout and hands it to bind; bind checks
 * the four children in a fixed order and, on the first one absent, throws a NullPointerException
 * naming that id. The fields are final and set only by the private constructor, so they keep the
 * same views for the binding's lifetime.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * Holds the views of R.layout.fragment_activity_lab: the help link, the filter button, the lab list and its empty text.
 */
public final class FragmentActivityLabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView alActivityLabList;

  @NonNull
  public final TextView alEmptyContent;

  @NonNull
  public final ImageView alFilterButton;

  @NonNull
  public final TextView alHintCallingText;

  private FragmentActivityLabBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView alActivityLabList, @NonNull TextView alEmptyContent, @NonNull ImageView alFilterButton, @NonNull TextView alHintCallingText) {
    this.rootView = rootView;
    this.alActivityLabList = alActivityLabList;
    this.alEmptyContent = alEmptyContent;
    this.alFilterButton = alFilterButton;
    this.alHintCallingText = alHintCallingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityLabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityLabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent's layout params apply; attaching then happens only when
    // asked, and a null parent with attachToParent true throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.fragment_activity_lab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityLabBinding bind(@NonNull View rootView) {
    int id;
    // Order of checks: list, empty text, filter button, help text. Because id is updated before
    // each search, a layout lacking only al_filter_button fails with that name even though
    // al_hint_calling_text is never looked at.
    missingId: {
      id = R.id.al_activity_lab_list;
      // findChildViewById searches the root's descendants, not the root itself, and the result is
      // typed by the assignment.
      RecyclerView alActivityLabList = ViewBindings.findChildViewById(rootView, id);
      if (alActivityLabList == null) {
        break missingId;
      }

      id = R.id.al_empty_content;
      TextView alEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (alEmptyContent == null) {
        break missingId;
      }

      id = R.id.al_filter_button;
      ImageView alFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (alFilterButton == null) {
        break missingId;
      }

      id = R.id.al_hint_calling_text;
      TextView alHintCallingText = ViewBindings.findChildViewById(rootView, id);
      if (alHintCallingText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentActivityLabBinding((LinearLayout) rootView, alActivityLabList, alEmptyContent, alFilterButton, alHintCallingText);
    }
    // id here is the first id whose view came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
