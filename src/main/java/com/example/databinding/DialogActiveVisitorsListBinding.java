/*
 * Inflates or wraps the dialog_active_visitors_list layout on a LinearLayout root. It exposes that
 * layout's buttons, search field, progress bar, list, empty-state layout and count badge as final
 * fields. Every path to an instance goes through bind: the inflate forms create the tree and pass
 * it on, and bind looks up each child in turn and builds the binding only if none is missing. The
 * fields are set once and never reassigned, so a binding always refers to the tree it was bound
 * to.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.button.MaterialButton;

public final class DialogActiveVisitorsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCloseActiveVisitors;

  @NonNull
  public final MaterialButton btnDoneActiveVisitors;

  @NonNull
  public final MaterialButton btnRefreshActiveVisitors;

  @NonNull
  public final EditText editSearchActiveVisitors;

  @NonNull
  public final LinearLayout layoutEmptyActiveVisitors;

  @NonNull
  public final ProgressBar progressActiveVisitors;

  @NonNull
  public final RecyclerView recyclerActiveVisitors;

  @NonNull
  public final TextView textActiveVisitorsCountBadge;

  /**
   * Private so each instance comes from bind after all eight lookups passed. The two
   * MaterialButton parameters are adjacent, so the argument order in bind decides which field gets
   * the Done button and which gets the Refresh button.
   */
  private DialogActiveVisitorsListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCloseActiveVisitors, @NonNull MaterialButton btnDoneActiveVisitors,
      @NonNull MaterialButton btnRefreshActiveVisitors,
      @NonNull EditText editSearchActiveVisitors,
      @NonNull LinearLayout layoutEmptyActiveVisitors,
      @NonNull ProgressBar progressActiveVisitors, @NonNull RecyclerView recyclerActiveVisitors,
      @NonNull TextView textActiveVisitorsCountBadge) {
    this.rootView = rootView;
    this.btnCloseActiveVisitors = btnCloseActiveVisitors;
    this.btnDoneActiveVisitors = btnDoneActiveVisitors;
    this.btnRefreshActiveVisitors = btnRefreshActiveVisitors;
    this.editSearchActiveVisitors = editSearchActiveVisitors;
    this.layoutEmptyActiveVisitors = layoutEmptyActiveVisitors;
    this.progressActiveVisitors = progressActiveVisitors;
    this.recyclerActiveVisitors = recyclerActiveVisitors;
    this.textActiveVisitorsCountBadge = textActiveVisitorsCountBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false, which leaves the root detached and without
   * parent-derived layout params.
   */
  @NonNull
  public static DialogActiveVisitorsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView after inflating, not by the inflater, so parent must be non-null
   * whenever attachToParent is true; bind sees the same root either way.
   */
  @NonNull
  public static DialogActiveVisitorsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_active_visitors_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActiveVisitorsListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    // Because id is assigned before each lookup, a break leaves it holding the id that failed; for
    // example, if the layout lacks editSearchActiveVisitors, three lookups pass, the fourth
    // returns null, and the thrown message names editSearchActiveVisitors.
    missingId: {
      id = R.id.btnCloseActiveVisitors;
      ImageButton btnCloseActiveVisitors = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseActiveVisitors == null) {
        break missingId;
      }

      id = R.id.btnDoneActiveVisitors;
      MaterialButton btnDoneActiveVisitors = ViewBindings.findChildViewById(rootView, id);
      if (btnDoneActiveVisitors == null) {
        break missingId;
      }

      id = R.id.btnRefreshActiveVisitors;
      MaterialButton btnRefreshActiveVisitors = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshActiveVisitors == null) {
        break missingId;
      }

      id = R.id.editSearchActiveVisitors;
      // A view found under this id that is not an EditText throws ClassCastException on this
      // assignment, because the generic result of findChildViewById is checked only here.
      EditText editSearchActiveVisitors = ViewBindings.findChildViewById(rootView, id);
      if (editSearchActiveVisitors == null) {
        break missingId;
      }

      id = R.id.layoutEmptyActiveVisitors;
      LinearLayout layoutEmptyActiveVisitors = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyActiveVisitors == null) {
        break missingId;
      }

      id = R.id.progressActiveVisitors;
      ProgressBar progressActiveVisitors = ViewBindings.findChildViewById(rootView, id);
      if (progressActiveVisitors == null) {
        break missingId;
      }

      id = R.id.recyclerActiveVisitors;
      RecyclerView recyclerActiveVisitors = ViewBindings.findChildViewById(rootView, id);
      if (recyclerActiveVisitors == null) {
        break missingId;
      }

      id = R.id.textActiveVisitorsCountBadge;
      TextView textActiveVisitorsCountBadge = ViewBindings.findChildViewById(rootView, id);
      if (textActiveVisitorsCountBadge == null) {
        break missingId;
      }

      return new DialogActiveVisitorsListBinding((LinearLayout) rootView, btnCloseActiveVisitors,
          btnDoneActiveVisitors, btnRefreshActiveVisitors, editSearchActiveVisitors,
          layoutEmptyActiveVisitors, progressActiveVisitors, recyclerActiveVisitors,
          textActiveVisitorsCountBadge);
    }
    // Reached only through a break; the resource name, in package:id/name form, makes the
    // NullPointerException message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
