/*
 * Turns the item_active_visitor layout into an object holding its MaterialCardView root and nine
 * typed child views: two buttons and seven text views. Both inflate overloads end in bind, and
 * callers can also pass an already inflated view straight to bind. bind looks up each child by id
 * in a fixed order and stops at the first one it cannot find. An instance therefore exists only
 * when every reference is non-null.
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

public final class ItemActiveVisitorBinding implements ViewBinding {
  /**
   * Root card of the layout. It stays private and is reached only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnItemReprint;

  @NonNull
  public final MaterialButton btnItemTimeOut;

  @NonNull
  public final TextView textItemCategory;

  @NonNull
  public final TextView textItemDetails;

  @NonNull
  public final TextView textItemDurationBadge;

  @NonNull
  public final TextView textItemLinkedStudent;

  @NonNull
  public final TextView textItemPassNumber;

  @NonNull
  public final TextView textItemTimeIn;

  @NonNull
  public final TextView textItemVisitorName;

  /**
   * Only bind calls this constructor, and only after it has checked every argument for null. The
   * public fields can therefore be final and non-null for as long as the binding lives.
   */
  private ItemActiveVisitorBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnItemReprint, @NonNull MaterialButton btnItemTimeOut,
      @NonNull TextView textItemCategory, @NonNull TextView textItemDetails,
      @NonNull TextView textItemDurationBadge, @NonNull TextView textItemLinkedStudent,
      @NonNull TextView textItemPassNumber, @NonNull TextView textItemTimeIn,
      @NonNull TextView textItemVisitorName) {
    this.rootView = rootView;
    this.btnItemReprint = btnItemReprint;
    this.btnItemTimeOut = btnItemTimeOut;
    this.textItemCategory = textItemCategory;
    this.textItemDetails = textItemDetails;
    this.textItemDurationBadge = textItemDurationBadge;
    this.textItemLinkedStudent = textItemLinkedStudent;
    this.textItemPassNumber = textItemPassNumber;
    this.textItemTimeIn = textItemTimeIn;
    this.textItemVisitorName = textItemVisitorName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActiveVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching. The root gets no layout params from
    // a parent until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActiveVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so the parent only supplies layout params. With true,
    // the inflater would return the parent instead of the card, and bind would be handed the wrong
    // view.
    View root = inflater.inflate(R.layout.item_active_visitor, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActiveVisitorBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block into the error path below. The label
    // shares its name with the String declared after the block, which Java allows because labels
    // have their own namespace.
    missingId: {
      id = R.id.btnItemReprint;
      // Searches the root's descendants for this id. A null result means the view is absent, and
      // binding cannot go on.
      MaterialButton btnItemReprint = ViewBindings.findChildViewById(rootView, id);
      if (btnItemReprint == null) {
        break missingId;
      }

      id = R.id.btnItemTimeOut;
      MaterialButton btnItemTimeOut = ViewBindings.findChildViewById(rootView, id);
      if (btnItemTimeOut == null) {
        break missingId;
      }

      id = R.id.textItemCategory;
      TextView textItemCategory = ViewBindings.findChildViewById(rootView, id);
      if (textItemCategory == null) {
        break missingId;
      }

      id = R.id.textItemDetails;
      TextView textItemDetails = ViewBindings.findChildViewById(rootView, id);
      if (textItemDetails == null) {
        break missingId;
      }

      id = R.id.textItemDurationBadge;
      TextView textItemDurationBadge = ViewBindings.findChildViewById(rootView, id);
      if (textItemDurationBadge == null) {
        break missingId;
      }

      id = R.id.textItemLinkedStudent;
      TextView textItemLinkedStudent = ViewBindings.findChildViewById(rootView, id);
      if (textItemLinkedStudent == null) {
        break missingId;
      }

      id = R.id.textItemPassNumber;
      TextView textItemPassNumber = ViewBindings.findChildViewById(rootView, id);
      if (textItemPassNumber == null) {
        break missingId;
      }

      id = R.id.textItemTimeIn;
      TextView textItemTimeIn = ViewBindings.findChildViewById(rootView, id);
      if (textItemTimeIn == null) {
        break missingId;
      }

      id = R.id.textItemVisitorName;
      TextView textItemVisitorName = ViewBindings.findChildViewById(rootView, id);
      if (textItemVisitorName == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the given root is a MaterialCardView, so bind
      // must get the layout's top-level view, not one of its children.
      return new ItemActiveVisitorBinding((MaterialCardView) rootView, btnItemReprint,
          btnItemTimeOut, textItemCategory, textItemDetails, textItemDurationBadge,
          textItemLinkedStudent, textItemPassNumber, textItemTimeIn, textItemVisitorName);
    }
    // Example: if textItemCategory is absent, the break happens right after id was set to
    // R.id.textItemCategory, and getResourceName turns it into a package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported by throwing rather than returning null, so callers never receive a
    // partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
