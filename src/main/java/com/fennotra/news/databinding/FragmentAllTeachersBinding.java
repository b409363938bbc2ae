/*
 * Wraps the all-teachers screen layout and holds typed references to its two text labels, search
 * icon and teacher list, so callers skip repeated id lookups. Callers either inflate the layout
 * through one of the inflate overloads or pass an existing root to bind. Both routes end in bind,
 * which resolves each child once and throws a NullPointerException naming the first id it cannot
 * find. The resulting object only holds references and does no work of its own.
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

public final class FragmentAllTeachersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView atAllFilters;

  @NonNull
  public final TextView atAvailability;

  @NonNull
  public final ImageView atSearch;

  @NonNull
  public final RecyclerView atTeachers;

  private FragmentAllTeachersBinding(@NonNull LinearLayout rootView,
      @NonNull TextView atAllFilters, @NonNull TextView atAvailability,
      @NonNull ImageView atSearch, @NonNull RecyclerView atTeachers) {
    this.rootView = rootView;
    this.atAllFilters = atAllFilters;
    this.atAvailability = atAvailability;
    this.atSearch = atSearch;
    this.atTeachers = atTeachers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllTeachersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllTeachersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that parent only supplies layout params; attaching
    // happens below, and passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_all_teachers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllTeachersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves id on the lookup that failed. For example, if at_availability is absent,
    // at_search and at_teachers are never searched and the message names at_availability.
    missingId: {
      id = R.id.at_all_filters;
      TextView atAllFilters = ViewBindings.findChildViewById(rootView, id);
      if (atAllFilters == null) {
        break missingId;
      }

      id = R.id.at_availability;
      TextView atAvailability = ViewBindings.findChildViewById(rootView, id);
      if (atAvailability == null) {
        break missingId;
      }

      id = R.id.at_search;
      ImageView atSearch = ViewBindings.findChildViewById(rootView, id);
      if (atSearch == null) {
        break missingId;
      }

      id = R.id.at_teachers;
      RecyclerView atTeachers = ViewBindings.findChildViewById(rootView, id);
      if (atTeachers == null) {
        break missingId;
      }

      return new FragmentAllTeachersBinding((LinearLayout) rootView, atAllFilters, atAvailability,
          atSearch, atTeachers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
