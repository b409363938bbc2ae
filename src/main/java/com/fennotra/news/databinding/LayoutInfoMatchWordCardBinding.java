/*
 * Wraps layout_info_match_word_card, a LinearLayout card with an audio button, a close button, a
 * definition text and a title. It is bound either from inflate or from
 * FragmentInfoMatchMainBinding, which passes its imWordCard include to bind. bind checks the four
 * children in a fixed order and throws for the first one absent, so every field is set on any
 * binding it returns.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

/**
 * Binds layout_info_match_word_card, info match's card of a keyword: its title, definition, audio
 * and close buttons.
 */
public final class LayoutInfoMatchWordCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Image button for the keyword's audio; what it plays is set by whoever handles its clicks.
   */
  @NonNull
  public final ImageButton alWordCardAudioBtn;

  /**
   * Close button of the card.
   */
  @NonNull
  public final ImageButton alWordCardClose;

  /**
   * Text of the keyword's definition.
   */
  @NonNull
  public final TextView alWordCardDescription;

  /**
   * Text of the keyword itself.
   */
  @NonNull
  public final TextView alWordCardTitle;

  private LayoutInfoMatchWordCardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton alWordCardAudioBtn,
      @NonNull ImageButton alWordCardClose,
      @NonNull TextView alWordCardDescription,
      @NonNull TextView alWordCardTitle) {
    this.rootView = rootView;
    this.alWordCardAudioBtn = alWordCardAudioBtn;
    this.alWordCardClose = alWordCardClose;
    this.alWordCardDescription = alWordCardDescription;
    this.alWordCardTitle = alWordCardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoMatchWordCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoMatchWordCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_info_match_word_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoMatchWordCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run audio, close, description, title; since id is updated before each search, after
    // a break it holds the first missing id, e.g. alWordCardDescription when both buttons exist
    // but the description does not.
    missingId: {
      id = R.id.alWordCardAudioBtn;
      ImageButton alWordCardAudioBtn = ViewBindings.findChildViewById(rootView, id);
      if (alWordCardAudioBtn == null) {
        break missingId;
      }

      id = R.id.alWordCardClose;
      ImageButton alWordCardClose = ViewBindings.findChildViewById(rootView, id);
      if (alWordCardClose == null) {
        break missingId;
      }

      id = R.id.alWordCardDescription;
      TextView alWordCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (alWordCardDescription == null) {
        break missingId;
      }

      id = R.id.alWordCardTitle;
      TextView alWordCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (alWordCardTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the card's root is not a LinearLayout.
      return new LayoutInfoMatchWordCardBinding((LinearLayout) rootView, alWordCardAudioBtn, alWordCardClose, alWordCardDescription, alWordCardTitle);
    }
    // The message gives the missing id's full resource name, which tells which card child is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
