/*
 * Holds typed references to the views of the forgot-password dialog layout: a LinearLayout root, a
 * school spinner, an identifier input and its TextInputLayout, a reset button and a progress bar.
 * inflate builds the tree from R.layout.dialog_forgot_password and passes it to bind; bind can
 * also be called directly on an existing tree. bind checks each of the five views and throws
 * NullPointerException naming the first absent one, so each public field of a returned instance is
 * non-null.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText identifierEditText;

  @NonNull
  public final TextInputLayout identifierInputLayout;

  @NonNull
  public final MaterialButton resetButton;

  @NonNull
  public final ProgressBar resetProgressBar;

  @NonNull
  public final Spinner schoolSpinner;

  /**
   * Private constructor; bind is its only caller and passes only views it has null-checked.
   */
  private DialogForgotPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText identifierEditText,
      @NonNull TextInputLayout identifierInputLayout, @NonNull MaterialButton resetButton,
      @NonNull ProgressBar resetProgressBar, @NonNull Spinner schoolSpinner) {
    this.rootView = rootView;
    this.identifierEditText = identifierEditText;
    this.identifierInputLayout = identifierInputLayout;
    this.resetButton = resetButton;
    this.resetProgressBar = resetProgressBar;
    this.schoolSpinner = schoolSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout params are not applied and the view comes back detached.
   */
  @NonNull
  public static DialogForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the call returns this layout's root, not the parent; attaching
    // is done by hand below when requested.
    View root = inflater.inflate(R.layout.dialog_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForgotPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Checks run in alphabetical order of field name, so with identifierEditText and schoolSpinner
    // both absent, the message names identifierEditText.
    missingId: {
      id = R.id.identifierEditText;
      TextInputEditText identifierEditText = ViewBindings.findChildViewById(rootView, id);
      if (identifierEditText == null) {
        break missingId;
      }

      id = R.id.identifierInputLayout;
      TextInputLayout identifierInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (identifierInputLayout == null) {
        break missingId;
      }

      id = R.id.resetButton;
      MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.resetProgressBar;
      ProgressBar resetProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (resetProgressBar == null) {
        break missingId;
      }

      id = R.id.schoolSpinner;
      Spinner schoolSpinner = ViewBindings.findChildViewById(rootView, id);
      if (schoolSpinner == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new DialogForgotPasswordBinding((LinearLayout) rootView, identifierEditText,
          identifierInputLayout, resetButton, resetProgressBar, schoolSpinner);
    }
    // Converts the id of the first absent view into a name such as package:id/schoolSpinner for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
