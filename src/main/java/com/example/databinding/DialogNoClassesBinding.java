/*
 * Binds the dialog_no_classes layout, rooted at a MaterialCardView, to four typed fields: two
 * buttons, a message TextView and an AutoCompleteTextView. inflate builds the tree and delegates
 * to bind. bind checks the four ids in declaration order and throws on the first absent one, so a
 * returned binding has every field set.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class DialogNoClassesBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView dialogMessageText;

  /**
   * Typed as AutoCompleteTextView so callers can set an adapter or read its text without a cast; a
   * view with this id of another type would throw ClassCastException in bind.
   */
  @NonNull
  public final AutoCompleteTextView reasonAutoComplete;

  @NonNull
  public final MaterialButton sendBroadcastButton;

  private DialogNoClassesBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextView dialogMessageText,
      @NonNull AutoCompleteTextView reasonAutoComplete,
      @NonNull MaterialButton sendBroadcastButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.dialogMessageText = dialogMessageText;
    this.reasonAutoComplete = reasonAutoComplete;
    this.sendBroadcastButton = sendBroadcastButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoClassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it supply layout parameters while the attach itself is
    // done by addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_no_classes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoClassesBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is reassigned before every lookup so that, after a break, it names the view that was not
    // found. For example, a missing reasonAutoComplete leaves id equal to R.id.reasonAutoComplete,
    // which the throw turns into its resource name.
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dialogMessageText;
      TextView dialogMessageText = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessageText == null) {
        break missingId;
      }

      id = R.id.reasonAutoComplete;
      AutoCompleteTextView reasonAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (reasonAutoComplete == null) {
        break missingId;
      }

      id = R.id.sendBroadcastButton;
      MaterialButton sendBroadcastButton = ViewBindings.findChildViewById(rootView, id);
      if (sendBroadcastButton == null) {
        break missingId;
      }

      return new DialogNoClassesBinding((MaterialCardView) rootView, cancelButton,
          dialogMessageText, reasonAutoComplete, sendBroadcastButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
