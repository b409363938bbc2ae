/*
 * Gives typed access to the spelling task's views. inflate builds the layout_spelling_main_area
 * tree and hands its root to bind, which looks up each of the eight required child views by ID and
 * stores them in final fields. Callers then work with the fields directly, and getRoot returns the
 * LinearLayout to attach or set as content. A binding returned by bind never holds a null field,
 * because any missing view stops construction with an exception.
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

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.flexbox.FlexboxLayout;

import com.fennotra.news.R;

/**
 * Binds layout_spelling_main_area, the spelling task: the input grid with its row dividers, the
 * letter options, the options/keyboard switch and the buttons.
 */
public final class LayoutSpellingMainAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dividersContainer;

  @NonNull
  public final FlexboxLayout letterOptions;

  @NonNull
  public final LinearLayout optionsSwitchLayout;

  @NonNull
  public final TextView sDoBetter;

  @NonNull
  public final Button sResult;

  @NonNull
  public final TextView sTaskHint;

  @NonNull
  public final SwitchCompat showOptionsSwitch;

  @NonNull
  public final RecyclerView userInput;

  /**
   * Only bind calls this, after every view has been found, so each field is set once and stays
   * non-null.
   */
  private LayoutSpellingMainAreaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dividersContainer,
      @NonNull FlexboxLayout letterOptions,
      @NonNull LinearLayout optionsSwitchLayout,
      @NonNull TextView sDoBetter,
      @NonNull Button sResult,
      @NonNull TextView sTaskHint,
      @NonNull SwitchCompat showOptionsSwitch,
      @NonNull RecyclerView userInput) {
    this.rootView = rootView;
    this.dividersContainer = dividersContainer;
    this.letterOptions = letterOptions;
    this.optionsSwitchLayout = optionsSwitchLayout;
    this.sDoBetter = sDoBetter;
    this.sResult = sResult;
    this.sTaskHint = sTaskHint;
    this.showOptionsSwitch = showOptionsSwitch;
    this.userInput = userInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpellingMainAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not turned into LayoutParams
    // until the view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpellingMainAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build LayoutParams suited to
    // parent without adding the view. The explicit addView below does the attaching, and throws
    // NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.layout_spelling_main_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpellingMainAreaBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being looked up, so when a check breaks out of the labeled
    // block it still names the view that was missing.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first missing view. If dividersContainer
      // and letterOptions are both absent, only dividersContainer is reported.
      id = R.id.dividersContainer;
      LinearLayout dividersContainer = ViewBindings.findChildViewById(rootView, id);
      if (dividersContainer == null) {
        break missingId;
      }

      id = R.id.letterOptions;
      FlexboxLayout letterOptions = ViewBindings.findChildViewById(rootView, id);
      if (letterOptions == null) {
        break missingId;
      }

      id = R.id.optionsSwitchLayout;
      LinearLayout optionsSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsSwitchLayout == null) {
        break missingId;
      }

      id = R.id.sDoBetter;
      TextView sDoBetter = ViewBindings.findChildViewById(rootView, id);
      if (sDoBetter == null) {
        break missingId;
      }

      id = R.id.sResult;
      Button sResult = ViewBindings.findChildViewById(rootView, id);
      if (sResult == null) {
        break missingId;
      }

      id = R.id.sTaskHint;
      TextView sTaskHint = ViewBindings.findChildViewById(rootView, id);
      if (sTaskHint == null) {
        break missingId;
      }

      id = R.id.showOptionsSwitch;
      SwitchCompat showOptionsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showOptionsSwitch == null) {
        break missingId;
      }

      id = R.id.userInput;
      RecyclerView userInput = ViewBindings.findChildViewById(rootView, id);
      if (userInput == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout and throws ClassCastException
      // otherwise.
      return new LayoutSpellingMainAreaBinding((LinearLayout) rootView, dividersContainer, letterOptions, optionsSwitchLayout, sDoBetter, sResult, sTaskHint, showOptionsSwitch, userInput);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry, so the
    // NullPointerException message names the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
