/*
 * Binds the item_grade_subject layout: a MaterialCardView root and seven text views found by id,
 * including four numbered q fields. The inflate overloads produce the card and pass it to bind.
 * bind looks up each id in a fixed order and throws on the first one not found. A returned binding
 * therefore has all seven views set and can be filled without null checks.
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

public final class ItemGradeSubjectBinding implements ViewBinding {
  /**
   * The card returned by getRoot; the seven text views are its descendants.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView finalGradeText;

  @NonNull
  public final TextView q1Text;

  @NonNull
  public final TextView q2Text;

  @NonNull
  public final TextView q3Text;

  @NonNull
  public final TextView q4Text;

  @NonNull
  public final TextView remarksBadge;

  @NonNull
  public final TextView subjectTitleText;

  /**
   * Private, so the only way to get an instance is through inflate or bind, which check every view
   * first.
   */
  private ItemGradeSubjectBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView finalGradeText, @NonNull TextView q1Text, @NonNull TextView q2Text,
      @NonNull TextView q3Text, @NonNull TextView q4Text, @NonNull TextView remarksBadge,
      @NonNull TextView subjectTitleText) {
    this.rootView = rootView;
    this.finalGradeText = finalGradeText;
    this.q1Text = q1Text;
    this.q2Text = q2Text;
    this.q3Text = q3Text;
    this.q4Text = q4Text;
    this.remarksBadge = remarksBadge;
    this.subjectTitleText = subjectTitleText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGradeSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGradeSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the card as the returned view. The parent, if any, only provides layout params
    // for it.
    View root = inflater.inflate(R.layout.item_grade_subject, parent, false);
    if (attachToParent) {
      // Attaching by hand requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGradeSubjectBinding bind(@NonNull View rootView) {
    // Tracks the current lookup, so after a break it names the view that was missing.
    int id;
    // The labeled block turns any failed lookup into a jump to the exception, so the constructor
    // runs only after all seven succeed.
    missingId: {
      id = R.id.finalGradeText;
      // Searches the root's descendants by id. A null result means the layout lacks this view.
      TextView finalGradeText = ViewBindings.findChildViewById(rootView, id);
      if (finalGradeText == null) {
        break missingId;
      }

      // The q1 to q4 lookups run in number order. With several missing, the lowest number is the
      // one reported.
      id = R.id.q1Text;
      TextView q1Text = ViewBindings.findChildViewById(rootView, id);
      if (q1Text == null) {
        break missingId;
      }

      id = R.id.q2Text;
      TextView q2Text = ViewBindings.findChildViewById(rootView, id);
      if (q2Text == null) {
        break missingId;
      }

      id = R.id.q3Text;
      TextView q3Text = ViewBindings.findChildViewById(rootView, id);
      if (q3Text == null) {
        break missingId;
      }

      id = R.id.q4Text;
      TextView q4Text = ViewBindings.findChildViewById(rootView, id);
      if (q4Text == null) {
        break missingId;
      }

      id = R.id.remarksBadge;
      TextView remarksBadge = ViewBindings.findChildViewById(rootView, id);
      if (remarksBadge == null) {
        break missingId;
      }

      id = R.id.subjectTitleText;
      TextView subjectTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subjectTitleText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind was given anything other than a
      // MaterialCardView root.
      return new ItemGradeSubjectBinding((MaterialCardView) rootView, finalGradeText, q1Text,
          q2Text, q3Text, q4Text, remarksBadge, subjectTitleText);
    }
    // Example: if q3Text is absent, id was last set to R.id.q3Text, and that resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
