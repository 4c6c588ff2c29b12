/*
 * Inflates or wraps the dialog_advisory_alert layout, whose root is a MaterialCardView, and
 * exposes its acknowledge button and message text as final fields. Both inflate forms pass the
 * tree to bind, which builds the binding only when both children are found and otherwise throws
 * with the name of the missing id.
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

public final class DialogAdvisoryAlertBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton acknowledgeButton;

  @NonNull
  public final TextView advisoryMessageText;

  private DialogAdvisoryAlertBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton acknowledgeButton, @NonNull TextView advisoryMessageText) {
    this.rootView = rootView;
    this.acknowledgeButton = acknowledgeButton;
    this.advisoryMessageText = advisoryMessageText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdvisoryAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since the root is added with addView
   * after inflating with attach off.
   */
  @NonNull
  public static DialogAdvisoryAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_advisory_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdvisoryAlertBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    // If acknowledgeButton is missing, id still holds its id at the break, so the message names it
    // and advisoryMessageText is never looked up.
    missingId: {
      id = R.id.acknowledgeButton;
      MaterialButton acknowledgeButton = ViewBindings.findChildViewById(rootView, id);
      if (acknowledgeButton == null) {
        break missingId;
      }

      id = R.id.advisoryMessageText;
      TextView advisoryMessageText = ViewBindings.findChildViewById(rootView, id);
      if (advisoryMessageText == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only after both lookups pass; a root of another class
      // fails here with ClassCastException.
      return new DialogAdvisoryAlertBinding((MaterialCardView) rootView, acknowledgeButton,
          advisoryMessageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
