/*
 * Holds typed, non-null references to the views of the dialog_issue_visitor_pass layout, so
 * callers can reach its buttons, chips, chip groups, text fields and image views without their own
 * lookups. Both inflate overloads build the view tree from that layout and pass its root to bind.
 * bind can also be called directly on a tree inflated elsewhere. bind finds each of the 49
 * required child views by ID, then either returns a new instance holding all of them or throws a
 * NullPointerException naming the first ID it could not find. The only constructor is private and
 * only bind calls it, so every instance has all fields filled for its whole life.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The class is final and its constructor private, so bind is the only way to get an instance and
 * no subclass can add fields that bind would leave unset. Implementing ViewBinding lets code
 * written against that interface reach the root through getRoot.
 */
public final class DialogIssueVisitorPassBinding implements ViewBinding {
  /**
   * The same object bind received, cast to LinearLayout rather than copied; it is exposed only
   * through getRoot, the one member the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is final and set exactly once by the constructor to the view bind
   * found under the R.id constant of the same name, so code using this binding never needs a null
   * check on any of them.
   */
  @NonNull
  public final MaterialButton btnCancelVisitor;

  @NonNull
  public final ImageButton btnCloseVisitorDialog;

  @NonNull
  public final MaterialButton btnIssueVisitorPass;

  @NonNull
  public final MaterialButton btnIssueVisitorPassInline;

  @NonNull
  public final ImageButton btnRemoveSnapshot;

  @NonNull
  public final MaterialButton btnSnapVisitorPhoto;

  @NonNull
  public final MaterialCheckBox checkLinkStudent;

  @NonNull
  public final Chip chipCatAlumni;

  @NonNull
  public final Chip chipCatContractor;

  @NonNull
  public final Chip chipCatDelivery;

  @NonNull
  public final Chip chipCatDepEd;

  @NonNull
  public final Chip chipCatParent;

  @NonNull
  public final Chip chipDestCanteen;

  @NonNull
  public final Chip chipDestClinic;

  @NonNull
  public final Chip chipDestGuidance;

  @NonNull
  public final Chip chipDestJhs;

  @NonNull
  public final Chip chipDestPrincipal;

  @NonNull
  public final Chip chipDestRegistrar;

  @NonNull
  public final Chip chipDestShs;

  /**
   * The chip groups are bound as views of their own. bind never reaches a chip through its group,
   * so which group holds which chip is decided only by the layout.
   */
  @NonNull
  public final ChipGroup chipGroupCategory;

  @NonNull
  public final ChipGroup chipGroupDestination;

  @NonNull
  public final ChipGroup chipGroupIdPresented;

  @NonNull
  public final ChipGroup chipGroupPurpose;

  @NonNull
  public final Chip chipIdBarangay;

  @NonNull
  public final Chip chipIdCompany;

  @NonNull
  public final Chip chipIdLicense;

  @NonNull
  public final Chip chipIdNone;

  @NonNull
  public final Chip chipIdPhilsys;

  @NonNull
  public final Chip chipIdUmid;

  @NonNull
  public final Chip chipIdVoter;

  @NonNull
  public final Chip chipPurpDelivery;

  @NonNull
  public final Chip chipPurpDepEd;

  @NonNull
  public final Chip chipPurpDocs;

  @NonNull
  public final Chip chipPurpFetch;

  @NonNull
  public final Chip chipPurpInquiry;

  @NonNull
  public final Chip chipPurpPta;

  /**
   * Declared as plain EditText, unlike the TextInputEditText fields that follow. bind assigns the
   * found view to a variable of this type, so the layout must use an EditText or a subclass under
   * this ID, or binding fails with a ClassCastException.
   */
  @NonNull
  public final EditText editLinkedStudentLrn;

  @NonNull
  public final EditText editLinkedStudentName;

  @NonNull
  public final TextInputEditText editVisitorDestination;

  @NonNull
  public final TextInputEditText editVisitorIdPresented;

  @NonNull
  public final TextInputEditText editVisitorName;

  @NonNull
  public final TextInputEditText editVisitorPhone;

  @NonNull
  public final TextInputEditText editVisitorPurpose;

  @NonNull
  public final FrameLayout framePhotoThumbnail;

  @NonNull
  public final ImageView imgVisitorSnapshot;

  @NonNull
  public final LinearLayout layoutStudentLinkFields;

  @NonNull
  public final ScrollView scrollVisitorPassForm;

  @NonNull
  public final TextView textPassGateLocation;

  @NonNull
  public final TextView textPhotoStatus;

