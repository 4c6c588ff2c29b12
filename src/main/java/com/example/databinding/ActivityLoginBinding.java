/*
 * Binds the views of the activity_login layout, whose root is a ConstraintLayout, to typed final
 * fields, following the same inflate-then-bind path as the dashboard binding. bind looks up the 11
 * child views in a fixed order, and the first id it cannot find is reported by resource name in a
 * NullPointerException, so a returned binding holds no null view.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout; bind casts the passed root to that type, so a root
   * of another type fails only after all lookups.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView forgotPasswordText;

  /**
   * The TextInputEditText and TextInputLayout fields are each found by their own id; this class
   * does not link them to each other.
   */
  @NonNull
  public final TextInputEditText identifierEditText;

  @NonNull
  public final TextInputLayout identifierInputLayout;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final CheckBox rememberMeCheckbox;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView versionText;

  /**
   * Parameters follow the order bind passes them. Four TextView parameters and two pairs of input
   * types share types, so a misordered argument would still compile.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView forgotPasswordText, @NonNull TextInputEditText identifierEditText,
      @NonNull TextInputLayout identifierInputLayout, @NonNull MaterialButton loginButton,
      @NonNull ImageView logoImage, @NonNull TextInputEditText passwordEditText,
      @NonNull TextInputLayout passwordInputLayout, @NonNull CheckBox rememberMeCheckbox,
      @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.forgotPasswordText = forgotPasswordText;
    this.identifierEditText = identifierEditText;
    this.identifierInputLayout = identifierInputLayout;
    this.loginButton = loginButton;
    this.logoImage = logoImage;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.rememberMeCheckbox = rememberMeCheckbox;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so layout params are resolved against it; false keeps the return value
    // the layout's own root, which bind requires.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // With attachToParent true, a null parent would make addView throw, so callers asking to
    // attach must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first. For example, if rememberMeCheckbox is absent, seven lookups pass
    // and the eighth breaks out with id equal to R.id.rememberMeCheckbox, which the code after the
    // block then reports.
    missingId: {
      id = R.id.forgotPasswordText;
      TextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      id = R.id.identifierEditText;
      TextInputEditText identifierEditText = ViewBindings.findChildViewById(rootView, id);
      if (identifierEditText == null) {
        break missingId;
      }

      id = R.id.identifierInputLayout;
      TextInputLayout identifierInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (identifierInputLayout == null) {
        break missingId;
      }

      id = R.id.loginButton;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordInputLayout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.rememberMeCheckbox;
      CheckBox rememberMeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeCheckbox == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // Reached only when all 11 lookups succeeded; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, forgotPasswordText,
          identifierEditText, identifierInputLayout, loginButton, logoImage, passwordEditText,
          passwordInputLayout, rememberMeCheckbox, subtitleText, titleText, versionText);
    }
    // Runs only after a break, converting the failed id into its package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
