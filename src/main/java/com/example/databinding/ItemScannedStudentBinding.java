/*
 * Wraps the card layout item_scanned_student and its five text views in an immutable holder of
 * typed references. Both inflate overloads end in bind, which looks up each id in field order.
 * bind returns a holder only when all five views are found, and otherwise throws naming the first
 * id it could not find.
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

public final class ItemScannedStudentBinding implements ViewBinding {
  /**
   * The root card. bind casts the view it receives to this type, so another root class fails with
   * ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView textScanDetails;

  @NonNull
  public final TextView textStudentAvatar;

  @NonNull
  public final TextView textStudentLrn;

  @NonNull
  public final TextView textStudentName;

  @NonNull
  public final TextView textSyncStatus;

  /**
   * Private, so bind, which calls it only with non-null views, is the one entry point.
   */
  private ItemScannedStudentBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView textScanDetails, @NonNull TextView textStudentAvatar,
      @NonNull TextView textStudentLrn, @NonNull TextView textStudentName,
      @NonNull TextView textSyncStatus) {
    this.rootView = rootView;
    this.textScanDetails = textScanDetails;
    this.textStudentAvatar = textStudentAvatar;
    this.textStudentLrn = textStudentLrn;
    this.textStudentName = textStudentName;
    this.textSyncStatus = textSyncStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScannedStudentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams are derived for the card.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScannedStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so that the inflater returns the card rather than the parent. The card is
    // attached below, which needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.item_scanned_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScannedStudentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block past the constructor. With five checks in a row,
    // the first missing id wins.
    missingId: {
      id = R.id.textScanDetails;
      TextView textScanDetails = ViewBindings.findChildViewById(rootView, id);
      if (textScanDetails == null) {
        break missingId;
      }

      id = R.id.textStudentAvatar;
      TextView textStudentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (textStudentAvatar == null) {
        break missingId;
      }

      id = R.id.textStudentLrn;
      TextView textStudentLrn = ViewBindings.findChildViewById(rootView, id);
      if (textStudentLrn == null) {
        break missingId;
      }

      id = R.id.textStudentName;
      TextView textStudentName = ViewBindings.findChildViewById(rootView, id);
      if (textStudentName == null) {
        break missingId;
      }

      id = R.id.textSyncStatus;
      TextView textSyncStatus = ViewBindings.findChildViewById(rootView, id);
      if (textSyncStatus == null) {
        break missingId;
      }

      // Only reached after all five lookups returned a view.
      return new ItemScannedStudentBinding((MaterialCardView) rootView, textScanDetails,
          textStudentAvatar, textStudentLrn, textStudentName, textSyncStatus);
    }
    // id holds the id that failed. For example, a missing sync-status view gives a message ending
    // in id/textSyncStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