  /**
   * Only stores its arguments and checks none of them, relying on bind to have rejected every null
   * view first. Many parameters share a type, such as the 25 Chip ones, so swapped arguments in
   * the call from bind would still compile while putting views in the wrong fields; that call must
   * keep the parameter order.
   */
  private DialogIssueVisitorPassBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelVisitor, @NonNull ImageButton btnCloseVisitorDialog,
      @NonNull MaterialButton btnIssueVisitorPass,
      @NonNull MaterialButton btnIssueVisitorPassInline, @NonNull ImageButton btnRemoveSnapshot,
      @NonNull MaterialButton btnSnapVisitorPhoto, @NonNull MaterialCheckBox checkLinkStudent,
      @NonNull Chip chipCatAlumni, @NonNull Chip chipCatContractor, @NonNull Chip chipCatDelivery,
      @NonNull Chip chipCatDepEd, @NonNull Chip chipCatParent, @NonNull Chip chipDestCanteen,
      @NonNull Chip chipDestClinic, @NonNull Chip chipDestGuidance, @NonNull Chip chipDestJhs,
      @NonNull Chip chipDestPrincipal, @NonNull Chip chipDestRegistrar, @NonNull Chip chipDestShs,
      @NonNull ChipGroup chipGroupCategory, @NonNull ChipGroup chipGroupDestination,
      @NonNull ChipGroup chipGroupIdPresented, @NonNull ChipGroup chipGroupPurpose,
      @NonNull Chip chipIdBarangay, @NonNull Chip chipIdCompany, @NonNull Chip chipIdLicense,
      @NonNull Chip chipIdNone, @NonNull Chip chipIdPhilsys, @NonNull Chip chipIdUmid,
      @NonNull Chip chipIdVoter, @NonNull Chip chipPurpDelivery, @NonNull Chip chipPurpDepEd,
      @NonNull Chip chipPurpDocs, @NonNull Chip chipPurpFetch, @NonNull Chip chipPurpInquiry,
      @NonNull Chip chipPurpPta, @NonNull EditText editLinkedStudentLrn,
      @NonNull EditText editLinkedStudentName, @NonNull TextInputEditText editVisitorDestination,
      @NonNull TextInputEditText editVisitorIdPresented, @NonNull TextInputEditText editVisitorName,
      @NonNull TextInputEditText editVisitorPhone, @NonNull TextInputEditText editVisitorPurpose,
      @NonNull FrameLayout framePhotoThumbnail, @NonNull ImageView imgVisitorSnapshot,
      @NonNull LinearLayout layoutStudentLinkFields, @NonNull ScrollView scrollVisitorPassForm,
      @NonNull TextView textPassGateLocation, @NonNull TextView textPhotoStatus) {
    this.rootView = rootView;
    this.btnCancelVisitor = btnCancelVisitor;
    this.btnCloseVisitorDialog = btnCloseVisitorDialog;
    this.btnIssueVisitorPass = btnIssueVisitorPass;
    this.btnIssueVisitorPassInline = btnIssueVisitorPassInline;
    this.btnRemoveSnapshot = btnRemoveSnapshot;
    this.btnSnapVisitorPhoto = btnSnapVisitorPhoto;
    this.checkLinkStudent = checkLinkStudent;
    this.chipCatAlumni = chipCatAlumni;
    this.chipCatContractor = chipCatContractor;
    this.chipCatDelivery = chipCatDelivery;
    this.chipCatDepEd = chipCatDepEd;
    this.chipCatParent = chipCatParent;
    this.chipDestCanteen = chipDestCanteen;
    this.chipDestClinic = chipDestClinic;
    this.chipDestGuidance = chipDestGuidance;
    this.chipDestJhs = chipDestJhs;
    this.chipDestPrincipal = chipDestPrincipal;
    this.chipDestRegistrar = chipDestRegistrar;
    this.chipDestShs = chipDestShs;
    this.chipGroupCategory = chipGroupCategory;
    this.chipGroupDestination = chipGroupDestination;
    this.chipGroupIdPresented = chipGroupIdPresented;
    this.chipGroupPurpose = chipGroupPurpose;
    this.chipIdBarangay = chipIdBarangay;
    this.chipIdCompany = chipIdCompany;
    this.chipIdLicense = chipIdLicense;
    this.chipIdNone = chipIdNone;
    this.chipIdPhilsys = chipIdPhilsys;
    this.chipIdUmid = chipIdUmid;
    this.chipIdVoter = chipIdVoter;
    this.chipPurpDelivery = chipPurpDelivery;
    this.chipPurpDepEd = chipPurpDepEd;
    this.chipPurpDocs = chipPurpDocs;
    this.chipPurpFetch = chipPurpFetch;
    this.chipPurpInquiry = chipPurpInquiry;
    this.chipPurpPta = chipPurpPta;
    this.editLinkedStudentLrn = editLinkedStudentLrn;
    this.editLinkedStudentName = editLinkedStudentName;
    this.editVisitorDestination = editVisitorDestination;
    this.editVisitorIdPresented = editVisitorIdPresented;
    this.editVisitorName = editVisitorName;
    this.editVisitorPhone = editVisitorPhone;
    this.editVisitorPurpose = editVisitorPurpose;
    this.framePhotoThumbnail = framePhotoThumbnail;
    this.imgVisitorSnapshot = imgVisitorSnapshot;
    this.layoutStudentLinkFields = layoutStudentLinkFields;
    this.scrollVisitorPassForm = scrollVisitorPassForm;
    this.textPassGateLocation = textPassGateLocation;
    this.textPhotoStatus = textPhotoStatus;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers of this class
   * can use LinearLayout methods on the root without a cast, while code holding only a ViewBinding
   * still gets a View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching. With a null parent,
   * LayoutInflater has nothing to build layout parameters from, so layout_ attributes on the
   * layout's root element are dropped.
   */
  @NonNull
  public static DialogIssueVisitorPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only while attachToParent is false. With true and a null parent, the
   * addView call below throws a NullPointerException after inflation has already happened.
   */
  @NonNull
  public static DialogIssueVisitorPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater would return parent instead of
    // the layout's own root, and bind would then search and cast the wrong view. A non-null parent
    // still lets the inflater build matching layout parameters for the root before it is added.
    View root = inflater.inflate(R.layout.dialog_issue_visitor_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so when a required view is missing, the exception is
    // thrown with the root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree, not only one from inflate, as long as its root is a LinearLayout and
   * every required ID is found below that root. It returns a fresh instance per call and keeps no
   * state between calls.
   */
  @NonNull
  public static DialogIssueVisitorPassBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported below.
    int id;
    // The labeled block is a single exit for every failed lookup: each break skips the return and
    // lands on the error code after the block, where id still holds the constant of the view just
    // tried. Declaring id before the block keeps it in scope there, and since each lookup assigns
    // it first, it is always set when a break happens.
    missingId: {
      // Lookups follow the field declaration order, so when several views are absent only the
      // earliest is reported. For example, with both chipIdNone and textPhotoStatus missing, the
      // message names chipIdNone and says nothing of the other.
      id = R.id.btnCancelVisitor;
      // findChildViewById returns null when no view under the root has this ID, which is what each
      // null check tests. Its result is cast to the declared variable type at the assignment, so a
      // view of the wrong class under a correct ID throws ClassCastException here instead of
      // taking the break.
      MaterialButton btnCancelVisitor = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelVisitor == null) {
        break missingId;
      }

      id = R.id.btnCloseVisitorDialog;
      ImageButton btnCloseVisitorDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseVisitorDialog == null) {
        break missingId;
      }

      id = R.id.btnIssueVisitorPass;
      MaterialButton btnIssueVisitorPass = ViewBindings.findChildViewById(rootView, id);
      if (btnIssueVisitorPass == null) {
        break missingId;
      }

      id = R.id.btnIssueVisitorPassInline;
      MaterialButton btnIssueVisitorPassInline = ViewBindings.findChildViewById(rootView, id);
      if (btnIssueVisitorPassInline == null) {
        break missingId;
      }

      id = R.id.btnRemoveSnapshot;
      ImageButton btnRemoveSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveSnapshot == null) {
        break missingId;
      }

      id = R.id.btnSnapVisitorPhoto;
      MaterialButton btnSnapVisitorPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnSnapVisitorPhoto == null) {
        break missingId;
      }

      id = R.id.checkLinkStudent;
      MaterialCheckBox checkLinkStudent = ViewBindings.findChildViewById(rootView, id);
      if (checkLinkStudent == null) {
        break missingId;
      }

      id = R.id.chipCatAlumni;
      Chip chipCatAlumni = ViewBindings.findChildViewById(rootView, id);
      if (chipCatAlumni == null) {
        break missingId;
      }

      id = R.id.chipCatContractor;
      Chip chipCatContractor = ViewBindings.findChildViewById(rootView, id);
      if (chipCatContractor == null) {
        break missingId;
      }

      id = R.id.chipCatDelivery;
      Chip chipCatDelivery = ViewBindings.findChildViewById(rootView, id);
      if (chipCatDelivery == null) {
        break missingId;
      }

      id = R.id.chipCatDepEd;
      Chip chipCatDepEd = ViewBindings.findChildViewById(rootView, id);
      if (chipCatDepEd == null) {
        break missingId;
      }

      id = R.id.chipCatParent;
      Chip chipCatParent = ViewBindings.findChildViewById(rootView, id);
      if (chipCatParent == null) {
        break missingId;
      }

      id = R.id.chipDestCanteen;
      Chip chipDestCanteen = ViewBindings.findChildViewById(rootView, id);
      if (chipDestCanteen == null) {
        break missingId;
      }

      id = R.id.chipDestClinic;
      Chip chipDestClinic = ViewBindings.findChildViewById(rootView, id);
      if (chipDestClinic == null) {
        break missingId;
      }

      id = R.id.chipDestGuidance;
      Chip chipDestGuidance = ViewBindings.findChildViewById(rootView, id);
      if (chipDestGuidance == null) {
        break missingId;
      }

      id = R.id.chipDestJhs;
      Chip chipDestJhs = ViewBindings.findChildViewById(rootView, id);
      if (chipDestJhs == null) {
        break missingId;
      }

      id = R.id.chipDestPrincipal;
      Chip chipDestPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (chipDestPrincipal == null) {
        break missingId;
      }

      id = R.id.chipDestRegistrar;
      Chip chipDestRegistrar = ViewBindings.findChildViewById(rootView, id);
      if (chipDestRegistrar == null) {
        break missingId;
      }

      id = R.id.chipDestShs;
      Chip chipDestShs = ViewBindings.findChildViewById(rootView, id);
      if (chipDestShs == null) {
        break missingId;
      }

      id = R.id.chipGroupCategory;
      ChipGroup chipGroupCategory = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupCategory == null) {
        break missingId;
      }

      id = R.id.chipGroupDestination;
      ChipGroup chipGroupDestination = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupDestination == null) {
        break missingId;
      }

      id = R.id.chipGroupIdPresented;
      ChipGroup chipGroupIdPresented = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupIdPresented == null) {
        break missingId;
      }

      id = R.id.chipGroupPurpose;
      ChipGroup chipGroupPurpose = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupPurpose == null) {
        break missingId;
      }

      id = R.id.chipIdBarangay;
      Chip chipIdBarangay = ViewBindings.findChildViewById(rootView, id);
      if (chipIdBarangay == null) {
        break missingId;
      }

      id = R.id.chipIdCompany;
      Chip chipIdCompany = ViewBindings.findChildViewById(rootView, id);
      if (chipIdCompany == null) {
        break missingId;
      }

      id = R.id.chipIdLicense;
      Chip chipIdLicense = ViewBindings.findChildViewById(rootView, id);
      if (chipIdLicense == null) {
        break missingId;
      }

      id = R.id.chipIdNone;
      Chip chipIdNone = ViewBindings.findChildViewById(rootView, id);
      if (chipIdNone == null) {
        break missingId;
      }

      id = R.id.chipIdPhilsys;
      Chip chipIdPhilsys = ViewBindings.findChildViewById(rootView, id);
      if (chipIdPhilsys == null) {
        break missingId;
      }

      id = R.id.chipIdUmid;
      Chip chipIdUmid = ViewBindings.findChildViewById(rootView, id);
      if (chipIdUmid == null) {
        break missingId;
      }

      id = R.id.chipIdVoter;
      Chip chipIdVoter = ViewBindings.findChildViewById(rootView, id);
      if (chipIdVoter == null) {
        break missingId;
      }

      id = R.id.chipPurpDelivery;
      Chip chipPurpDelivery = ViewBindings.findChildViewById(rootView, id);
      if (chipPurpDelivery == null) {
        break missingId;
      }

      id = R.id.chipPurpDepEd;
      Chip chipPurpDepEd = ViewBindings.findChildViewById(rootView, id);
      if (chipPurpDepEd == null) {
        break missingId;
      }

      id = R.id.chipPurpDocs;
      Chip chipPurpDocs = ViewBindings.findChildViewById(rootView, id);
      if (chipPurpDocs == null) {
        break missingId;
      }

      id = R.id.chipPurpFetch;
      Chip chipPurpFetch = ViewBindings.findChildViewById(rootView, id);
      if (chipPurpFetch == null) {
        break missingId;
      }

      id = R.id.chipPurpInquiry;
      Chip chipPurpInquiry = ViewBindings.findChildViewById(rootView, id);
      if (chipPurpInquiry == null) {
        break missingId;
      }

      id = R.id.chipPurpPta;
      Chip chipPurpPta = ViewBindings.findChildViewById(rootView, id);
      if (chipPurpPta == null) {
        break missingId;
      }

      id = R.id.editLinkedStudentLrn;
      EditText editLinkedStudentLrn = ViewBindings.findChildViewById(rootView, id);
      if (editLinkedStudentLrn == null) {
        break missingId;
      }

      id = R.id.editLinkedStudentName;
      EditText editLinkedStudentName = ViewBindings.findChildViewById(rootView, id);
      if (editLinkedStudentName == null) {
        break missingId;
      }

      id = R.id.editVisitorDestination;
      TextInputEditText editVisitorDestination = ViewBindings.findChildViewById(rootView, id);
      if (editVisitorDestination == null) {
        break missingId;
      }

      id = R.id.editVisitorIdPresented;
      TextInputEditText editVisitorIdPresented = ViewBindings.findChildViewById(rootView, id);
      if (editVisitorIdPresented == null) {
        break missingId;
      }

      id = R.id.editVisitorName;
      TextInputEditText editVisitorName = ViewBindings.findChildViewById(rootView, id);
      if (editVisitorName == null) {
        break missingId;
      }

      id = R.id.editVisitorPhone;
      TextInputEditText editVisitorPhone = ViewBindings.findChildViewById(rootView, id);
      if (editVisitorPhone == null) {
        break missingId;
      }

      id = R.id.editVisitorPurpose;
      TextInputEditText editVisitorPurpose = ViewBindings.findChildViewById(rootView, id);
      if (editVisitorPurpose == null) {
        break missingId;
      }

      id = R.id.framePhotoThumbnail;
      FrameLayout framePhotoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (framePhotoThumbnail == null) {
        break missingId;
      }

      id = R.id.imgVisitorSnapshot;
      ImageView imgVisitorSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (imgVisitorSnapshot == null) {
        break missingId;
      }

      id = R.id.layoutStudentLinkFields;
      LinearLayout layoutStudentLinkFields = ViewBindings.findChildViewById(rootView, id);
      if (layoutStudentLinkFields == null) {
        break missingId;
      }

      id = R.id.scrollVisitorPassForm;
      ScrollView scrollVisitorPassForm = ViewBindings.findChildViewById(rootView, id);
      if (scrollVisitorPassForm == null) {
        break missingId;
      }

      id = R.id.textPassGateLocation;
      TextView textPassGateLocation = ViewBindings.findChildViewById(rootView, id);
      if (textPassGateLocation == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 49 local variables are non-null, which is
      // the guarantee the constructor depends on.
      id = R.id.textPhotoStatus;
      TextView textPhotoStatus = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoStatus == null) {
        break missingId;
      }

      // The cast is the only check on the root's own class. A root of another class throws
      // ClassCastException here even after every child was found; on success the binding holds the
      // very view that was passed in.
      return new DialogIssueVisitorPassBinding((LinearLayout) rootView, btnCancelVisitor,
          btnCloseVisitorDialog, btnIssueVisitorPass, btnIssueVisitorPassInline, btnRemoveSnapshot,
          btnSnapVisitorPhoto, checkLinkStudent, chipCatAlumni, chipCatContractor, chipCatDelivery,
          chipCatDepEd, chipCatParent, chipDestCanteen, chipDestClinic, chipDestGuidance,
          chipDestJhs, chipDestPrincipal, chipDestRegistrar, chipDestShs, chipGroupCategory,
          chipGroupDestination, chipGroupIdPresented, chipGroupPurpose, chipIdBarangay,
          chipIdCompany, chipIdLicense, chipIdNone, chipIdPhilsys, chipIdUmid, chipIdVoter,
          chipPurpDelivery, chipPurpDepEd, chipPurpDocs, chipPurpFetch, chipPurpInquiry,
          chipPurpPta, editLinkedStudentLrn, editLinkedStudentName, editVisitorDestination,
          editVisitorIdPresented, editVisitorName, editVisitorPhone, editVisitorPurpose,
          framePhotoThumbnail, imgVisitorSnapshot, layoutStudentLinkFields, scrollVisitorPassForm,
          textPassGateLocation, textPhotoStatus);
    }
    // Reached only by a break. getResourceName turns the numeric ID into its full
    // package:type/entry name, so the message says which view the layout lacks. If the ID cannot
    // be resolved against these resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is unchecked, so neither bind nor the inflate methods declare it. A
    // layout missing a required view fails when the binding is created, not later when a field
    // would be read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
