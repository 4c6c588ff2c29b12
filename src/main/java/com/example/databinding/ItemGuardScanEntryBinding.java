/*
 * Holds typed references to the card layout item_guard_scan_entry and to its five child views: one
 * image and four text views. Both inflate overloads end in bind, which looks up each child by id
 * in a fixed order. It builds the holder only when every lookup succeeds, and otherwise throws
 * with the name of the first id it could not find. All fields are final, so a holder never changes
 * after bind returns it, and getRoot hands back the card itself.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemGuardScanEntryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageGuardStudentPhoto;

  @NonNull
  public final TextView textGuardScanTime;

  @NonNull
  public final TextView textGuardStatusBadge;

  @NonNull
  public final TextView textGuardStudentLrn;

  @NonNull
  public final TextView textGuardStudentName;

  private ItemGuardScanEntryBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imageGuardStudentPhoto, @NonNull TextView textGuardScanTime,
      @NonNull TextView textGuardStatusBadge, @NonNull TextView textGuardStudentLrn,
      @NonNull TextView textGuardStudentName) {
    this.rootView = rootView;
    this.imageGuardStudentPhoto = imageGuardStudentPhoto;
    this.textGuardScanTime = textGuardScanTime;
    this.textGuardStatusBadge = textGuardStatusBadge;
    this.textGuardStudentLrn = textGuardStudentLrn;
    this.textGuardStudentName = textGuardStudentName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuardScanEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so layout attributes
    // set on the card's root tag are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuardScanEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is false so that the inflater returns the card rather than the
    // parent, while a non-null parent still supplies LayoutParams. The card is attached by hand
    // below, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_guard_scan_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuardScanEntryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imageGuardStudentPhoto;
      ImageView imageGuardStudentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageGuardStudentPhoto == null) {
        break missingId;
      }

      id = R.id.textGuardScanTime;
      TextView textGuardScanTime = ViewBindings.findChildViewById(rootView, id);
      if (textGuardScanTime == null) {
        break missingId;
      }

      id = R.id.textGuardStatusBadge;
      TextView textGuardStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (textGuardStatusBadge == null) {
        break missingId;
      }

      id = R.id.textGuardStudentLrn;
      TextView textGuardStudentLrn = ViewBindings.findChildViewById(rootView, id);
      if (textGuardStudentLrn == null) {
        break missingId;
      }

      id = R.id.textGuardStudentName;
      TextView textGuardStudentName = ViewBindings.findChildViewById(rootView, id);
      if (textGuardStudentName == null) {
        break missingId;
      }

      // Reached only after all five lookups returned a view, which is what backs the @NonNull on
      // every field.
      return new ItemGuardScanEntryBinding((MaterialCardView) rootView, imageGuardStudentPhoto,
          textGuardScanTime, textGuardStatusBadge, textGuardStudentLrn, textGuardStudentName);
    }
    // Reached only through a break, so id names the first view not found. For example, a missing
    // scan-time view gives a message ending in id/textGuardScanTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
