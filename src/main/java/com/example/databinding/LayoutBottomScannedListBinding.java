/*
 * Binds the layout layout_bottom_scanned_list, whose root is a LinearLayout, to six typed child
 * references: two buttons, a RecyclerView and three text views. Either inflate overload inflates
 * the layout and passes it to bind. bind looks up each id in field order and returns an immutable
 * holder only when every one is found; otherwise it throws, reporting the first absent id.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.button.MaterialButton;

public final class LayoutBottomScannedListBinding implements ViewBinding {
  /**
   * The root is a LinearLayout here, not a card, so bind casts the view it receives to
   * LinearLayout, and getRoot returns that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSheetClose;

  @NonNull
  public final MaterialButton btnSheetSync;

  /**
   * bind only looks this list up. It sets no adapter or layout manager, so anything the list needs
   * beyond what the layout declares must be set by the caller.
   */
  @NonNull
  public final RecyclerView recyclerScannedList;

  @NonNull
  public final TextView textEmptyList;

  @NonNull
  public final TextView textSheetSubtitle;

  @NonNull
  public final TextView textSheetTitle;

  private LayoutBottomScannedListBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSheetClose, @NonNull MaterialButton btnSheetSync,
      @NonNull RecyclerView recyclerScannedList, @NonNull TextView textEmptyList,
      @NonNull TextView textSheetSubtitle, @NonNull TextView textSheetTitle) {
    this.rootView = rootView;
    this.btnSheetClose = btnSheetClose;
    this.btnSheetSync = btnSheetSync;
    this.recyclerScannedList = recyclerScannedList;
    this.textEmptyList = textEmptyList;
    this.textSheetSubtitle = textSheetSubtitle;
    this.textSheetTitle = textSheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomScannedListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so layout attributes on the root tag are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomScannedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so that the inflater returns the root LinearLayout instead of the parent.
    // When attachToParent is true, the view is added by hand below, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.layout_bottom_scanned_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomScannedListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the error path below and skips the constructor. The six ids are
    // checked in field order, so the first one absent is reported.
    missingId: {
      id = R.id.btnSheetClose;
      MaterialButton btnSheetClose = ViewBindings.findChildViewById(rootView, id);
      if (btnSheetClose == null) {
        break missingId;
      }

      id = R.id.btnSheetSync;
      MaterialButton btnSheetSync = ViewBindings.findChildViewById(rootView, id);
      if (btnSheetSync == null) {
        break missingId;
      }

      id = R.id.recyclerScannedList;
      RecyclerView recyclerScannedList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerScannedList == null) {
        break missingId;
      }

      id = R.id.textEmptyList;
      TextView textEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyList == null) {
        break missingId;
      }

      id = R.id.textSheetSubtitle;
      TextView textSheetSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSheetSubtitle == null) {
        break missingId;
      }

      id = R.id.textSheetTitle;
      TextView textSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSheetTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded. The cast requires the layout root to be a
      // LinearLayout.
      return new LayoutBottomScannedListBinding((LinearLayout) rootView, btnSheetClose,
          btnSheetSync, recyclerScannedList, textEmptyList, textSheetSubtitle, textSheetTitle);
    }
    // id holds the failed lookup. For example, a missing empty-list text gives a message ending in
    // id/textEmptyList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
