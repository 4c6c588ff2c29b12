/*
 * Binds the item_calendar_day layout, whose MaterialCardView root also serves as the day card,
 * plus two text views found by id. Both inflate overloads finish in bind. bind throws on the first
 * missing text view.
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
import com.google.android.material.card.MaterialCardView;

public final class ItemCalendarDayBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final MaterialCardView dayCard;

  @NonNull
  public final TextView dayNumberText;

  @NonNull
  public final TextView dayStatusIndicator;

  private ItemCalendarDayBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView dayCard, @NonNull TextView dayNumberText,
      @NonNull TextView dayStatusIndicator) {
    this.rootView = rootView;
    this.dayCard = dayCard;
    this.dayNumberText = dayNumberText;
    this.dayStatusIndicator = dayStatusIndicator;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is given to the inflater so the card itself is returned. Attaching, when asked for, is
    // done manually.
    View root = inflater.inflate(R.layout.item_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarDayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is needed, because the root is the day card. As a result, id gets its first
      // value only in the next step. That is fine, since no break comes before it.
      MaterialCardView dayCard = (MaterialCardView) rootView;

      id = R.id.dayNumberText;
      TextView dayNumberText = ViewBindings.findChildViewById(rootView, id);
      if (dayNumberText == null) {
        break missingId;
      }

      id = R.id.dayStatusIndicator;
      TextView dayStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dayStatusIndicator == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as dayCard. Both fields therefore
      // point to one card.
      return new ItemCalendarDayBinding((MaterialCardView) rootView, dayCard, dayNumberText,
          dayStatusIndicator);
    }
    // Example: if dayNumberText exists but dayStatusIndicator does not, id holds
    // R.id.dayStatusIndicator, and that name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
