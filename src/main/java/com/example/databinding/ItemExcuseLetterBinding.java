/*
 * Turns the item_excuse_letter layout into an object holding its MaterialCardView root and ten
 * children found by id: three buttons and seven text views. The inflate overloads inflate the
 * layout and call bind, while bind also accepts a view inflated elsewhere. bind checks each id in
 * order and throws on the first one that is missing. No binding is ever returned with a null view.
 * Listeners and text are not set here; this class only provides the references.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemExcuseLetterBinding implements ViewBinding {
  /**
   * Top-level card, reached through getRoot. The buttons and text views below all sit under it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView absenceDateText;

  @NonNull
  public final MaterialButton approveButton;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView reasonCategoryText;

  @NonNull
  public final MaterialButton rejectButton;

  @NonNull
  public final TextView statusBadge;

  @NonNull
  public final TextView studentLrnSectionText;

  @NonNull
  public final TextView studentNameText;

  @NonNull
  public final TextView submittedByText;

  @NonNull
  public final MaterialButton viewAttachmentButton;

  /**
   * Only bind calls this, with all ten children already checked, so every public field is non-null
   * from construction on.
   */
  private ItemExcuseLetterBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView absenceDateText, @NonNull MaterialButton approveButton,
      @NonNull TextView descriptionText, @NonNull TextView reasonCategoryText,
      @NonNull MaterialButton rejectButton, @NonNull TextView statusBadge,
      @NonNull TextView studentLrnSectionText, @NonNull TextView studentNameText,
      @NonNull TextView submittedByText, @NonNull MaterialButton viewAttachmentButton) {
    this.rootView = rootView;
    this.absenceDateText = absenceDateText;
    this.approveButton = approveButton;
    this.descriptionText = descriptionText;
    this.reasonCategoryText = reasonCategoryText;
    this.rejectButton = rejectButton;
    this.statusBadge = statusBadge;
    this.studentLrnSectionText = studentLrnSectionText;
    this.studentNameText = studentNameText;
    this.submittedByText = submittedByText;
    this.viewAttachmentButton = viewAttachmentButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExcuseLetterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The caller then has to add the root and supply layout params
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExcuseLetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when attaching is requested. That way it returns the card, not
    // the parent, and bind can work on the card.
    View root = inflater.inflate(R.layout.item_excuse_letter, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent here would not work, so callers must
      // supply one.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExcuseLetterBinding bind(@NonNull View rootView) {
    // Updated before each lookup. When a lookup fails, this is the id that gets reported.
    int id;
    // Every break from this block skips the return and lands on the error path, so a missing view
    // cannot produce a binding.
    missingId: {
      id = R.id.absenceDateText;
      TextView absenceDateText = ViewBindings.findChildViewById(rootView, id);
      if (absenceDateText == null) {
        break missingId;
      }

      id = R.id.approveButton;
      // Buttons are found the same way as the text views. The view with this id must be a
      // MaterialButton, otherwise the assignment throws ClassCastException.
      MaterialButton approveButton = ViewBindings.findChildViewById(rootView, id);
      if (approveButton == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.reasonCategoryText;
      TextView reasonCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (reasonCategoryText == null) {
        break missingId;
      }

      id = R.id.rejectButton;
      MaterialButton rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.statusBadge;
      TextView statusBadge = ViewBindings.findChildViewById(rootView, id);
      if (statusBadge == null) {
        break missingId;
      }

      id = R.id.studentLrnSectionText;
      TextView studentLrnSectionText = ViewBindings.findChildViewById(rootView, id);
      if (studentLrnSectionText == null) {
        break missingId;
      }

      id = R.id.studentNameText;
      TextView studentNameText = ViewBindings.findChildViewById(rootView, id);
      if (studentNameText == null) {
        break missingId;
      }

      id = R.id.submittedByText;
      TextView submittedByText = ViewBindings.findChildViewById(rootView, id);
      if (submittedByText == null) {
        break missingId;
      }

      id = R.id.viewAttachmentButton;
      // Last lookup. If it succeeds, all ten children have been found.
      MaterialButton viewAttachmentButton = ViewBindings.findChildViewById(rootView, id);
      if (viewAttachmentButton == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a MaterialCardView throws
      // ClassCastException, not the missing-view error.
      return new ItemExcuseLetterBinding((MaterialCardView) rootView, absenceDateText,
          approveButton, descriptionText, reasonCategoryText, rejectButton, statusBadge,
          studentLrnSectionText, studentNameText, submittedByText, viewAttachmentButton);
    }
    // Example: with the first four views present and rejectButton absent, id holds
    // R.id.rejectButton, and getResourceName gives its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, even if several are absent, because the lookup
    // stops at the first break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
