/*
 * Binds the item_child_tab layout: an image view and two text views found by id, under a
 * MaterialCardView root. The root also fills the childTabCard field. The inflate overloads hand
 * the inflated card to bind. bind throws on the first child it cannot find, so a returned binding
 * has every view set.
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

public final class ItemChildTabBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView childAvatarImage;

  @NonNull
  public final TextView childNameText;

  @NonNull
  public final TextView childSchoolText;

  /**
   * The same object as the root. bind does not look it up by id but takes the cast root.
   */
  @NonNull
  public final MaterialCardView childTabCard;

  private ItemChildTabBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView childAvatarImage, @NonNull TextView childNameText,
      @NonNull TextView childSchoolText, @NonNull MaterialCardView childTabCard) {
    this.rootView = rootView;
    this.childAvatarImage = childAvatarImage;
    this.childNameText = childNameText;
    this.childSchoolText = childSchoolText;
    this.childTabCard = childTabCard;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChildTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the card, not the parent. That
    // keeps bind working on the right view.
    View root = inflater.inflate(R.layout.item_child_tab, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent; attaching with no parent is not supported.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.childAvatarImage;
      // Searches the root's descendants for the avatar. A null result sends control to the
      // exception.
      ImageView childAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (childAvatarImage == null) {
        break missingId;
      }

      id = R.id.childNameText;
      TextView childNameText = ViewBindings.findChildViewById(rootView, id);
      if (childNameText == null) {
        break missingId;
      }

      id = R.id.childSchoolText;
      TextView childSchoolText = ViewBindings.findChildViewById(rootView, id);
      if (childSchoolText == null) {
        break missingId;
      }

      // Assigned after the three lookups, and never null. A root that is not a MaterialCardView
      // still fails here with ClassCastException.
      MaterialCardView childTabCard = (MaterialCardView) rootView;

      return new ItemChildTabBinding((MaterialCardView) rootView, childAvatarImage, childNameText,
          childSchoolText, childTabCard);
    }
    // Example: if childSchoolText is absent, the last id set is R.id.childSchoolText, and the
    // exception message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
