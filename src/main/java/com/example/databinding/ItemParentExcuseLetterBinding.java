/*
 * Gives typed access to the card layout item_parent_excuse_letter and its thirteen child views:
 * two buttons, three linear layouts, one image and seven text views. Callers get an instance from
 * either inflate overload or from bind on a view that was already inflated. bind does all of the
 * work: it looks up each id in field order and either builds the immutable holder or throws for
 * the first id it could not find. The holder only holds references. It sets no text, visibility or
 * listeners, so whatever the layout declares stays in place until a caller changes it.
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
import com.google.android.material.card.MaterialCardView;

public final class ItemParentExcuseLetterBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCancelExcuse;

  @NonNull
  public final MaterialButton btnResubmitExcuse;

  /**
   * Found with the same generic lookup as every other child. The assignment casts it to
   * LinearLayout, so a view of another class under this id fails with ClassCastException rather
   * than hitting the missing-view path.
   */
  @NonNull
  public final LinearLayout parentActionsLayout;

  @NonNull
  public final LinearLayout parentAttachmentContainer;

  @NonNull
  public final ImageView parentAttachmentThumbnail;

  @NonNull
  public final TextView parentExcuseCategoryBadge;

  @NonNull
  public final TextView parentExcuseDayText;

  @NonNull
  public final TextView parentExcuseDescText;

  @NonNull
  public final TextView parentExcuseMonthText;

  @NonNull
  public final TextView parentExcuseStatusBadge;

  @NonNull
  public final TextView parentExcuseYearDateText;

  @NonNull
  public final LinearLayout parentRemarksContainer;

  @NonNull
  public final TextView parentRemarksText;

  /**
   * Private, so bind is the only way to build an instance, and it calls this constructor only once
   * all thirteen references are non-null.
   */
  private ItemParentExcuseLetterBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCancelExcuse, @NonNull MaterialButton btnResubmitExcuse,
      @NonNull LinearLayout parentActionsLayout, @NonNull LinearLayout parentAttachmentContainer,
      @NonNull ImageView parentAttachmentThumbnail,
      @NonNull TextView parentExcuseCategoryBadge, @NonNull TextView parentExcuseDayText,
      @NonNull TextView parentExcuseDescText, @NonNull TextView parentExcuseMonthText,
      @NonNull TextView parentExcuseStatusBadge, @NonNull TextView parentExcuseYearDateText,
      @NonNull LinearLayout parentRemarksContainer, @NonNull TextView parentRemarksText) {
    this.rootView = rootView;
    this.btnCancelExcuse = btnCancelExcuse;
    this.btnResubmitExcuse = btnResubmitExcuse;
    this.parentActionsLayout = parentActionsLayout;
    this.parentAttachmentContainer = parentAttachmentContainer;
    this.parentAttachmentThumbnail = parentAttachmentThumbnail;
    this.parentExcuseCategoryBadge = parentExcuseCategoryBadge;
    this.parentExcuseDayText = parentExcuseDayText;
    this.parentExcuseDescText = parentExcuseDescText;
    this.parentExcuseMonthText = parentExcuseMonthText;
    this.parentExcuseStatusBadge = parentExcuseStatusBadge;
    this.parentExcuseYearDateText = parentExcuseYearDateText;
    this.parentRemarksContainer = parentRemarksContainer;
    this.parentRemarksText = parentRemarksText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParentExcuseLetterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so LayoutParams from the layout's root tag are not applied. A
    // caller that needs them should use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParentExcuseLetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here so that the inflater returns the card and not the parent. The parent,
    // if there is one, still shapes the LayoutParams. Attaching is done by hand below, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_parent_excuse_letter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParentExcuseLetterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call straight to the
    // shared error path. The lookups run in field order, so if both the buttons and the remarks
    // text are absent, only btnCancelExcuse is reported.
    missingId: {
      id = R.id.btnCancelExcuse;
      // findChildViewById returns null when no view with this id is found. That null is the only
      // thing sent to the missing-view path; a view of the wrong class instead fails at this
      // assignment.
      MaterialButton btnCancelExcuse = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelExcuse == null) {
        break missingId;
      }

      id = R.id.btnResubmitExcuse;
      MaterialButton btnResubmitExcuse = ViewBindings.findChildViewById(rootView, id);
      if (btnResubmitExcuse == null) {
        break missingId;
      }

      id = R.id.parentActionsLayout;
      LinearLayout parentActionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentActionsLayout == null) {
        break missingId;
      }

      id = R.id.parentAttachmentContainer;
      LinearLayout parentAttachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (parentAttachmentContainer == null) {
        break missingId;
      }

      id = R.id.parentAttachmentThumbnail;
      ImageView parentAttachmentThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (parentAttachmentThumbnail == null) {
        break missingId;
      }

      id = R.id.parentExcuseCategoryBadge;
      TextView parentExcuseCategoryBadge = ViewBindings.findChildViewById(rootView, id);
      if (parentExcuseCategoryBadge == null) {
        break missingId;
      }

      id = R.id.parentExcuseDayText;
      TextView parentExcuseDayText = ViewBindings.findChildViewById(rootView, id);
      if (parentExcuseDayText == null) {
        break missingId;
      }

      id = R.id.parentExcuseDescText;
      TextView parentExcuseDescText = ViewBindings.findChildViewById(rootView, id);
      if (parentExcuseDescText == null) {
        break missingId;
      }

      id = R.id.parentExcuseMonthText;
      TextView parentExcuseMonthText = ViewBindings.findChildViewById(rootView, id);
      if (parentExcuseMonthText == null) {
        break missingId;
      }

      id = R.id.parentExcuseStatusBadge;
      TextView parentExcuseStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (parentExcuseStatusBadge == null) {
        break missingId;
      }

      id = R.id.parentExcuseYearDateText;
      TextView parentExcuseYearDateText = ViewBindings.findChildViewById(rootView, id);
      if (parentExcuseYearDateText == null) {
        break missingId;
      }

      id = R.id.parentRemarksContainer;
      LinearLayout parentRemarksContainer = ViewBindings.findChildViewById(rootView, id);
      if (parentRemarksContainer == null) {
        break missingId;
      }

      id = R.id.parentRemarksText;
      TextView parentRemarksText = ViewBindings.findChildViewById(rootView, id);
      if (parentRemarksText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast requires the layout root itself
      // to be a MaterialCardView.
      return new ItemParentExcuseLetterBinding((MaterialCardView) rootView, btnCancelExcuse,
          btnResubmitExcuse, parentActionsLayout, parentAttachmentContainer,
          parentAttachmentThumbnail, parentExcuseCategoryBadge, parentExcuseDayText,
          parentExcuseDescText, parentExcuseMonthText, parentExcuseStatusBadge,
          parentExcuseYearDateText, parentRemarksContainer, parentRemarksText);
    }
    // Reached only by a break, with id still holding the failed lookup. getResourceName turns it
    // into the full name, for example ending in id/parentRemarksText when that view is absent. It
    // throws its own exception if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
