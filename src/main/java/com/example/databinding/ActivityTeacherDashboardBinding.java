/*
 * Inflates or wraps the activity_teacher_dashboard layout and exposes its views as typed final
 * fields, so callers reach each widget without their own findViewById calls and casts. Both
 * inflate overloads lead to bind, which is the only place an instance is built. bind looks up
 * every required child by id and casts the root, then either passes all views to the private
 * constructor or throws with the name of the first id it could not find. The object holds only
 * these view references and never reassigns them, so one binding stays tied to the single tree it
 * was bound to.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

public final class ActivityTeacherDashboardBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; typed as SwipeRefreshLayout because bind casts the
   * inflated root to that class before constructing.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Each public field below is non-null once construction succeeds, because bind refuses to
   * construct if any lookup returns null.
   */
  @NonNull
  public final TextView assignedShiftText;

  @NonNull
  public final LinearLayout campusBar;

  @NonNull
  public final MaterialCardView cardClassroomScannerTeacher;

  @NonNull
  public final MaterialCardView cardDepEdFormsTeacher;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView excuseCountBadge;

  @NonNull
  public final RecyclerView excuseRecyclerView;

  @NonNull
  public final TextView gradeSectionText;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView logoutButton;

  @NonNull
  public final TextView positionText;

  @NonNull
  public final LinearLayout profileDetailsLayout;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final MaterialCardView profileImageCard;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recentLogsRecyclerView;

  @NonNull
  public final TextView roleText;

  @NonNull
  public final TextView schoolCodeBadge;

  @NonNull
  public final ImageView schoolLogoImage;

  @NonNull
  public final TextView schoolNameText;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final TextView studentAbsentText;

  @NonNull
  public final TextView studentLateText;

  @NonNull
  public final TextView studentPresentText;

  @NonNull
  public final TextView studentTotalText;

  /**
   * Same object as rootView: bind fills it from the root itself rather than by an id lookup, so
   * getRoot() and this field are interchangeable.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView teacherEmptyExcuseText;

  @NonNull
  public final TabLayout teacherExcuseFilterTabs;

  @NonNull
  public final TextView welcomeText;

  /**
   * Private so that views arrive only through bind, after every lookup has been checked; it stores
   * the references as given and checks nothing itself. Many parameters share a type (TextView,
   * LinearLayout, MaterialCardView), so swapping two arguments in bind would still compile but
   * point fields at the wrong widgets; keep the order in step with the call.
   */
  private ActivityTeacherDashboardBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView assignedShiftText, @NonNull LinearLayout campusBar,
      @NonNull MaterialCardView cardClassroomScannerTeacher,
      @NonNull MaterialCardView cardDepEdFormsTeacher, @NonNull LinearLayout contentLayout,
      @NonNull TextView excuseCountBadge, @NonNull RecyclerView excuseRecyclerView,
      @NonNull TextView gradeSectionText, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView logoutButton, @NonNull TextView positionText,
      @NonNull LinearLayout profileDetailsLayout, @NonNull ImageView profileImage,
      @NonNull MaterialCardView profileImageCard, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recentLogsRecyclerView, @NonNull TextView roleText,
      @NonNull TextView schoolCodeBadge, @NonNull ImageView schoolLogoImage,
      @NonNull TextView schoolNameText, @NonNull ImageButton settingsButton,
      @NonNull TextView studentAbsentText, @NonNull TextView studentLateText,
      @NonNull TextView studentPresentText, @NonNull TextView studentTotalText,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView teacherEmptyExcuseText,
      @NonNull TabLayout teacherExcuseFilterTabs, @NonNull TextView welcomeText) {
    this.rootView = rootView;
    this.assignedShiftText = assignedShiftText;
    this.campusBar = campusBar;
    this.cardClassroomScannerTeacher = cardClassroomScannerTeacher;
    this.cardDepEdFormsTeacher = cardDepEdFormsTeacher;
    this.contentLayout = contentLayout;
    this.excuseCountBadge = excuseCountBadge;
    this.excuseRecyclerView = excuseRecyclerView;
    this.gradeSectionText = gradeSectionText;
    this.headerLayout = headerLayout;
    this.logoutButton = logoutButton;
    this.positionText = positionText;
    this.profileDetailsLayout = profileDetailsLayout;
    this.profileImage = profileImage;
    this.profileImageCard = profileImageCard;
    this.progressBar = progressBar;
    this.recentLogsRecyclerView = recentLogsRecyclerView;
    this.roleText = roleText;
    this.schoolCodeBadge = schoolCodeBadge;
    this.schoolLogoImage = schoolLogoImage;
    this.schoolNameText = schoolNameText;
    this.settingsButton = settingsButton;
    this.studentAbsentText = studentAbsentText;
    this.studentLateText = studentLateText;
    this.studentPresentText = studentPresentText;
    this.studentTotalText = studentTotalText;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.teacherEmptyExcuseText = teacherEmptyExcuseText;
    this.teacherExcuseFilterTabs = teacherExcuseFilterTabs;
    this.welcomeText = welcomeText;
  }

  /**
   * Returns the constructor's root as its concrete SwipeRefreshLayout type, so callers need no
   * cast to use it as one.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false, so the inflated tree stays detached and gets no
   * layout params from a parent.
   */
  @NonNull
  public static ActivityTeacherDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is added by hand afterwards only if
   * asked. Passing parent still lets the root's layout_* attributes resolve against it. When
   * attachToParent is true, parent must be non-null because addView is called on it directly. bind
   * runs on the same root either way.
   */
  @NonNull
  public static ActivityTeacherDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_teacher_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block works as an early exit: each null check breaks out with id still set, so the
   * code after the block runs only on failure. For example, if campusBar is absent, the
   * assignedShiftText lookup passes, id becomes R.id.campusBar, that lookup returns null, and the
   * NullPointerException message ends with the full resource name of that id.
   */
  @NonNull
  public static ActivityTeacherDashboardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    // id is declared outside this block so its last value survives the break and reaches the error
    // path below.
    missingId: {
      id = R.id.assignedShiftText;
      // findChildViewById returns a generic View result that is checked against the local's type
      // only on this assignment, so a view found under this id but of another class fails here
      // with ClassCastException, not with the missing-view error.
      TextView assignedShiftText = ViewBindings.findChildViewById(rootView, id);
      if (assignedShiftText == null) {
        break missingId;
      }

      id = R.id.campusBar;
      LinearLayout campusBar = ViewBindings.findChildViewById(rootView, id);
      if (campusBar == null) {
        break missingId;
      }

      id = R.id.cardClassroomScannerTeacher;
      MaterialCardView cardClassroomScannerTeacher = ViewBindings.findChildViewById(rootView, id);
      if (cardClassroomScannerTeacher == null) {
        break missingId;
      }

      id = R.id.cardDepEdFormsTeacher;
      MaterialCardView cardDepEdFormsTeacher = ViewBindings.findChildViewById(rootView, id);
      if (cardDepEdFormsTeacher == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.excuseCountBadge;
      TextView excuseCountBadge = ViewBindings.findChildViewById(rootView, id);
      if (excuseCountBadge == null) {
        break missingId;
      }

      id = R.id.excuseRecyclerView;
      RecyclerView excuseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (excuseRecyclerView == null) {
        break missingId;
      }

      id = R.id.gradeSectionText;
      TextView gradeSectionText = ViewBindings.findChildViewById(rootView, id);
      if (gradeSectionText == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      TextView logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.positionText;
      TextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      id = R.id.profileDetailsLayout;
      LinearLayout profileDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileDetailsLayout == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileImageCard;
      MaterialCardView profileImageCard = ViewBindings.findChildViewById(rootView, id);
      if (profileImageCard == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recentLogsRecyclerView;
      RecyclerView recentLogsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recentLogsRecyclerView == null) {
        break missingId;
      }

      id = R.id.roleText;
      TextView roleText = ViewBindings.findChildViewById(rootView, id);
      if (roleText == null) {
        break missingId;
      }

      id = R.id.schoolCodeBadge;
      TextView schoolCodeBadge = ViewBindings.findChildViewById(rootView, id);
      if (schoolCodeBadge == null) {
        break missingId;
      }

      id = R.id.schoolLogoImage;
      ImageView schoolLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (schoolLogoImage == null) {
        break missingId;
      }

      id = R.id.schoolNameText;
      TextView schoolNameText = ViewBindings.findChildViewById(rootView, id);
      if (schoolNameText == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.studentAbsentText;
      TextView studentAbsentText = ViewBindings.findChildViewById(rootView, id);
      if (studentAbsentText == null) {
        break missingId;
      }

      id = R.id.studentLateText;
      TextView studentLateText = ViewBindings.findChildViewById(rootView, id);
      if (studentLateText == null) {
        break missingId;
      }

      id = R.id.studentPresentText;
      TextView studentPresentText = ViewBindings.findChildViewById(rootView, id);
      if (studentPresentText == null) {
        break missingId;
      }

      id = R.id.studentTotalText;
      TextView studentTotalText = ViewBindings.findChildViewById(rootView, id);
      if (studentTotalText == null) {
        break missingId;
      }

      // The root stands in as swipeRefreshLayout, so it needs no lookup or null check. This cast
      // runs before the last three lookups, so a root of any other class fails here with
      // ClassCastException before those views are looked for.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.teacherEmptyExcuseText;
      TextView teacherEmptyExcuseText = ViewBindings.findChildViewById(rootView, id);
      if (teacherEmptyExcuseText == null) {
        break missingId;
      }

      id = R.id.teacherExcuseFilterTabs;
      TabLayout teacherExcuseFilterTabs = ViewBindings.findChildViewById(rootView, id);
      if (teacherExcuseFilterTabs == null) {
        break missingId;
      }

      id = R.id.welcomeText;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again and passed next to
      // swipeRefreshLayout, which is the same object.
      return new ActivityTeacherDashboardBinding((SwipeRefreshLayout) rootView, assignedShiftText,
          campusBar, cardClassroomScannerTeacher, cardDepEdFormsTeacher, contentLayout,
          excuseCountBadge, excuseRecyclerView, gradeSectionText, headerLayout, logoutButton,
          positionText, profileDetailsLayout, profileImage, profileImageCard, progressBar,
          recentLogsRecyclerView, roleText, schoolCodeBadge, schoolLogoImage, schoolNameText,
          settingsButton, studentAbsentText, studentLateText, studentPresentText, studentTotalText,
          swipeRefreshLayout, teacherEmptyExcuseText, teacherExcuseFilterTabs, welcomeText);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message shows
    // which view is missing; throwing keeps bind's @NonNull result promise.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
