/*
 * Inflates or binds the item_attendance layout and keeps typed references to its MaterialCardView
 * root and seven children: five text views, a nested card and a LinearLayout. Both inflate
 * overloads lead into bind. bind resolves the children by id one after another and throws on the
 * first one that is missing. A finished binding therefore never holds a null view.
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

public final class ItemAttendanceBinding implements ViewBinding {
  /**
   * Top-level card, returned by getRoot. It is separate from statusCard, which is a child inside
   * it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView shiftLoggedText;

  /**
   * A second card nested in the root and found by id. Code that styles the status should target
   * this one, not getRoot.
   */
  @NonNull
  public final MaterialCardView statusCard;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeInText;

  /**
   * Typed as LinearLayout, so the view with this id in the layout must be a LinearLayout or a
   * subclass. Any other type fails with ClassCastException during bind.
   */
  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView timeOutText;

  private ItemAttendanceBinding(@NonNull MaterialCardView rootView, @NonNull TextView dateText,
      @NonNull TextView shiftLoggedText, @NonNull MaterialCardView statusCard,
      @NonNull TextView statusText, @NonNull TextView timeInText,
      @NonNull LinearLayout timeLayout, @NonNull TextView timeOutText) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.shiftLoggedText = shiftLoggedText;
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
  public static ItemAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving attaching and layout params to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the card itself is returned and bound. When
    // attachToParent is true, the card is then added by hand below.
    View root = inflater.inflate(R.layout.item_attendance, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true cannot be attached; callers must pass a
      // parent whenever they ask for attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttendanceBinding bind(@NonNull View rootView) {
    // After any break, this holds the id whose lookup just failed, and that id is what the error
    // message reports.
    int id;
    missingId: {
      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.shiftLoggedText;
      TextView shiftLoggedText = ViewBindings.findChildViewById(rootView, id);
      if (shiftLoggedText == null) {
        break missingId;
      }

      id = R.id.statusCard;
      // Same null check as for the text views. A layout without statusCard cannot be bound even
      // though the root itself is a card.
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

      // The root is cast, not looked up, so a root of any other type ends in ClassCastException
      // instead of the missing-view error.
      return new ItemAttendanceBinding((MaterialCardView) rootView, dateText, shiftLoggedText,
          statusCard, statusText, timeInText, timeLayout, timeOutText);
    }
    // Example: with dateText present but shiftLoggedText absent, id equals R.id.shiftLoggedText
    // here, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
