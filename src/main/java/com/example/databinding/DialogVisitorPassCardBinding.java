/*
 * Binds the dialog_visitor_pass_card layout, rooted at a LinearLayout, to fifteen typed views:
 * three MaterialButtons, an ImageView, a LinearLayout row and ten TextViews. Either inflate
 * overload inflates the layout and calls bind. bind checks the fifteen ids in declaration order
 * and throws a NullPointerException naming the first absent one. Only a complete set produces a
 * binding, so callers can use every field without null checks, and all references stay tied to the
 * one inflated tree.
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

public final class DialogVisitorPassCardBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a LinearLayout, so callers reach the whole card through
   * that method rather than a field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCardDone;

  @NonNull
  public final MaterialButton btnCardShare;

  @NonNull
  public final MaterialButton btnCardThermalPrint;

  /**
   * A plain ImageView; the binding only holds the reference, and whatever image it shows is set by
   * the caller.
   */
  @NonNull
  public final ImageView imagePassQrCode;

  /**
   * Bound as its own LinearLayout reference apart from textCardLinkedStudent, so the row as a
   * whole can be changed, such as its visibility, without touching that text.
   */
  @NonNull
  public final LinearLayout rowCardLinkedStudent;

  @NonNull
  public final TextView textCardCategory;

  @NonNull
  public final TextView textCardDestination;

  @NonNull
  public final TextView textCardLinkedStudent;

  @NonNull
  public final TextView textCardPassNumber;

  @NonNull
  public final TextView textCardPurpose;

  @NonNull
  public final TextView textCardQrPayload;

  @NonNull
  public final TextView textCardSchoolName;

  @NonNull
  public final TextView textCardStatusPill;

  @NonNull
  public final TextView textCardTimeIn;

  @NonNull
  public final TextView textCardVisitorName;

  private DialogVisitorPassCardBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCardDone, @NonNull MaterialButton btnCardShare,
      @NonNull MaterialButton btnCardThermalPrint, @NonNull ImageView imagePassQrCode,
      @NonNull LinearLayout rowCardLinkedStudent, @NonNull TextView textCardCategory,
      @NonNull TextView textCardDestination, @NonNull TextView textCardLinkedStudent,
      @NonNull TextView textCardPassNumber, @NonNull TextView textCardPurpose,
      @NonNull TextView textCardQrPayload, @NonNull TextView textCardSchoolName,
      @NonNull TextView textCardStatusPill, @NonNull TextView textCardTimeIn,
      @NonNull TextView textCardVisitorName) {
    this.rootView = rootView;
    this.btnCardDone = btnCardDone;
    this.btnCardShare = btnCardShare;
    this.btnCardThermalPrint = btnCardThermalPrint;
    this.imagePassQrCode = imagePassQrCode;
    this.rowCardLinkedStudent = rowCardLinkedStudent;
    this.textCardCategory = textCardCategory;
    this.textCardDestination = textCardDestination;
    this.textCardLinkedStudent = textCardLinkedStudent;
    this.textCardPassNumber = textCardPassNumber;
    this.textCardPurpose = textCardPurpose;
    this.textCardQrPayload = textCardQrPayload;
    this.textCardSchoolName = textCardSchoolName;
    this.textCardStatusPill = textCardStatusPill;
    this.textCardTimeIn = textCardTimeIn;
    this.textCardVisitorName = textCardVisitorName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVisitorPassCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVisitorPassCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching by addView afterwards keeps root as
    // the layout root, which bind requires, and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_visitor_pass_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVisitorPassCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // With fifteen lookups, id must be reassigned before each one. If, say, btnCardShare and
    // textCardPurpose are both absent, the break happens at btnCardShare and only that name
    // reaches the message.
    missingId: {
      id = R.id.btnCardDone;
      MaterialButton btnCardDone = ViewBindings.findChildViewById(rootView, id);
      if (btnCardDone == null) {
        break missingId;
      }

      id = R.id.btnCardShare;
      MaterialButton btnCardShare = ViewBindings.findChildViewById(rootView, id);
      if (btnCardShare == null) {
        break missingId;
      }

      id = R.id.btnCardThermalPrint;
      MaterialButton btnCardThermalPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnCardThermalPrint == null) {
        break missingId;
      }

      id = R.id.imagePassQrCode;
      ImageView imagePassQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imagePassQrCode == null) {
        break missingId;
      }

      id = R.id.rowCardLinkedStudent;
      LinearLayout rowCardLinkedStudent = ViewBindings.findChildViewById(rootView, id);
      if (rowCardLinkedStudent == null) {
        break missingId;
      }

      id = R.id.textCardCategory;
      TextView textCardCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCardCategory == null) {
        break missingId;
      }

      id = R.id.textCardDestination;
      TextView textCardDestination = ViewBindings.findChildViewById(rootView, id);
      if (textCardDestination == null) {
        break missingId;
      }

      id = R.id.textCardLinkedStudent;
      TextView textCardLinkedStudent = ViewBindings.findChildViewById(rootView, id);
      if (textCardLinkedStudent == null) {
        break missingId;
      }

      id = R.id.textCardPassNumber;
      TextView textCardPassNumber = ViewBindings.findChildViewById(rootView, id);
      if (textCardPassNumber == null) {
        break missingId;
      }

      id = R.id.textCardPurpose;
      TextView textCardPurpose = ViewBindings.findChildViewById(rootView, id);
      if (textCardPurpose == null) {
        break missingId;
      }

      id = R.id.textCardQrPayload;
      TextView textCardQrPayload = ViewBindings.findChildViewById(rootView, id);
      if (textCardQrPayload == null) {
        break missingId;
      }

      id = R.id.textCardSchoolName;
      TextView textCardSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (textCardSchoolName == null) {
        break missingId;
      }

      id = R.id.textCardStatusPill;
      TextView textCardStatusPill = ViewBindings.findChildViewById(rootView, id);
      if (textCardStatusPill == null) {
        break missingId;
      }

      id = R.id.textCardTimeIn;
      TextView textCardTimeIn = ViewBindings.findChildViewById(rootView, id);
      if (textCardTimeIn == null) {
        break missingId;
      }

      id = R.id.textCardVisitorName;
      TextView textCardVisitorName = ViewBindings.findChildViewById(rootView, id);
      if (textCardVisitorName == null) {
        break missingId;
      }

      // Reached only after all fifteen views are found; the cast needs the layout root to be a
      // LinearLayout, else ClassCastException.
      return new DialogVisitorPassCardBinding((LinearLayout) rootView, btnCardDone, btnCardShare,
          btnCardThermalPrint, imagePassQrCode, rowCardLinkedStudent, textCardCategory,
          textCardDestination, textCardLinkedStudent, textCardPassNumber, textCardPurpose,
          textCardQrPayload, textCardSchoolName, textCardStatusPill, textCardTimeIn,
          textCardVisitorName);
    }
    // Runs only after a break; the resource name, e.g. package:id/textCardTimeIn, identifies which
    // required view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
