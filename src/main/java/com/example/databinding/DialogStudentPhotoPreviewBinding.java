/*
 * Binds the dialog_student_photo_preview layout, whose root is a LinearLayout, to an ImageView and
 * two TextViews. The inflate overloads inflate the layout and pass its root to bind. bind looks up
 * the three ids in order and either returns a binding with all three set or throws, naming the
 * first absent one.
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

public final class DialogStudentPhotoPreviewBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, whose LinearLayout return type narrows the View
   * declared by ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageDialogPreview;

  @NonNull
  public final TextView textDialogStudentDetails;

  @NonNull
  public final TextView textDialogStudentName;

  private DialogStudentPhotoPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageDialogPreview, @NonNull TextView textDialogStudentDetails,
      @NonNull TextView textDialogStudentName) {
    this.rootView = rootView;
    this.imageDialogPreview = imageDialogPreview;
    this.textDialogStudentDetails = textDialogStudentDetails;
    this.textDialogStudentName = textDialogStudentName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStudentPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStudentPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when attachToParent is true, because an attaching inflate
    // returns the parent rather than the layout root that bind needs; a null parent then fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_student_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStudentPhotoPreviewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup so a break leaves the failing id in it. For instance, a layout
    // lacking textDialogStudentName reaches the throw with id equal to R.id.textDialogStudentName.
    missingId: {
      id = R.id.imageDialogPreview;
      ImageView imageDialogPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageDialogPreview == null) {
        break missingId;
      }

      id = R.id.textDialogStudentDetails;
      TextView textDialogStudentDetails = ViewBindings.findChildViewById(rootView, id);
      if (textDialogStudentDetails == null) {
        break missingId;
      }

      id = R.id.textDialogStudentName;
      TextView textDialogStudentName = ViewBindings.findChildViewById(rootView, id);
      if (textDialogStudentName == null) {
        break missingId;
      }

      return new DialogStudentPhotoPreviewBinding((LinearLayout) rootView, imageDialogPreview,
          textDialogStudentDetails, textDialogStudentName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
