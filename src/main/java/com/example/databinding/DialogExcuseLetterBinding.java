/*
 * Holds typed references to the views of the excuse-letter dialog layout: a MaterialCardView root,
 * date and description inputs, a reason spinner, camera and gallery attachment buttons with a
 * status text, submit and cancel buttons, and a progress bar. An instance comes either from
 * inflate, which builds the tree from R.layout.dialog_excuse_letter and passes it to bind, or from
 * bind on an existing tree. bind finds each of the nine views, stops at the first one it cannot
 * find and throws NullPointerException with that view's resource name. As a result, each public
 * field of a returned instance is non-null, and being final it keeps pointing at the views found
 * during that call.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogExcuseLetterBinding implements ViewBinding {
  /**
   * Private root; outside code reaches it only through getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView attachmentStatusText;

  @NonNull
  public final MaterialButton cameraAttachmentButton;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputEditText dateInput;

  @NonNull
  public final TextInputEditText descriptionInput;

  @NonNull
  public final MaterialButton galleryAttachmentButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner reasonSpinner;

  @NonNull
  public final MaterialButton submitButton;

  /**
   * Private, so the only caller is bind, which passes views it has already checked against null.
   */
  private DialogExcuseLetterBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView attachmentStatusText, @NonNull MaterialButton cameraAttachmentButton,
      @NonNull MaterialButton cancelButton, @NonNull TextInputEditText dateInput,
      @NonNull TextInputEditText descriptionInput, @NonNull MaterialButton galleryAttachmentButton,
      @NonNull ProgressBar progressBar, @NonNull Spinner reasonSpinner,
      @NonNull MaterialButton submitButton) {
    this.rootView = rootView;
    this.attachmentStatusText = attachmentStatusText;
    this.cameraAttachmentButton = cameraAttachmentButton;
    this.cancelButton = cancelButton;
    this.dateInput = dateInput;
    this.descriptionInput = descriptionInput;
    this.galleryAttachmentButton = galleryAttachmentButton;
    this.progressBar = progressBar;
    this.reasonSpinner = reasonSpinner;
    this.submitButton = submitButton;
  }

  /**
   * Gives back the card view bind was called with, which is the whole dialog content to place in a
   * container.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Without a parent the inflater drops the root's layout params from the XML and the view is
   * returned detached.
   */
  @NonNull
  public static DialogExcuseLetterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExcuseLetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the call returns the card itself; when attachToParent is true,
    // the view is attached on the next lines instead, and bind gets the card rather than the
    // parent.
    View root = inflater.inflate(R.layout.dialog_excuse_letter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExcuseLetterBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookups run in alphabetical order of field name; if, say, both dateInput and submitButton
    // are absent, the loop stops at dateInput and only that view is named.
    missingId: {
      id = R.id.attachmentStatusText;
      TextView attachmentStatusText = ViewBindings.findChildViewById(rootView, id);
      if (attachmentStatusText == null) {
        break missingId;
      }

      id = R.id.cameraAttachmentButton;
      MaterialButton cameraAttachmentButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraAttachmentButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dateInput;
      TextInputEditText dateInput = ViewBindings.findChildViewById(rootView, id);
      if (dateInput == null) {
        break missingId;
      }

      id = R.id.descriptionInput;
      TextInputEditText descriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (descriptionInput == null) {
        break missingId;
      }

      id = R.id.galleryAttachmentButton;
      MaterialButton galleryAttachmentButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryAttachmentButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reasonSpinner;
      Spinner reasonSpinner = ViewBindings.findChildViewById(rootView, id);
      if (reasonSpinner == null) {
        break missingId;
      }

      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned views; the cast throws ClassCastException if
      // the root is not a MaterialCardView.
      return new DialogExcuseLetterBinding((MaterialCardView) rootView, attachmentStatusText,
          cameraAttachmentButton, cancelButton, dateInput, descriptionInput, galleryAttachmentButton,
          progressBar, reasonSpinner, submitButton);
    }
    // getResourceName turns the id left in id into a name such as package:id/reasonSpinner, which
    // makes the failure message point to one layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
