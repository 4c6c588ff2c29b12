/*
 * Holds typed references to the views of the dialog_live_attendance layout, whose root is a
 * MaterialCardView. The inflate overloads build the view tree and pass its root to bind. bind
 * looks up nine views by id in a fixed order and either returns a binding holding all of them or
 * throws, naming the first one absent. Every reference is final, so a binding stays tied to the
 * one tree it was built from.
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

public final class DialogLiveAttendanceBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * MaterialCardView so callers need no cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView attendanceDate;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView guardianName;

  @NonNull
  public final TextView statusMessage;

  @NonNull
  public final TextView studentName;

  @NonNull
  public final ImageView studentPhoto;

  @NonNull
  public final TextView timeInText;

  @NonNull
  public final TextView timeOutText;

  private DialogLiveAttendanceBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView attendanceDate, @NonNull MaterialButton closeButton,
      @NonNull LinearLayout detailsLayout, @NonNull TextView guardianName,
      @NonNull TextView statusMessage, @NonNull TextView studentName,
      @NonNull ImageView studentPhoto, @NonNull TextView timeInText,
      @NonNull TextView timeOutText) {
    this.rootView = rootView;
    this.attendanceDate = attendanceDate;
    this.closeButton = closeButton;
    this.detailsLayout = detailsLayout;
    this.guardianName = guardianName;
    this.statusMessage = statusMessage;
    this.studentName = studentName;
    this.studentPhoto = studentPhoto;
    this.timeInText = timeInText;
    this.timeOutText = timeOutText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container and the caller must place the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it supply layout parameters only, while the attach is
    // done by addView below; an attaching inflate would return the parent instead of the layout
    // root that bind needs.
    View root = inflater.inflate(R.layout.dialog_live_attendance, parent, false);
    // With attachToParent true, a null parent throws NullPointerException at addView, so a parent
    // is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveAttendanceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so after a break it names the view that was not found;
    // success returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.attendanceDate;
      TextView attendanceDate = ViewBindings.findChildViewById(rootView, id);
      if (attendanceDate == null) {
        break missingId;
      }

      id = R.id.closeButton;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.detailsLayout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.guardianName;
      TextView guardianName = ViewBindings.findChildViewById(rootView, id);
      if (guardianName == null) {
        break missingId;
      }

      id = R.id.statusMessage;
      TextView statusMessage = ViewBindings.findChildViewById(rootView, id);
      if (statusMessage == null) {
        break missingId;
      }

      id = R.id.studentName;
      TextView studentName = ViewBindings.findChildViewById(rootView, id);
      if (studentName == null) {
        break missingId;
      }

      id = R.id.studentPhoto;
      ImageView studentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (studentPhoto == null) {
        break missingId;
      }

      id = R.id.timeInText;
      TextView timeInText = ViewBindings.findChildViewById(rootView, id);
      if (timeInText == null) {
        break missingId;
      }

      id = R.id.timeOutText;
      TextView timeOutText = ViewBindings.findChildViewById(rootView, id);
      if (timeOutText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a MaterialCardView; any other root type throws
      // ClassCastException even after all nine lookups succeed.
      return new DialogLiveAttendanceBinding((MaterialCardView) rootView, attendanceDate,
          closeButton, detailsLayout, guardianName, statusMessage, studentName, studentPhoto,
          timeInText, timeOutText);
    }
    // getResourceName gives the package:type/entry form, so if attendanceDate is found but
    // closeButton is not, the message ends with :id/closeButton after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
