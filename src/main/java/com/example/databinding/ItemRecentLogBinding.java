/*
 * Binds the card layout item_recent_log to seven typed child references. Among them is statusCard,
 * a second MaterialCardView nested inside the root card. Each inflate overload inflates the layout
 * and passes the result to bind. bind checks every id in a fixed order, builds the holder only if
 * all are found, and otherwise throws naming the first absent id. Instances are immutable and only
 * hold references to the views.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemRecentLogBinding implements ViewBinding {
  /**
   * The outer card. bind casts the given root to this type, so the layout's root tag must be a
   * MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView positionText;

  /**
   * A nested card that is separate from rootView. It is found by its own id and held as its own
   * reference.
   */
  @NonNull
  public final MaterialCardView statusCard;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeInText;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView timeOutText;

  private ItemRecentLogBinding(@NonNull MaterialCardView rootView, @NonNull TextView nameText,
      @NonNull TextView positionText, @NonNull MaterialCardView statusCard,
      @NonNull TextView statusText, @NonNull TextView timeInText,
      @NonNull LinearLayout timeLayout, @NonNull TextView timeOutText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.positionText = positionText;
    this.statusCard = statusCard;
    this.statusText = statusText;
    this.timeInText = timeInText;
    this.timeLayout = timeLayout;
    this.timeOutText = timeOutText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with a null parent and no attach, so the card gets no LayoutParams
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so that the inflater returns the card itself; the parent only supplies
    // LayoutParams. Attaching happens by hand below and requires a non-null parent when the flag
    // is true.
    View root = inflater.inflate(R.layout.item_recent_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentLogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A break from any failed lookup skips the constructor and lands on the error path below.
    // Lookups run in field order, so the first missing id is the one reported.
    missingId: {
      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.positionText;
      TextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      id = R.id.statusCard;
      MaterialCardView statusCard = ViewBindings.findChildViewById(rootView, id);
      if (statusCard == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.timeInText;
      TextView timeInText = ViewBindings.findChildViewById(rootView, id);
      if (timeInText == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.timeOutText;
      TextView timeOutText = ViewBindings.findChildViewById(rootView, id);
      if (timeOutText == null) {
        break missingId;
      }

      // Reached only once all seven lookups succeeded, which keeps every @NonNull field non-null.
      return new ItemRecentLogBinding((MaterialCardView) rootView, nameText, positionText,
          statusCard, statusText, timeInText, timeLayout, timeOutText);
    }
    // id still holds the failed lookup. For example, a missing timeOutText yields a message ending
    // in id/timeOutText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
