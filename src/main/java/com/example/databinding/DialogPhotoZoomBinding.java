/*
 * Binds the dialog_photo_zoom layout, whose root is a RelativeLayout, to a close ImageButton and
 * an ImageView. bind looks up both ids in order and builds the binding only when both exist;
 * otherwise it throws a NullPointerException naming the missing id. The inflate overloads feed
 * their freshly inflated root to bind.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;

public final class DialogPhotoZoomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closePhotoButton;

  @NonNull
  public final ImageView zoomedPhotoImageView;

  private DialogPhotoZoomBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closePhotoButton, @NonNull ImageView zoomedPhotoImageView) {
    this.rootView = rootView;
    this.closePhotoButton = closePhotoButton;
    this.zoomedPhotoImageView = zoomedPhotoImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoZoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and only added to parent when asked, so parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_photo_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoZoomBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.closePhotoButton;
      ImageButton closePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (closePhotoButton == null) {
        break missingId;
      }

      id = R.id.zoomedPhotoImageView;
      ImageView zoomedPhotoImageView = ViewBindings.findChildViewById(rootView, id);
      if (zoomedPhotoImageView == null) {
        break missingId;
      }

      // Only reached when both lookups succeed; the cast requires the layout root to be a
      // RelativeLayout.
      return new DialogPhotoZoomBinding((RelativeLayout) rootView, closePhotoButton,
          zoomedPhotoImageView);
    }
    // Resolves the int id held at the break into a readable name such as
    // package:id/zoomedPhotoImageView for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
