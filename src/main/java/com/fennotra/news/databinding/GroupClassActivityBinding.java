/*
 * Gives typed access to the views of the group_class_activity layout, whose root is a
 * DrawerLayout. Both inflate overloads inflate that layout and hand the root to bind, and a caller
 * with an already inflated root can call bind directly. bind finds each required child by id and
 * wraps the included toolbar in its own ToolbarBinding. It builds the instance only when every
 * lookup succeeds, so a returned binding has no null fields. The first id that cannot be found
 * ends the method with an exception that names that resource.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.llollox.androidtoggleswitch.widgets.MultipleToggleSwitch;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.fennotra.news.R;
import com.fennotra.news.view.custom.FiltersView;

public final class GroupClassActivityBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; bind puts the same object in vDrawer.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RecyclerView classes;

  @NonNull
  public final ImageView clockIcon;

  @NonNull
  public final MultipleToggleSwitch day;

  @NonNull
  public final TextView groupclassExampleLink;

  @NonNull
  public final TextView groupclassExampleText;

  @NonNull
  public final TextView groupclassHelpLink;

  @NonNull
  public final TextView groupclassHelpText;

  @NonNull
  public final SwipeRefreshLayout refresher;

  @NonNull
  public final Spinner spinnerFrom;

  @NonNull
  public final Spinner spinnerTo;

  @NonNull
  public final Button testClassButton;

  /**
   * Held as a nested binding, not a plain view, so the toolbar's own children are reached through
   * this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ToggleSwitch type;

  /**
   * Not looked up by id: bind casts the root itself, so this is the same DrawerLayout as rootView.
   */
  @NonNull
  public final DrawerLayout vDrawer;

  @NonNull
  public final LinearLayout vEmptyContent;

  @NonNull
  public final FiltersView vFilters;

  /**
   * Private so that instances come only from bind, after every argument has been checked for null.
   */
  private GroupClassActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull RecyclerView classes, @NonNull ImageView clockIcon,
      @NonNull MultipleToggleSwitch day, @NonNull TextView groupclassExampleLink,
      @NonNull TextView groupclassExampleText, @NonNull TextView groupclassHelpLink,
      @NonNull TextView groupclassHelpText, @NonNull SwipeRefreshLayout refresher,
      @NonNull Spinner spinnerFrom, @NonNull Spinner spinnerTo, @NonNull Button testClassButton,
      @NonNull ToolbarBinding toolbar, @NonNull ToggleSwitch type,
      @NonNull DrawerLayout vDrawer, @NonNull LinearLayout vEmptyContent,
      @NonNull FiltersView vFilters) {
    this.rootView = rootView;
    this.classes = classes;
    this.clockIcon = clockIcon;
    this.day = day;
    this.groupclassExampleLink = groupclassExampleLink;
    this.groupclassExampleText = groupclassExampleText;
    this.groupclassHelpLink = groupclassHelpLink;
    this.groupclassHelpText = groupclassHelpText;
    this.refresher = refresher;
    this.spinnerFrom = spinnerFrom;
    this.spinnerTo = spinnerTo;
    this.testClassButton = testClassButton;
    this.toolbar = toolbar;
    this.type = type;
    this.vDrawer = vDrawer;
    this.vEmptyContent = vEmptyContent;
    this.vFilters = vFilters;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no container to build layout params from, so the caller
   * supplies them when it later adds the root somewhere.
   */
  @NonNull
  public static GroupClassActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupClassActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it uses parent only to build layout params;
    // any attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.group_class_activity, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so a missing view throws even though the root is
    // already in parent.
    return bind(root);
  }

  @NonNull
  public static GroupClassActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Worked case: if clock_icon is absent, classes is found, id is set to R.id.clock_icon, the
    // lookup returns null, and the break jumps past the return to the throw below with that id
    // still set.
    missingId: {
      id = R.id.classes;
      RecyclerView classes = ViewBindings.findChildViewById(rootView, R.id.classes);
      if (classes == null) {
        break missingId;
      }

      id = R.id.clock_icon;
      ImageView clockIcon = ViewBindings.findChildViewById(rootView, R.id.clock_icon);
      if (clockIcon == null) {
        break missingId;
      }

      id = R.id.day;
      MultipleToggleSwitch day = ViewBindings.findChildViewById(rootView, R.id.day);
      if (day == null) {
        break missingId;
      }

      id = R.id.groupclass_example_link;
      TextView groupclassExampleLink = ViewBindings.findChildViewById(rootView, R.id.groupclass_example_link);
      if (groupclassExampleLink == null) {
        break missingId;
      }

      id = R.id.groupclass_example_text;
      TextView groupclassExampleText = ViewBindings.findChildViewById(rootView, R.id.groupclass_example_text);
      if (groupclassExampleText == null) {
        break missingId;
      }

      id = R.id.groupclass_help_link;
      TextView groupclassHelpLink = ViewBindings.findChildViewById(rootView, R.id.groupclass_help_link);
      if (groupclassHelpLink == null) {
        break missingId;
      }

      id = R.id.groupclass_help_text;
      TextView groupclassHelpText = ViewBindings.findChildViewById(rootView, R.id.groupclass_help_text);
      if (groupclassHelpText == null) {
        break missingId;
      }

      id = R.id.refresher;
      SwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, R.id.refresher);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.spinner_from;
      Spinner spinnerFrom = ViewBindings.findChildViewById(rootView, R.id.spinner_from);
      if (spinnerFrom == null) {
        break missingId;
      }

      id = R.id.spinner_to;
      Spinner spinnerTo = ViewBindings.findChildViewById(rootView, R.id.spinner_to);
      if (spinnerTo == null) {
        break missingId;
      }

      id = R.id.testClassButton;
      Button testClassButton = ViewBindings.findChildViewById(rootView, R.id.testClassButton);
      if (testClassButton == null) {
        break missingId;
      }

      // This id and the two v-prefixed ids later are read from a second R class. id must be set to
      // the same constant the lookup uses, or the error message would name the wrong resource.
      id = ar.edu.cuionline.app.android.R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // Only this nested binding reaches the constructor; the raw toolbar view is not stored.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.type;
      ToggleSwitch type = ViewBindings.findChildViewById(rootView, R.id.type);
      if (type == null) {
        break missingId;
      }

      // Needs no null check, but the cast throws ClassCastException when the layout's root is not
      // a DrawerLayout, before the last two lookups run.
      DrawerLayout vDrawer = (DrawerLayout) rootView;

      id = ar.edu.cuionline.app.android.R.id.vEmptyContent;
      LinearLayout vEmptyContent = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vEmptyContent);
      if (vEmptyContent == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vFilters;
      FiltersView vFilters = ViewBindings.findChildViewById(rootView, ar.edu.cuionline.app.android.R.id.vFilters);
      if (vFilters == null) {
        break missingId;
      }

      // Reached only when no break was taken, so every @NonNull parameter gets a real view.
      return new GroupClassActivityBinding((DrawerLayout) rootView, classes, clockIcon, day,
          groupclassExampleLink, groupclassExampleText, groupclassHelpLink, groupclassHelpText,
          refresher, spinnerFrom, spinnerTo, testClassButton, binding_toolbar, type, vDrawer,
          vEmptyContent, vFilters);
    }
    // Reached only through a break. id still holds the constant set just before the failed lookup,
    // and getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
