/*
 * Binds the dialog_printer_picker layout, rooted at a LinearLayout, to thirteen typed views: four
 * MaterialButtons, two RadioGroups, two RadioButtons and five TextViews. The inflate overloads
 * inflate the layout and hand the root to bind. bind resolves each id in declaration order and
 * stops at the first one not found, throwing a NullPointerException that names it. A returned
 * binding therefore has all thirteen fields non-null, fixed to that one view tree.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.button.MaterialButton;

public final class DialogPrinterPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClearPrinter;

  @NonNull
  public final MaterialButton btnDialogCancel;

  @NonNull
  public final MaterialButton btnDialogSave;

  @NonNull
  public final MaterialButton btnDialogTestPrint;

  /**
   * Typed as TextView, not MaterialButton; the lookup in bind expects that type and would throw
   * ClassCastException for another.
   */
  @NonNull
  public final TextView btnOpenBluetoothSettings;

  /**
   * Both RadioGroups are held alongside separate references to the two paper RadioButtons; the
   * binding itself does not relate the buttons to either group.
   */
  @NonNull
  public final RadioGroup radioGroupDevices;

  @NonNull
  public final RadioGroup radioGroupPaperSize;

  /**
   * Bound by id on its own, so callers can check or read either paper button directly rather than
   * only through a group's checked id.
   */
  @NonNull
  public final RadioButton radioPaper58mm;

  @NonNull
  public final RadioButton radioPaper80mm;

  @NonNull
  public final TextView textCurrentPrinterInfo;

  @NonNull
  public final TextView textNoDevicesWarning;

  @NonNull
  public final TextView textPrinterStatusIcon;

  @NonNull
  public final TextView textTestPrintStatus;

  private DialogPrinterPickerBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnClearPrinter, @NonNull MaterialButton btnDialogCancel,
      @NonNull MaterialButton btnDialogSave, @NonNull MaterialButton btnDialogTestPrint,
      @NonNull TextView btnOpenBluetoothSettings, @NonNull RadioGroup radioGroupDevices,
      @NonNull RadioGroup radioGroupPaperSize, @NonNull RadioButton radioPaper58mm,
      @NonNull RadioButton radioPaper80mm, @NonNull TextView textCurrentPrinterInfo,
      @NonNull TextView textNoDevicesWarning, @NonNull TextView textPrinterStatusIcon,
      @NonNull TextView textTestPrintStatus) {
    this.rootView = rootView;
    this.btnClearPrinter = btnClearPrinter;
    this.btnDialogCancel = btnDialogCancel;
    this.btnDialogSave = btnDialogSave;
    this.btnDialogTestPrint = btnDialogTestPrint;
    this.btnOpenBluetoothSettings = btnOpenBluetoothSettings;
    this.radioGroupDevices = radioGroupDevices;
    this.radioGroupPaperSize = radioGroupPaperSize;
    this.radioPaper58mm = radioPaper58mm;
    this.radioPaper80mm = radioPaper80mm;
    this.textCurrentPrinterInfo = textCurrentPrinterInfo;
    this.textNoDevicesWarning = textNoDevicesWarning;
    this.textPrinterStatusIcon = textPrinterStatusIcon;
    this.textTestPrintStatus = textTestPrintStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrinterPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrinterPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to inflate, because an attaching inflate returns the parent
    // rather than the layout root. Here parent only supplies layout parameters, and the attach is
    // done by addView below, so bind always receives the root itself.
    View root = inflater.inflate(R.layout.dialog_printer_picker, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrinterPickerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The lookups run in declaration order, so when several views are absent only the earliest is
    // reported, e.g. btnClearPrinter before btnDialogSave.
    missingId: {
      id = R.id.btnClearPrinter;
      MaterialButton btnClearPrinter = ViewBindings.findChildViewById(rootView, id);
      if (btnClearPrinter == null) {
        break missingId;
      }

      id = R.id.btnDialogCancel;
      MaterialButton btnDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCancel == null) {
        break missingId;
      }

      id = R.id.btnDialogSave;
      MaterialButton btnDialogSave = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogSave == null) {
        break missingId;
      }

      id = R.id.btnDialogTestPrint;
      MaterialButton btnDialogTestPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogTestPrint == null) {
        break missingId;
      }

      id = R.id.btnOpenBluetoothSettings;
      TextView btnOpenBluetoothSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenBluetoothSettings == null) {
        break missingId;
      }

      id = R.id.radioGroupDevices;
      RadioGroup radioGroupDevices = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupDevices == null) {
        break missingId;
      }

      id = R.id.radioGroupPaperSize;
      RadioGroup radioGroupPaperSize = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPaperSize == null) {
        break missingId;
      }

      id = R.id.radioPaper58mm;
      RadioButton radioPaper58mm = ViewBindings.findChildViewById(rootView, id);
      if (radioPaper58mm == null) {
        break missingId;
      }

      id = R.id.radioPaper80mm;
      RadioButton radioPaper80mm = ViewBindings.findChildViewById(rootView, id);
      if (radioPaper80mm == null) {
        break missingId;
      }

      id = R.id.textCurrentPrinterInfo;
      TextView textCurrentPrinterInfo = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentPrinterInfo == null) {
        break missingId;
      }

      id = R.id.textNoDevicesWarning;
      TextView textNoDevicesWarning = ViewBindings.findChildViewById(rootView, id);
      if (textNoDevicesWarning == null) {
        break missingId;
      }

      id = R.id.textPrinterStatusIcon;
      TextView textPrinterStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (textPrinterStatusIcon == null) {
        break missingId;
      }

      id = R.id.textTestPrintStatus;
      TextView textTestPrintStatus = ViewBindings.findChildViewById(rootView, id);
      if (textTestPrintStatus == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the cast requires the layout root to be a
      // LinearLayout, else ClassCastException.
      return new DialogPrinterPickerBinding((LinearLayout) rootView, btnClearPrinter,
          btnDialogCancel, btnDialogSave, btnDialogTestPrint, btnOpenBluetoothSettings,
          radioGroupDevices, radioGroupPaperSize, radioPaper58mm, radioPaper80mm,
          textCurrentPrinterInfo, textNoDevicesWarning, textPrinterStatusIcon, textTestPrintStatus);
    }
    // Runs only after a break, when id holds the failed lookup's id; getResourceName turns it into
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
