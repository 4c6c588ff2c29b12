/*
 * Binds the item_bulletin_update layout: a MaterialCardView root with four text views found by id.
 * The inflate overloads inflate the layout and hand the result to bind. bind checks the four ids
 * in a fixed order and throws as soon as one cannot be found. A binding that is returned always
 * has all four views set.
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

public final class ItemBulletinUpdateBinding implements ViewBinding {
  /**
   * Top-level card of the layout, exposed only through getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView bulletinCategoryText;

  @NonNull
  public final TextView bulletinDateText;

  @NonNull
  public final TextView bulletinDescText;

  @NonNull
  public final TextView bulletinTitleText;

  /**
   * Private, so instances come only from bind, which has already made sure no argument is null.
   */
  private ItemBulletinUpdateBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView bulletinCategoryText, @NonNull TextView bulletinDateText,
      @NonNull TextView bulletinDescText, @NonNull TextView bulletinTitleText) {
    this.rootView = rootView;
    this.bulletinCategoryText = bulletinCategoryText;
    this.bulletinDateText = bulletinDateText;
    this.bulletinDescText = bulletinDescText;
    this.bulletinTitleText = bulletinTitleText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBulletinUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBulletinUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the card, which bind needs. The parent, when given,
    // is used only for layout params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.item_bulletin_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBulletinUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every missing view jumps past the return to the exception below. Only a full
    // pass reaches the constructor.
    missingId: {
      id = R.id.bulletinCategoryText;
      TextView bulletinCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (bulletinCategoryText == null) {
        break missingId;
      }

      id = R.id.bulletinDateText;
      TextView bulletinDateText = ViewBindings.findChildViewById(rootView, id);
      if (bulletinDateText == null) {
        break missingId;
      }

      id = R.id.bulletinDescText;
      TextView bulletinDescText = ViewBindings.findChildViewById(rootView, id);
      if (bulletinDescText == null) {
        break missingId;
      }

      id = R.id.bulletinTitleText;
      // bulletinTitleText is checked last, so with several views absent the message names the
      // first of them in this order, not this one.
      TextView bulletinTitleText = ViewBindings.findChildViewById(rootView, id);
      if (bulletinTitleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a MaterialCardView.
      return new ItemBulletinUpdateBinding((MaterialCardView) rootView, bulletinCategoryText,
          bulletinDateText, bulletinDescText, bulletinTitleText);
    }
    // Example: if bulletinDescText is missing, id was last set to R.id.bulletinDescText, and its
    // resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
