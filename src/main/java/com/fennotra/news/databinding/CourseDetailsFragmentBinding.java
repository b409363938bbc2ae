/*
 * Abstract data-binding class for course_details_fragment: it exposes the app bar, collapsing
 * toolbar, toolbar, back and up buttons, background image, course title and list, and holds the
 * curriculum variable. Both factory methods end in bind, which builds the concrete
 * CourseDetailsFragmentBindingImpl, so every instance they return is that subclass. Setting the
 * curriculum goes through the abstract setCurriculum; getCurriculum only reads the stored field.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotra.news.R;
import com.fennotra.news.model.Curriculum;

/**
 * Data-binding base of R.layout.course_details_fragment, with variable curriculum. The views come
 * from CourseDetailsFragmentBindingImpl, which fills the texts from the curriculum.
 */
public abstract class CourseDetailsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final AppBarLayout vAppBar;

  @NonNull
  public final ImageView vBackButton;

  @NonNull
  public final ImageView vBackground;

  @NonNull
  public final CollapsingToolbarLayout vCollapsing;

  @NonNull
  public final RecyclerView vRecycler;

  @NonNull
  public final MaterialToolbar vToolbar;

  @NonNull
  public final FloatingActionButton vUpButton;

  /**
   * The curriculum last stored; null until it is assigned, and getCurriculum returns it as is.
   */
  @Nullable
  protected Curriculum mCurriculum;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged along with the binding component and root;
   * the views are given ready-made rather than looked up here.
   */
  protected CourseDetailsFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvCourseName, AppBarLayout vAppBar, ImageView vBackButton,
      ImageView vBackground, CollapsingToolbarLayout vCollapsing, RecyclerView vRecycler,
      MaterialToolbar vToolbar, FloatingActionButton vUpButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCourseName = tvCourseName;
    this.vAppBar = vAppBar;
    this.vBackButton = vBackButton;
    this.vBackground = vBackground;
    this.vCollapsing = vCollapsing;
    this.vRecycler = vRecycler;
    this.vToolbar = vToolbar;
    this.vUpButton = vUpButton;
  }

  /**
   * Abstract, so what happens on a new curriculum is decided by the subclass; null is accepted.
   */
  public abstract void setCurriculum(@Nullable Curriculum curriculum);

  @Nullable
  public Curriculum getCurriculum() {
    return mCurriculum;
  }

  @NonNull
  public static CourseDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // There is no one-argument overload here; attachToRoot true needs a non-null root, or addView
    // throws NullPointerException.
    View view = inflater.inflate(R.layout.course_details_fragment, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CourseDetailsFragmentBinding bind(@NonNull View view) {
    // Passes null as the binding component.
    return new CourseDetailsFragmentBindingImpl(null, view);
  }
}
