/*
 * Inflates or wraps the bottom_sheet_restriction layout, a LinearLayout root holding a close
 * button, an icon and title and message texts, and exposes those views as final fields. Both
 * inflate forms lead to bind, which finds each child by id and builds the binding only when all
 * four are present; otherwise it throws with the name of the missing id.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.button.MaterialButton;

public final class BottomSheetRestrictionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton closeRestrictionButton;

  @NonNull
  public final ImageView restrictionIcon;

  @NonNull
  public final TextView restrictionMessageText;

  @NonNull
  public final TextView restrictionTitleText;

  /**
   * Only bind calls this; the two TextView parameters are adjacent, so their order must match the
   * call in bind or the title and message fields would swap.
   */
  private BottomSheetRestrictionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton closeRestrictionButton, @NonNull ImageView restrictionIcon,
      @NonNull TextView restrictionMessageText, @NonNull TextView restrictionTitleText) {
    this.rootView = rootView;
    this.closeRestrictionButton = closeRestrictionButton;
    this.restrictionIcon = restrictionIcon;
    this.restrictionMessageText = restrictionMessageText;
    this.restrictionTitleText = restrictionTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetRestrictionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done with addView after inflating with attach off, so parent must be non-null
   * whenever attachToParent is true; layout params still come from parent when one is given.
   */
  @NonNull
  public static BottomSheetRestrictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_restriction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetRestrictionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    // id is assigned before each lookup, so a break leaves it holding the id that failed; for
    // example, if only restrictionIcon is absent, the first lookup passes and the message names
    // restrictionIcon.
    missingId: {
      id = R.id.closeRestrictionButton;
      MaterialButton closeRestrictionButton = ViewBindings.findChildViewById(rootView, id);
      if (closeRestrictionButton == null) {
        break missingId;
      }

      id = R.id.restrictionIcon;
      ImageView restrictionIcon = ViewBindings.findChildViewById(rootView, id);
      if (restrictionIcon == null) {
        break missingId;
      }

      id = R.id.restrictionMessageText;
      TextView restrictionMessageText = ViewBindings.findChildViewById(rootView, id);
      if (restrictionMessageText == null) {
        break missingId;
      }

      id = R.id.restrictionTitleText;
      TextView restrictionTitleText = ViewBindings.findChildViewById(rootView, id);
      if (restrictionTitleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups pass, so a root of another class
      // throws ClassCastException here instead of the missing-view error.
      return new BottomSheetRestrictionBinding((LinearLayout) rootView, closeRestrictionButton,
          restrictionIcon, restrictionMessageText, restrictionTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
