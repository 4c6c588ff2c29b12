/*
 * Gives typed access to the views of the layout_deped_forms_sheet layout. inflate builds the view
 * tree from that resource and passes its root to bind. bind looks up nine required child views by
 * id and hands them, with the root, to the private constructor. bind can also be called on its own
 * for a tree inflated elsewhere. The resulting object holds fixed references into that one tree;
 * if any of the nine views is absent, no object is made and bind throws instead.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;

public final class LayoutDepedFormsSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnGenerateDepedPdf;

  @NonNull
  public final MaterialButton btnSelectSf1;

  @NonNull
  public final MaterialButton btnSelectSf2;

  @NonNull
  public final TextInputEditText depedGradeInput;

  @NonNull
  public final ProgressBar depedLoadingBar;

  @NonNull
  public final Spinner depedMonthSpinner;

  @NonNull
  public final TextInputEditText depedSectionInput;

  @NonNull
  public final MaterialButtonToggleGroup formTypeToggleGroup;

  @NonNull
  public final LinearLayout monthSelectorContainer;

  /**
   * Only bind calls this, and only after every lookup has returned a view, which is what keeps
   * each public field non-null as annotated.
   */
  private LayoutDepedFormsSheetBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnGenerateDepedPdf, @NonNull MaterialButton btnSelectSf1,
      @NonNull MaterialButton btnSelectSf2, @NonNull TextInputEditText depedGradeInput,
      @NonNull ProgressBar depedLoadingBar, @NonNull Spinner depedMonthSpinner,
      @NonNull TextInputEditText depedSectionInput,
      @NonNull MaterialButtonToggleGroup formTypeToggleGroup,
      @NonNull LinearLayout monthSelectorContainer) {
    this.rootView = rootView;
    this.btnGenerateDepedPdf = btnGenerateDepedPdf;
    this.btnSelectSf1 = btnSelectSf1;
    this.btnSelectSf2 = btnSelectSf2;
    this.depedGradeInput = depedGradeInput;
    this.depedLoadingBar = depedLoadingBar;
    this.depedMonthSpinner = depedMonthSpinner;
    this.depedSectionInput = depedSectionInput;
    this.formTypeToggleGroup = formTypeToggleGroup;
    this.monthSelectorContainer = monthSelectorContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDepedFormsSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDepedFormsSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout parameters for the root; attaching is
    // left to the step below, hence false here.
    View root = inflater.inflate(R.layout.layout_deped_forms_sheet, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDepedFormsSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw, with id
    // still holding the last id tried, which is the one whose view was not found.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so if btnSelectSf1 and
      // depedSectionInput were both absent, only btnSelectSf1 would be named.
      id = R.id.btnGenerateDepedPdf;
      MaterialButton btnGenerateDepedPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateDepedPdf == null) {
        break missingId;
      }

      id = R.id.btnSelectSf1;
      MaterialButton btnSelectSf1 = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectSf1 == null) {
        break missingId;
      }

      id = R.id.btnSelectSf2;
      MaterialButton btnSelectSf2 = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectSf2 == null) {
        break missingId;
      }

      id = R.id.depedGradeInput;
      TextInputEditText depedGradeInput = ViewBindings.findChildViewById(rootView, id);
      if (depedGradeInput == null) {
        break missingId;
      }

      id = R.id.depedLoadingBar;
      ProgressBar depedLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (depedLoadingBar == null) {
        break missingId;
      }

      id = R.id.depedMonthSpinner;
      Spinner depedMonthSpinner = ViewBindings.findChildViewById(rootView, id);
      if (depedMonthSpinner == null) {
        break missingId;
      }

      id = R.id.depedSectionInput;
      TextInputEditText depedSectionInput = ViewBindings.findChildViewById(rootView, id);
      if (depedSectionInput == null) {
        break missingId;
      }

      id = R.id.formTypeToggleGroup;
      MaterialButtonToggleGroup formTypeToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (formTypeToggleGroup == null) {
        break missingId;
      }

      id = R.id.monthSelectorContainer;
      LinearLayout monthSelectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (monthSelectorContainer == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; any other view type fails this cast with
      // ClassCastException, even after all lookups have passed.
      return new LayoutDepedFormsSheetBinding((LinearLayout) rootView, btnGenerateDepedPdf,
          btnSelectSf1, btnSelectSf2, depedGradeInput, depedLoadingBar, depedMonthSpinner,
          depedSectionInput, formTypeToggleGroup, monthSelectorContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, and
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
