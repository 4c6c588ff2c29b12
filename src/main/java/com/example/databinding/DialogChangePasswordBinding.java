/*
 * Holds typed references to the views of the change-password dialog layout: a LinearLayout root,
 * three TextInputLayout and TextInputEditText pairs for the current, new and confirmed password, a
 * confirm button and a progress bar. Callers get an instance from inflate, which builds the tree
 * from R.layout.dialog_change_password and hands it to bind, or from bind on a tree that already
 * exists. bind looks up each view once and throws NullPointerException naming the first absent
 * one, so every public field of a returned instance is non-null. The fields are final and are not
 * refreshed if the tree is rebuilt later.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogChangePasswordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which is the method the ViewBinding interface
   * requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar changeProgressBar;

  @NonNull
  public final MaterialButton confirmChangeButton;

  @NonNull
  public final TextInputEditText confirmPasswordEditText;

  @NonNull
  public final TextInputLayout confirmPasswordLayout;

  @NonNull
  public final TextInputEditText currentPasswordEditText;

  @NonNull
  public final TextInputLayout currentPasswordLayout;

  @NonNull
  public final TextInputEditText newPasswordEditText;

  @NonNull
  public final TextInputLayout newPasswordLayout;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check
   * there.
   */
  private DialogChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar changeProgressBar, @NonNull MaterialButton confirmChangeButton,
      @NonNull TextInputEditText confirmPasswordEditText,
      @NonNull TextInputLayout confirmPasswordLayout,
      @NonNull TextInputEditText currentPasswordEditText,
      @NonNull TextInputLayout currentPasswordLayout,
      @NonNull TextInputEditText newPasswordEditText, @NonNull TextInputLayout newPasswordLayout) {
    this.rootView = rootView;
    this.changeProgressBar = changeProgressBar;
    this.confirmChangeButton = confirmChangeButton;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.currentPasswordEditText = currentPasswordEditText;
    this.currentPasswordLayout = currentPasswordLayout;
    this.newPasswordEditText = newPasswordEditText;
    this.newPasswordLayout = newPasswordLayout;
  }

  /**
   * Returns the same LinearLayout that bind received, so adding it to a container shows the whole
   * dialog layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so a non-null parent only supplies
    // layout params and the inflater returns the inflated root rather than the parent; the view is
    // then added by hand and bind receives the root.
    View root = inflater.inflate(R.layout.dialog_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Views are checked in alphabetical order of their names, so when several are absent only the
    // first is reported; with both the button and the progress bar gone, the message names
    // changeProgressBar.
    missingId: {
      id = R.id.changeProgressBar;
      ProgressBar changeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (changeProgressBar == null) {
        break missingId;
      }

      id = R.id.confirmChangeButton;
      MaterialButton confirmChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmChangeButton == null) {
        break missingId;
      }

      id = R.id.confirmPasswordEditText;
      TextInputEditText confirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.confirmPasswordLayout;
      TextInputLayout confirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLayout == null) {
        break missingId;
      }

      id = R.id.currentPasswordEditText;
      TextInputEditText currentPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordEditText == null) {
        break missingId;
      }

      id = R.id.currentPasswordLayout;
      TextInputLayout currentPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordLayout == null) {
        break missingId;
      }

      id = R.id.newPasswordEditText;
      TextInputEditText newPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEditText == null) {
        break missingId;
      }

      id = R.id.newPasswordLayout;
      TextInputLayout newPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new DialogChangePasswordBinding((LinearLayout) rootView, changeProgressBar,
          confirmChangeButton, confirmPasswordEditText, confirmPasswordLayout,
          currentPasswordEditText, currentPasswordLayout, newPasswordEditText, newPasswordLayout);
    }
    // Turns the numeric id into its resource name, such as package:id/confirmChangeButton, so the
    // exception message says which view is absent instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
