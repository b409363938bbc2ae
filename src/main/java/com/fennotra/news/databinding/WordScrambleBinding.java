/*
 * Binds the word_scramble layout, a ScrollView root, to four typed fields: an audio ImageButton,
 * two LinearLayout containers and a context TextView. inflate and bind follow one path: bind fails
 * on the first absent view, so no field of a returned instance is ever null.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class WordScrambleBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton audioButton;

  @NonNull
  public final LinearLayout blanksWrapper;

  @NonNull
  public final TextView contextTv;

  @NonNull
  public final LinearLayout rowWrapper;

  private WordScrambleBinding(@NonNull ScrollView rootView, @NonNull ImageButton audioButton,
      @NonNull LinearLayout blanksWrapper, @NonNull TextView contextTv,
      @NonNull LinearLayout rowWrapper) {
    this.rootView = rootView;
    this.audioButton = audioButton;
    this.blanksWrapper = blanksWrapper;
    this.contextTv = contextTv;
    this.rowWrapper = rowWrapper;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WordScrambleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordScrambleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens after inflation so that the
    // view handed to bind is the layout root, not the parent.
    View root = inflater.inflate(R.layout.word_scramble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordScrambleBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that the error path can name the first view that
    // was not found.
    int id;
    missingId: {
      id = R.id.audioButton;
      ImageButton audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      id = R.id.blanksWrapper;
      LinearLayout blanksWrapper = ViewBindings.findChildViewById(rootView, id);
      if (blanksWrapper == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.context_tv;
      TextView contextTv = ViewBindings.findChildViewById(rootView, id);
      if (contextTv == null) {
        break missingId;
      }

      id = R.id.rowWrapper;
      LinearLayout rowWrapper = ViewBindings.findChildViewById(rootView, id);
      if (rowWrapper == null) {
        break missingId;
      }

      // Casts the root to ScrollView; a root of any other type throws a ClassCastException.
      return new WordScrambleBinding((ScrollView) rootView, audioButton, blanksWrapper, contextTv,
          rowWrapper);
    }
    // Builds the error message from the resource name of the failed id and throws a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
