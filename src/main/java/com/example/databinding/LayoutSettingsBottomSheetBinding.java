/*
 * Binds the layout_settings_bottom_sheet layout to typed fields. inflate builds the tree from that
 * resource and forwards its root to bind, which finds one TextView and seven LinearLayout rows by
 * id and passes them with the root to the private constructor. A caller holding an already
 * inflated tree can use bind directly. Every field is final and points into that single tree; a
 * missing view stops construction with an exception naming it.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;

public final class LayoutSettingsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appVersionText;

  @NonNull
  public final LinearLayout changePasswordOption;

  @NonNull
  public final LinearLayout checkUpdatesOption;

  @NonNull
  public final LinearLayout installGuideOption;

  @NonNull
  public final LinearLayout logoutOption;

  @NonNull
  public final LinearLayout privacyPolicyOption;

  @NonNull
  public final LinearLayout schoolContactsOption;

  @NonNull
  public final LinearLayout soundPreferencesOption;

  /**
   * Reached only from bind once all eight lookups have succeeded, so no field is left null.
   */
  private LayoutSettingsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appVersionText, @NonNull LinearLayout changePasswordOption,
      @NonNull LinearLayout checkUpdatesOption, @NonNull LinearLayout installGuideOption,
      @NonNull LinearLayout logoutOption, @NonNull LinearLayout privacyPolicyOption,
      @NonNull LinearLayout schoolContactsOption, @NonNull LinearLayout soundPreferencesOption) {
    this.rootView = rootView;
    this.appVersionText = appVersionText;
    this.changePasswordOption = changePasswordOption;
    this.checkUpdatesOption = checkUpdatesOption;
    this.installGuideOption = installGuideOption;
    this.logoutOption = logoutOption;
    this.privacyPolicyOption = privacyPolicyOption;
    this.schoolContactsOption = schoolContactsOption;
    this.soundPreferencesOption = soundPreferencesOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach here; parent only supplies layout parameters, and a
    // null parent leaves the root without them.
    View root = inflater.inflate(R.layout.layout_settings_bottom_sheet, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingsBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block past the return, leaving id set to the missing
    // view's id for the error message below.
    missingId: {
      // Order matters only for reporting: with both appVersionText and logoutOption absent, the
      // checks stop at appVersionText and that is the name thrown.
      id = R.id.appVersionText;
      TextView appVersionText = ViewBindings.findChildViewById(rootView, id);
      if (appVersionText == null) {
        break missingId;
      }

      id = R.id.changePasswordOption;
      LinearLayout changePasswordOption = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordOption == null) {
        break missingId;
      }

      id = R.id.checkUpdatesOption;
      LinearLayout checkUpdatesOption = ViewBindings.findChildViewById(rootView, id);
      if (checkUpdatesOption == null) {
        break missingId;
      }

      id = R.id.installGuideOption;
      LinearLayout installGuideOption = ViewBindings.findChildViewById(rootView, id);
      if (installGuideOption == null) {
        break missingId;
      }

      id = R.id.logoutOption;
      LinearLayout logoutOption = ViewBindings.findChildViewById(rootView, id);
      if (logoutOption == null) {
        break missingId;
      }

      id = R.id.privacyPolicyOption;
      LinearLayout privacyPolicyOption = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyOption == null) {
        break missingId;
      }

      id = R.id.schoolContactsOption;
      LinearLayout schoolContactsOption = ViewBindings.findChildViewById(rootView, id);
      if (schoolContactsOption == null) {
        break missingId;
      }

      id = R.id.soundPreferencesOption;
      LinearLayout soundPreferencesOption = ViewBindings.findChildViewById(rootView, id);
      if (soundPreferencesOption == null) {
        break missingId;
      }

      // Casting the root means a layout whose top view is not a LinearLayout throws
      // ClassCastException here.
      return new LayoutSettingsBottomSheetBinding((LinearLayout) rootView, appVersionText,
          changePasswordOption, checkUpdatesOption, installGuideOption, logoutOption,
          privacyPolicyOption, schoolContactsOption, soundPreferencesOption);
    }
    // The id is resolved to its full resource name; an id unknown to these resources makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
