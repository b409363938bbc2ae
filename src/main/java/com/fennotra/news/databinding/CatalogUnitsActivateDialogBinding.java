/*
 * Wraps the catalog_units_activate_dialog layout: a LinearLayout holding a cancel button, a
 * progress bar, and an inner list of three unit text views. inflate creates the tree and calls
 * bind. bind verifies that all six children exist and returns a holder whose fields the dialog
 * code reads. If a child is absent, bind throws and names the missing id.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class CatalogUnitsActivateDialogBinding implements ViewBinding {
  /**
   * The root and vList are both LinearLayouts; the root is the one returned by getRoot, and vList
   * is a child found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button vCancelButton;

  /**
   * This field is filled from the resource id v_first_unit, whose spelling differs from the field
   * name, so a search of the layout for vFirstUnit will not find it.
   */
  @NonNull
  public final TextView vFirstUnit;

  @NonNull
  public final LinearLayout vList;

  @NonNull
  public final ProgressBar vProgress;

  @NonNull
  public final TextView vSecondUnit;

  @NonNull
  public final TextView vThirdUnit;

  private CatalogUnitsActivateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button vCancelButton, @NonNull TextView vFirstUnit, @NonNull LinearLayout vList,
      @NonNull ProgressBar vProgress, @NonNull TextView vSecondUnit, @NonNull TextView vThirdUnit) {
    this.rootView = rootView;
    this.vCancelButton = vCancelButton;
    this.vFirstUnit = vFirstUnit;
    this.vList = vList;
    this.vProgress = vProgress;
    this.vSecondUnit = vSecondUnit;
    this.vThirdUnit = vThirdUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogUnitsActivateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogUnitsActivateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true, parent must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.catalog_units_activate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogUnitsActivateDialogBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup. If vProgress is missing, the cancel button, first unit
    // and list pass, and the error message names vProgress.
    int id;
    missingId: {
      id = ar.edu.cuionline.app.android.R.id.vCancelButton;
      Button vCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (vCancelButton == null) {
        break missingId;
      }

      // This lookup uses the snake_case id; the other five use camelCase ids.
      id = R.id.v_first_unit;
      TextView vFirstUnit = ViewBindings.findChildViewById(rootView, id);
      if (vFirstUnit == null) {
        break missingId;
      }

      id = R.id.vList;
      LinearLayout vList = ViewBindings.findChildViewById(rootView, id);
      if (vList == null) {
        break missingId;
      }

      id = ar.edu.cuionline.app.android.R.id.vProgress;
      ProgressBar vProgress = ViewBindings.findChildViewById(rootView, id);
      if (vProgress == null) {
        break missingId;
      }

      id = R.id.vSecondUnit;
      TextView vSecondUnit = ViewBindings.findChildViewById(rootView, id);
      if (vSecondUnit == null) {
        break missingId;
      }

      id = R.id.vThirdUnit;
      TextView vThirdUnit = ViewBindings.findChildViewById(rootView, id);
      if (vThirdUnit == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new CatalogUnitsActivateDialogBinding((LinearLayout) rootView, vCancelButton,
          vFirstUnit, vList, vProgress, vSecondUnit, vThirdUnit);
    }
    // Failure is reported as an exception rather than a null result, so a returned binding has all
    // six fields set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
