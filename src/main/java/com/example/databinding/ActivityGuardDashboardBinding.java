/*
 * Holds typed references to the views of the activity_guard_dashboard layout, so callers reach
 * them as fields instead of looking each one up. Either inflate method builds the view tree from
 * that layout and passes its root to bind, and bind can also be called on a root that is already
 * inflated. bind looks up each of the 29 child views by id in a fixed order. Once every lookup
 * succeeds, it casts the root to LinearLayout and hands everything to the private constructor. The
 * first id that is not found stops the lookups and becomes an exception naming that id, so a
 * returned binding never holds a null view.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the one view
 * tree it was built from; inflating again yields a new binding with new views.
 */
public final class ActivityGuardDashboardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout so callers
   * need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is filled by bind with the view found under the root by the id of the
   * same name, typed to the class bind expects for that id.
   */
  @NonNull
  public final LinearLayout bannerTrafficLight;

  @NonNull
  public final MaterialButton btnGuardActiveVisitors;

  @NonNull
  public final MaterialButton btnGuardManualEntry;

  @NonNull
  public final MaterialButton btnGuardVisitorEntry;

  @NonNull
  public final ImageButton buttonGuardFlash;

  @NonNull
  public final ImageButton buttonGuardLogout;

  @NonNull
  public final ImageButton buttonGuardPrinter;

  @NonNull
  public final ConstraintLayout cameraContainer;

  @NonNull
  public final MaterialCardView cardGuardActiveResult;

  /**
   * The binding only holds this CameraX PreviewView reference and starts no camera itself.
   */
  @NonNull
  public final PreviewView guardCameraPreview;

  @NonNull
  public final LinearLayout guardControlsBar;

  @NonNull
  public final FrameLayout guardReticleFrame;

  @NonNull
  public final LinearLayout guardTelemetryStrip;

  @NonNull
  public final LinearLayout guardTopBar;

  @NonNull
  public final ImageView imageActiveStudentPhoto;

  /**
   * Only the RecyclerView itself is bound; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerGuardRecentScans;

  @NonNull
  public final Spinner spinnerGateLocation;

  @NonNull
  public final TextView textActiveGateRemarks;

  @NonNull
  public final TextView textActiveStudentLrn;

  @NonNull
  public final TextView textActiveStudentName;

  @NonNull
  public final TextView textActiveStudentSection;

  @NonNull
  public final TextView textGuardEmptyLogs;

  @NonNull
  public final TextView textGuardOfficerName;

  @NonNull
  public final TextView textGuardStation;

  @NonNull
  public final TextView textTelemetryEntered;

  @NonNull
  public final TextView textTelemetryExited;

  @NonNull
  public final TextView textTelemetryInCampus;

  @NonNull
  public final TextView textTrafficIcon;

  @NonNull
  public final TextView textTrafficStatusTitle;

  /**
   * Private so that instances come only from bind, which has already checked that each argument
   * was found. Twelve parameters share the TextView type, so a swapped argument would still
   * compile and silently bind the wrong view to a field.
   */
  private ActivityGuardDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bannerTrafficLight, @NonNull MaterialButton btnGuardActiveVisitors,
      @NonNull MaterialButton btnGuardManualEntry, @NonNull MaterialButton btnGuardVisitorEntry,
      @NonNull ImageButton buttonGuardFlash, @NonNull ImageButton buttonGuardLogout,
      @NonNull ImageButton buttonGuardPrinter, @NonNull ConstraintLayout cameraContainer,
      @NonNull MaterialCardView cardGuardActiveResult, @NonNull PreviewView guardCameraPreview,
      @NonNull LinearLayout guardControlsBar, @NonNull FrameLayout guardReticleFrame,
      @NonNull LinearLayout guardTelemetryStrip, @NonNull LinearLayout guardTopBar,
      @NonNull ImageView imageActiveStudentPhoto, @NonNull RecyclerView recyclerGuardRecentScans,
      @NonNull Spinner spinnerGateLocation, @NonNull TextView textActiveGateRemarks,
      @NonNull TextView textActiveStudentLrn, @NonNull TextView textActiveStudentName,
      @NonNull TextView textActiveStudentSection, @NonNull TextView textGuardEmptyLogs,
      @NonNull TextView textGuardOfficerName, @NonNull TextView textGuardStation,
      @NonNull TextView textTelemetryEntered, @NonNull TextView textTelemetryExited,
      @NonNull TextView textTelemetryInCampus, @NonNull TextView textTrafficIcon,
      @NonNull TextView textTrafficStatusTitle) {
    this.rootView = rootView;
    this.bannerTrafficLight = bannerTrafficLight;
    this.btnGuardActiveVisitors = btnGuardActiveVisitors;
    this.btnGuardManualEntry = btnGuardManualEntry;
    this.btnGuardVisitorEntry = btnGuardVisitorEntry;
    this.buttonGuardFlash = buttonGuardFlash;
    this.buttonGuardLogout = buttonGuardLogout;
    this.buttonGuardPrinter = buttonGuardPrinter;
    this.cameraContainer = cameraContainer;
    this.cardGuardActiveResult = cardGuardActiveResult;
    this.guardCameraPreview = guardCameraPreview;
    this.guardControlsBar = guardControlsBar;
    this.guardReticleFrame = guardReticleFrame;
    this.guardTelemetryStrip = guardTelemetryStrip;
    this.guardTopBar = guardTopBar;
    this.imageActiveStudentPhoto = imageActiveStudentPhoto;
    this.recyclerGuardRecentScans = recyclerGuardRecentScans;
    this.spinnerGateLocation = spinnerGateLocation;
    this.textActiveGateRemarks = textActiveGateRemarks;
    this.textActiveStudentLrn = textActiveStudentLrn;
    this.textActiveStudentName = textActiveStudentName;
    this.textActiveStudentSection = textActiveStudentSection;
    this.textGuardEmptyLogs = textGuardEmptyLogs;
    this.textGuardOfficerName = textGuardOfficerName;
    this.textGuardStation = textGuardStation;
    this.textTelemetryEntered = textTelemetryEntered;
    this.textTelemetryExited = textTelemetryExited;
    this.textTelemetryInCampus = textTelemetryInCampus;
    this.textTrafficIcon = textTrafficIcon;
    this.textTrafficStatusTitle = textTrafficStatusTitle;
  }

  /**
   * Satisfies ViewBinding with a covariant LinearLayout return type; it is the same object that
   * was passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static ActivityGuardDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater turn the root's layout attributes into layout params for that
   * container. The false flag makes inflate return the layout's own root rather than parent, which
   * is the view bind needs.
   */
  @NonNull
  public static ActivityGuardDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_guard_dashboard, parent, false);
    // Attaching is done by hand after inflation, so when attachToParent is true, parent must not
    // be null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants include all 29 ids. The root itself must be a LinearLayout,
   * but that is checked only by the cast after every lookup has succeeded, so a wrong root with
   * the right children fails with ClassCastException.
   */
  @NonNull
  public static ActivityGuardDashboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block replaces a chain of nested ifs: each failed lookup breaks out with id
    // still set to the id just tried, and only a full pass reaches the return inside the block.
    missingId: {
      // Setting id before each lookup lets the error below name the exact view. For example, if
      // only guardTopBar is absent, the first 13 lookups pass and id holds R.id.guardTopBar when
      // the block is left, so the message ends with that view's resource name.
      id = R.id.bannerTrafficLight;
      // ViewBindings.findChildViewById searches below the root, not the root itself, and returns
      // null when no view has the id. It is generic in its return type, so a view of the wrong
      // class under this id would throw ClassCastException at this assignment.
      LinearLayout bannerTrafficLight = ViewBindings.findChildViewById(rootView, id);
      if (bannerTrafficLight == null) {
        break missingId;
      }

      id = R.id.btnGuardActiveVisitors;
      MaterialButton btnGuardActiveVisitors = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardActiveVisitors == null) {
        break missingId;
      }

      id = R.id.btnGuardManualEntry;
      MaterialButton btnGuardManualEntry = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardManualEntry == null) {
        break missingId;
      }

      id = R.id.btnGuardVisitorEntry;
      MaterialButton btnGuardVisitorEntry = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardVisitorEntry == null) {
        break missingId;
      }

      id = R.id.buttonGuardFlash;
      ImageButton buttonGuardFlash = ViewBindings.findChildViewById(rootView, id);
      if (buttonGuardFlash == null) {
        break missingId;
      }

      id = R.id.buttonGuardLogout;
      ImageButton buttonGuardLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonGuardLogout == null) {
        break missingId;
      }

      id = R.id.buttonGuardPrinter;
      ImageButton buttonGuardPrinter = ViewBindings.findChildViewById(rootView, id);
      if (buttonGuardPrinter == null) {
        break missingId;
      }

      id = R.id.cameraContainer;
      ConstraintLayout cameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.cardGuardActiveResult;
      MaterialCardView cardGuardActiveResult = ViewBindings.findChildViewById(rootView, id);
      if (cardGuardActiveResult == null) {
        break missingId;
      }

      id = R.id.guardCameraPreview;
      PreviewView guardCameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (guardCameraPreview == null) {
        break missingId;
      }

      id = R.id.guardControlsBar;
      LinearLayout guardControlsBar = ViewBindings.findChildViewById(rootView, id);
      if (guardControlsBar == null) {
        break missingId;
      }

      id = R.id.guardReticleFrame;
      FrameLayout guardReticleFrame = ViewBindings.findChildViewById(rootView, id);
      if (guardReticleFrame == null) {
        break missingId;
      }

      id = R.id.guardTelemetryStrip;
      LinearLayout guardTelemetryStrip = ViewBindings.findChildViewById(rootView, id);
      if (guardTelemetryStrip == null) {
        break missingId;
      }

      id = R.id.guardTopBar;
      LinearLayout guardTopBar = ViewBindings.findChildViewById(rootView, id);
      if (guardTopBar == null) {
        break missingId;
      }

      id = R.id.imageActiveStudentPhoto;
      ImageView imageActiveStudentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageActiveStudentPhoto == null) {
        break missingId;
      }

      id = R.id.recyclerGuardRecentScans;
      RecyclerView recyclerGuardRecentScans = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGuardRecentScans == null) {
        break missingId;
      }

      id = R.id.spinnerGateLocation;
      Spinner spinnerGateLocation = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGateLocation == null) {
        break missingId;
      }

      id = R.id.textActiveGateRemarks;
      TextView textActiveGateRemarks = ViewBindings.findChildViewById(rootView, id);
      if (textActiveGateRemarks == null) {
        break missingId;
      }

      id = R.id.textActiveStudentLrn;
      TextView textActiveStudentLrn = ViewBindings.findChildViewById(rootView, id);
      if (textActiveStudentLrn == null) {
        break missingId;
      }

      id = R.id.textActiveStudentName;
      TextView textActiveStudentName = ViewBindings.findChildViewById(rootView, id);
      if (textActiveStudentName == null) {
        break missingId;
      }

      id = R.id.textActiveStudentSection;
      TextView textActiveStudentSection = ViewBindings.findChildViewById(rootView, id);
      if (textActiveStudentSection == null) {
        break missingId;
      }

      id = R.id.textGuardEmptyLogs;
      TextView textGuardEmptyLogs = ViewBindings.findChildViewById(rootView, id);
      if (textGuardEmptyLogs == null) {
        break missingId;
      }

      id = R.id.textGuardOfficerName;
      TextView textGuardOfficerName = ViewBindings.findChildViewById(rootView, id);
      if (textGuardOfficerName == null) {
        break missingId;
      }

      id = R.id.textGuardStation;
      TextView textGuardStation = ViewBindings.findChildViewById(rootView, id);
      if (textGuardStation == null) {
        break missingId;
      }

      id = R.id.textTelemetryEntered;
      TextView textTelemetryEntered = ViewBindings.findChildViewById(rootView, id);
      if (textTelemetryEntered == null) {
        break missingId;
      }

      id = R.id.textTelemetryExited;
      TextView textTelemetryExited = ViewBindings.findChildViewById(rootView, id);
      if (textTelemetryExited == null) {
        break missingId;
      }

      id = R.id.textTelemetryInCampus;
      TextView textTelemetryInCampus = ViewBindings.findChildViewById(rootView, id);
      if (textTelemetryInCampus == null) {
        break missingId;
      }

      id = R.id.textTrafficIcon;
      TextView textTrafficIcon = ViewBindings.findChildViewById(rootView, id);
      if (textTrafficIcon == null) {
        break missingId;
      }

      id = R.id.textTrafficStatusTitle;
      TextView textTrafficStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTrafficStatusTitle == null) {
        break missingId;
      }

      // Argument order mirrors the constructor's parameter list.
      return new ActivityGuardDashboardBinding((LinearLayout) rootView, bannerTrafficLight,
          btnGuardActiveVisitors, btnGuardManualEntry, btnGuardVisitorEntry, buttonGuardFlash,
          buttonGuardLogout, buttonGuardPrinter, cameraContainer, cardGuardActiveResult,
          guardCameraPreview, guardControlsBar, guardReticleFrame, guardTelemetryStrip, guardTopBar,
          imageActiveStudentPhoto, recyclerGuardRecentScans, spinnerGateLocation,
          textActiveGateRemarks, textActiveStudentLrn, textActiveStudentName,
          textActiveStudentSection, textGuardEmptyLogs, textGuardOfficerName, textGuardStation,
          textTelemetryEntered, textTelemetryExited, textTelemetryInCampus, textTrafficIcon,
          textTrafficStatusTitle);
    }
    // Outside the labeled block, this line runs only after a break. getResourceName turns the
    // numeric id into a readable package:id/entry name, which is why id must still hold the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object, and
    // the @NonNull fields stay true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
