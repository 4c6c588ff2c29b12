/*
 * Wraps the dashboard layout's view tree in one object that holds a typed, final reference to each
 * required child view, so callers reach them as fields instead of repeated lookups. Work runs one
 * way: either inflate variant builds the tree from R.layout.activity_dashboard and hands its root
 * to bind. Bind looks up every child by id in a fixed order and only then calls the private
 * constructor with the complete set. A single missing id stops the whole bind with a
 * NullPointerException naming that id, so a binding, once returned, holds no null view. The root
 * must be a SwipeRefreshLayout, and it is exposed both through getRoot and a public field.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

/**
 * Instances come only from bind, directly or by way of inflate, because the constructor is
 * private. Each field is fixed at construction and keeps pointing at the same view for the
 * object's lifetime, so inflating the layout again needs a new binding rather than an update of
 * this one.
 */
public final class ActivityDashboardBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as the public
   * swipeRefreshLayout field, since bind passes the one root view for both.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Every public field below is non-null by construction: bind does not call the constructor until
   * each lookup has returned a view, so callers can dereference these without null checks.
   */
  @NonNull
  public final TextView absentCountText;

  @NonNull
  public final TextView adviserText;

  @NonNull
  public final MaterialCardView advisoryCard;

  @NonNull
  public final TextView advisoryCardDesc;

  @NonNull
  public final TextView advisoryCardTitle;

  @NonNull
  public final TextView attendanceRateText;

  /**
   * The RecyclerView fields carry only the view; no adapter or layout manager is attached here, so
   * whatever fills these lists must set those on the references itself.
   */
  @NonNull
  public final RecyclerView attendanceRecyclerView;

  @NonNull
  public final LinearLayout attendanceSection;

  @NonNull
  public final MaterialButton btnFileExcuseNote;

  @NonNull
  public final RecyclerView bulletinsRecyclerView;

  @NonNull
  public final LinearLayout bulletinsSection;

  @NonNull
  public final MaterialCardView calendarCard;

  @NonNull
  public final TextView calendarMonthTitle;

  @NonNull
  public final RecyclerView calendarRecyclerView;

  @NonNull
  public final LinearLayout campusBar;

  @NonNull
  public final RecyclerView childSwitcherRecyclerView;

  @NonNull
  public final MaterialButton contactAdviserButton;

  @NonNull
  public final MaterialButton digitalIdButton;

  @NonNull
  public final MaterialButton exportPdfButton;

  @NonNull
  public final LinearLayout gateRadarSection;

  @NonNull
  public final MaterialCardView gateScanPhotoInCard;

  @NonNull
  public final ImageView gateScanPhotoInImageView;

  @NonNull
  public final MaterialCardView gateScanPhotoOutCard;

  @NonNull
  public final ImageView gateScanPhotoOutImageView;

  /**
   * Typed as ConstraintLayout, unlike the LinearLayout sections, so the view declared under this
   * id in the layout must be a ConstraintLayout or a subclass for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView lateCountText;

  @NonNull
  public final MaterialCardView liveGateCard;

  @NonNull
  public final TextView liveStatusBadge;

  @NonNull
  public final TextView liveStatusMessageText;

  @NonNull
  public final TextView liveTimeInText;

  @NonNull
  public final TextView liveTimeOutText;

  @NonNull
  public final ImageButton nextMonthButton;

  @NonNull
  public final MaterialCardView overstayAlertCard;

  @NonNull
  public final TextView overstayAlertText;

  @NonNull
  public final TextView parentEmailText;

  @NonNull
  public final TextView parentEmptyExcuseText;

  @NonNull
  public final MaterialCardView parentExcuseCard;

  @NonNull
  public final TextView parentExcuseCountBadge;

  @NonNull
  public final RecyclerView parentExcuseRecyclerView;

  @NonNull
  public final TextView presentCountText;

  @NonNull
  public final ImageButton prevMonthButton;

  @NonNull
  public final LinearLayout profileDetailsLayout;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final MaterialCardView profileImageCard;

  @NonNull
  public final TextView schoolCodeBadge;

  @NonNull
  public final ImageView schoolLogoImage;

  @NonNull
  public final TextView schoolNameText;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final TextView shiftBoundsText;

  @NonNull
  public final TextView shiftText;

  @NonNull
  public final MaterialCardView shiftTimelineCard;

  @NonNull
  public final LinearLayout siblingSwitcherLayout;

  @NonNull
  public final TextView studentGradeText;

  @NonNull
  public final TextView studentLrnText;

  @NonNull
  public final TextView studentNameText;

  @NonNull
  public final LinearLayout summaryCardsLayout;

  /**
   * Same instance as rootView; bind casts the root instead of searching for it, so this field is
   * set even though a search through the root's children would never return the root itself.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Each of the three timeline stages has a dot and a label; stages 1 and 3 end in a Time view
   * while stage 2 ends in a Status view, so code that updates the stages in a loop cannot treat
   * all three alike.
   */
  @NonNull
  public final TextView timelineStage1Dot;

  @NonNull
  public final TextView timelineStage1Label;

  @NonNull
  public final TextView timelineStage1Time;

  @NonNull
  public final TextView timelineStage2Dot;

  @NonNull
  public final TextView timelineStage2Label;

  @NonNull
  public final TextView timelineStage2Status;

  @NonNull
  public final TextView timelineStage3Dot;

  @NonNull
  public final TextView timelineStage3Label;

  @NonNull
  public final TextView timelineStage3Time;

  /**
   * Last field in both the constructor's parameter list and bind's lookup order. Adding a view
   * means adding a field, a constructor parameter and assignment, a lookup block in bind and an
   * argument in the constructor call, all kept in the same order.
   */
  @NonNull
  public final TextView totalSchoolDaysText;

  /**
   * Takes the root plus one argument per field, in the same order as the field declarations; it
   * only stores references and does no checks of its own, relying on bind to have proved every
   * argument non-null.
   */
  private ActivityDashboardBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView absentCountText, @NonNull TextView adviserText,
      @NonNull MaterialCardView advisoryCard, @NonNull TextView advisoryCardDesc,
      @NonNull TextView advisoryCardTitle, @NonNull TextView attendanceRateText,
      @NonNull RecyclerView attendanceRecyclerView, @NonNull LinearLayout attendanceSection,
      @NonNull MaterialButton btnFileExcuseNote, @NonNull RecyclerView bulletinsRecyclerView,
      @NonNull LinearLayout bulletinsSection, @NonNull MaterialCardView calendarCard,
      @NonNull TextView calendarMonthTitle, @NonNull RecyclerView calendarRecyclerView,
      @NonNull LinearLayout campusBar, @NonNull RecyclerView childSwitcherRecyclerView,
      @NonNull MaterialButton contactAdviserButton, @NonNull MaterialButton digitalIdButton,
      @NonNull MaterialButton exportPdfButton, @NonNull LinearLayout gateRadarSection,
      @NonNull MaterialCardView gateScanPhotoInCard, @NonNull ImageView gateScanPhotoInImageView,
      @NonNull MaterialCardView gateScanPhotoOutCard,
      @NonNull ImageView gateScanPhotoOutImageView, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView lateCountText, @NonNull MaterialCardView liveGateCard,
      @NonNull TextView liveStatusBadge, @NonNull TextView liveStatusMessageText,
      @NonNull TextView liveTimeInText, @NonNull TextView liveTimeOutText,
      @NonNull ImageButton nextMonthButton, @NonNull MaterialCardView overstayAlertCard,
      @NonNull TextView overstayAlertText, @NonNull TextView parentEmailText,
      @NonNull TextView parentEmptyExcuseText, @NonNull MaterialCardView parentExcuseCard,
      @NonNull TextView parentExcuseCountBadge, @NonNull RecyclerView parentExcuseRecyclerView,
      @NonNull TextView presentCountText, @NonNull ImageButton prevMonthButton,
      @NonNull LinearLayout profileDetailsLayout, @NonNull ImageView profileImage,
      @NonNull MaterialCardView profileImageCard, @NonNull TextView schoolCodeBadge,
      @NonNull ImageView schoolLogoImage, @NonNull TextView schoolNameText,
      @NonNull ImageButton settingsButton, @NonNull TextView shiftBoundsText,
      @NonNull TextView shiftText, @NonNull MaterialCardView shiftTimelineCard,
      @NonNull LinearLayout siblingSwitcherLayout, @NonNull TextView studentGradeText,
      @NonNull TextView studentLrnText, @NonNull TextView studentNameText,
      @NonNull LinearLayout summaryCardsLayout, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TabLayout tabLayout, @NonNull TextView timelineStage1Dot,
      @NonNull TextView timelineStage1Label, @NonNull TextView timelineStage1Time,
      @NonNull TextView timelineStage2Dot, @NonNull TextView timelineStage2Label,
      @NonNull TextView timelineStage2Status, @NonNull TextView timelineStage3Dot,
      @NonNull TextView timelineStage3Label, @NonNull TextView timelineStage3Time,
      @NonNull TextView totalSchoolDaysText) {
    // rootView is stored apart from swipeRefreshLayout even though bind passes the same object for
    // both, so getRoot can serve the ViewBinding interface without going through a public field.
    this.rootView = rootView;
    this.absentCountText = absentCountText;
    this.adviserText = adviserText;
    this.advisoryCard = advisoryCard;
    this.advisoryCardDesc = advisoryCardDesc;
    this.advisoryCardTitle = advisoryCardTitle;
    this.attendanceRateText = attendanceRateText;
    this.attendanceRecyclerView = attendanceRecyclerView;
    this.attendanceSection = attendanceSection;
    this.btnFileExcuseNote = btnFileExcuseNote;
    this.bulletinsRecyclerView = bulletinsRecyclerView;
    this.bulletinsSection = bulletinsSection;
    this.calendarCard = calendarCard;
    this.calendarMonthTitle = calendarMonthTitle;
    this.calendarRecyclerView = calendarRecyclerView;
    this.campusBar = campusBar;
    this.childSwitcherRecyclerView = childSwitcherRecyclerView;
    this.contactAdviserButton = contactAdviserButton;
    this.digitalIdButton = digitalIdButton;
    this.exportPdfButton = exportPdfButton;
    this.gateRadarSection = gateRadarSection;
    this.gateScanPhotoInCard = gateScanPhotoInCard;
    this.gateScanPhotoInImageView = gateScanPhotoInImageView;
    this.gateScanPhotoOutCard = gateScanPhotoOutCard;
    this.gateScanPhotoOutImageView = gateScanPhotoOutImageView;
    this.headerLayout = headerLayout;
    this.lateCountText = lateCountText;
    this.liveGateCard = liveGateCard;
    this.liveStatusBadge = liveStatusBadge;
    this.liveStatusMessageText = liveStatusMessageText;
    this.liveTimeInText = liveTimeInText;
    this.liveTimeOutText = liveTimeOutText;
    this.nextMonthButton = nextMonthButton;
    this.overstayAlertCard = overstayAlertCard;
    this.overstayAlertText = overstayAlertText;
    this.parentEmailText = parentEmailText;
    this.parentEmptyExcuseText = parentEmptyExcuseText;
    this.parentExcuseCard = parentExcuseCard;
    this.parentExcuseCountBadge = parentExcuseCountBadge;
    this.parentExcuseRecyclerView = parentExcuseRecyclerView;
    this.presentCountText = presentCountText;
    this.prevMonthButton = prevMonthButton;
    this.profileDetailsLayout = profileDetailsLayout;
    this.profileImage = profileImage;
    this.profileImageCard = profileImageCard;
    this.schoolCodeBadge = schoolCodeBadge;
    this.schoolLogoImage = schoolLogoImage;
    this.schoolNameText = schoolNameText;
    this.settingsButton = settingsButton;
    this.shiftBoundsText = shiftBoundsText;
    this.shiftText = shiftText;
    this.shiftTimelineCard = shiftTimelineCard;
    this.siblingSwitcherLayout = siblingSwitcherLayout;
    this.studentGradeText = studentGradeText;
    this.studentLrnText = studentLrnText;
    this.studentNameText = studentNameText;
    this.summaryCardsLayout = summaryCardsLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabLayout = tabLayout;
    this.timelineStage1Dot = timelineStage1Dot;
    this.timelineStage1Label = timelineStage1Label;
    this.timelineStage1Time = timelineStage1Time;
    this.timelineStage2Dot = timelineStage2Dot;
    this.timelineStage2Label = timelineStage2Label;
    this.timelineStage2Status = timelineStage2Status;
    this.timelineStage3Dot = timelineStage3Dot;
    this.timelineStage3Label = timelineStage3Label;
    this.timelineStage3Time = timelineStage3Time;
    this.totalSchoolDaysText = totalSchoolDaysText;
  }

  /**
   * Satisfies ViewBinding.getRoot with the narrower SwipeRefreshLayout return type, which Java
   * allows as a covariant override, so callers holding this class get the refresh layout without a
   * cast while interface callers still see a View.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot build layout params for the root, so the root's
    // layout_ attributes from the XML are not applied until the view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. Passing parent
    // still lets it build the root's layout params from the parent's type, and attaching is done
    // by hand below so that the value handed to bind is the inflated root; LayoutInflater.inflate
    // returns the parent instead when it attaches.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    // attachToParent true requires a non-null parent, since this branch calls addView on it. The
    // view is added before bind runs, so if a required child is missing the root is already in
    // parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate variants and direct bind calls share the same lookups and the same failure
    // mode.
    return bind(root);
  }

  /**
   * Accepts a view already inflated from this layout; it inflates nothing. rootView must itself be
   * a SwipeRefreshLayout, since it is cast twice, and must contain every id below somewhere among
   * its descendants. Lookups run in field order and each one searches the tree, so keeping a
   * binding is cheaper than calling bind again on every use.
   */
  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block; its id is reported below.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call straight to the
    // error code, with id still holding the id that failed; control cannot fall out of the block's
    // end normally because the block ends in a return.
    missingId: {
      // id is assigned before each lookup, not after, so at a break it names exactly the view that
      // was not found. For example, if attendanceRecyclerView is absent, the first six lookups
      // succeed, id is set to R.id.attendanceRecyclerView, the lookup returns null, and that name
      // appears in the exception.
      id = R.id.absentCountText;
      // ViewBindings.findChildViewById searches the root's children and their descendants and
      // returns null when none has the id. Its result is cast to the declared local type on
      // assignment, so a view of the wrong class under a matching id fails here with
      // ClassCastException instead of the missing-view exception.
      TextView absentCountText = ViewBindings.findChildViewById(rootView, id);
      if (absentCountText == null) {
        break missingId;
      }

      id = R.id.adviserText;
      TextView adviserText = ViewBindings.findChildViewById(rootView, id);
      if (adviserText == null) {
        break missingId;
      }

      id = R.id.advisoryCard;
      MaterialCardView advisoryCard = ViewBindings.findChildViewById(rootView, id);
      if (advisoryCard == null) {
        break missingId;
      }

      id = R.id.advisoryCardDesc;
      TextView advisoryCardDesc = ViewBindings.findChildViewById(rootView, id);
      if (advisoryCardDesc == null) {
        break missingId;
      }

      id = R.id.advisoryCardTitle;
      TextView advisoryCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (advisoryCardTitle == null) {
        break missingId;
      }

      id = R.id.attendanceRateText;
      TextView attendanceRateText = ViewBindings.findChildViewById(rootView, id);
      if (attendanceRateText == null) {
        break missingId;
      }

      id = R.id.attendanceRecyclerView;
      RecyclerView attendanceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attendanceRecyclerView == null) {
        break missingId;
      }

      id = R.id.attendanceSection;
      LinearLayout attendanceSection = ViewBindings.findChildViewById(rootView, id);
      if (attendanceSection == null) {
        break missingId;
      }

      id = R.id.btnFileExcuseNote;
      MaterialButton btnFileExcuseNote = ViewBindings.findChildViewById(rootView, id);
      if (btnFileExcuseNote == null) {
        break missingId;
      }

      id = R.id.bulletinsRecyclerView;
      RecyclerView bulletinsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bulletinsRecyclerView == null) {
        break missingId;
      }

      id = R.id.bulletinsSection;
      LinearLayout bulletinsSection = ViewBindings.findChildViewById(rootView, id);
      if (bulletinsSection == null) {
        break missingId;
      }

      id = R.id.calendarCard;
      MaterialCardView calendarCard = ViewBindings.findChildViewById(rootView, id);
      if (calendarCard == null) {
        break missingId;
      }

      id = R.id.calendarMonthTitle;
      TextView calendarMonthTitle = ViewBindings.findChildViewById(rootView, id);
      if (calendarMonthTitle == null) {
        break missingId;
      }

      id = R.id.calendarRecyclerView;
      RecyclerView calendarRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (calendarRecyclerView == null) {
        break missingId;
      }

      id = R.id.campusBar;
      LinearLayout campusBar = ViewBindings.findChildViewById(rootView, id);
      if (campusBar == null) {
        break missingId;
      }

      id = R.id.childSwitcherRecyclerView;
      RecyclerView childSwitcherRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (childSwitcherRecyclerView == null) {
        break missingId;
      }

      id = R.id.contactAdviserButton;
      MaterialButton contactAdviserButton = ViewBindings.findChildViewById(rootView, id);
      if (contactAdviserButton == null) {
        break missingId;
      }

      id = R.id.digitalIdButton;
      MaterialButton digitalIdButton = ViewBindings.findChildViewById(rootView, id);
      if (digitalIdButton == null) {
        break missingId;
      }

      id = R.id.exportPdfButton;
      MaterialButton exportPdfButton = ViewBindings.findChildViewById(rootView, id);
      if (exportPdfButton == null) {
        break missingId;
      }

      id = R.id.gateRadarSection;
      LinearLayout gateRadarSection = ViewBindings.findChildViewById(rootView, id);
      if (gateRadarSection == null) {
        break missingId;
      }

      // Card and image are each searched from the root, not from one another, so a lookup depends
      // only on the id being present somewhere in the tree, not on which container holds it.
      id = R.id.gateScanPhotoInCard;
      MaterialCardView gateScanPhotoInCard = ViewBindings.findChildViewById(rootView, id);
      if (gateScanPhotoInCard == null) {
        break missingId;
      }

      id = R.id.gateScanPhotoInImageView;
      ImageView gateScanPhotoInImageView = ViewBindings.findChildViewById(rootView, id);
      if (gateScanPhotoInImageView == null) {
        break missingId;
      }

      id = R.id.gateScanPhotoOutCard;
      MaterialCardView gateScanPhotoOutCard = ViewBindings.findChildViewById(rootView, id);
      if (gateScanPhotoOutCard == null) {
        break missingId;
      }

      id = R.id.gateScanPhotoOutImageView;
      ImageView gateScanPhotoOutImageView = ViewBindings.findChildViewById(rootView, id);
      if (gateScanPhotoOutImageView == null) {
        break missingId;
      }

      // Nested containers do not stop the search: views inside this ConstraintLayout or inside the
      // LinearLayout sections are found by the same root-level lookups.
      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.lateCountText;
      TextView lateCountText = ViewBindings.findChildViewById(rootView, id);
      if (lateCountText == null) {
        break missingId;
      }

      id = R.id.liveGateCard;
      MaterialCardView liveGateCard = ViewBindings.findChildViewById(rootView, id);
      if (liveGateCard == null) {
        break missingId;
      }

      id = R.id.liveStatusBadge;
      TextView liveStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveStatusBadge == null) {
        break missingId;
      }

      id = R.id.liveStatusMessageText;
      TextView liveStatusMessageText = ViewBindings.findChildViewById(rootView, id);
      if (liveStatusMessageText == null) {
        break missingId;
      }

      id = R.id.liveTimeInText;
      TextView liveTimeInText = ViewBindings.findChildViewById(rootView, id);
      if (liveTimeInText == null) {
        break missingId;
      }

      id = R.id.liveTimeOutText;
      TextView liveTimeOutText = ViewBindings.findChildViewById(rootView, id);
      if (liveTimeOutText == null) {
        break missingId;
      }

      id = R.id.nextMonthButton;
      ImageButton nextMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (nextMonthButton == null) {
        break missingId;
      }

      id = R.id.overstayAlertCard;
      MaterialCardView overstayAlertCard = ViewBindings.findChildViewById(rootView, id);
      if (overstayAlertCard == null) {
        break missingId;
      }

      id = R.id.overstayAlertText;
      TextView overstayAlertText = ViewBindings.findChildViewById(rootView, id);
      if (overstayAlertText == null) {
        break missingId;
      }

      id = R.id.parentEmailText;
      TextView parentEmailText = ViewBindings.findChildViewById(rootView, id);
      if (parentEmailText == null) {
        break missingId;
      }

      id = R.id.parentEmptyExcuseText;
      TextView parentEmptyExcuseText = ViewBindings.findChildViewById(rootView, id);
      if (parentEmptyExcuseText == null) {
        break missingId;
      }

      id = R.id.parentExcuseCard;
      MaterialCardView parentExcuseCard = ViewBindings.findChildViewById(rootView, id);
      if (parentExcuseCard == null) {
        break missingId;
      }

      id = R.id.parentExcuseCountBadge;
      TextView parentExcuseCountBadge = ViewBindings.findChildViewById(rootView, id);
      if (parentExcuseCountBadge == null) {
        break missingId;
      }

      id = R.id.parentExcuseRecyclerView;
      RecyclerView parentExcuseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (parentExcuseRecyclerView == null) {
        break missingId;
      }

      id = R.id.presentCountText;
      TextView presentCountText = ViewBindings.findChildViewById(rootView, id);
      if (presentCountText == null) {
        break missingId;
      }

      id = R.id.prevMonthButton;
      ImageButton prevMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (prevMonthButton == null) {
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

      id = R.id.shiftBoundsText;
      TextView shiftBoundsText = ViewBindings.findChildViewById(rootView, id);
      if (shiftBoundsText == null) {
        break missingId;
      }

      id = R.id.shiftText;
      TextView shiftText = ViewBindings.findChildViewById(rootView, id);
      if (shiftText == null) {
        break missingId;
      }

      id = R.id.shiftTimelineCard;
      MaterialCardView shiftTimelineCard = ViewBindings.findChildViewById(rootView, id);
      if (shiftTimelineCard == null) {
        break missingId;
      }

      id = R.id.siblingSwitcherLayout;
      LinearLayout siblingSwitcherLayout = ViewBindings.findChildViewById(rootView, id);
      if (siblingSwitcherLayout == null) {
        break missingId;
      }

      id = R.id.studentGradeText;
      TextView studentGradeText = ViewBindings.findChildViewById(rootView, id);
      if (studentGradeText == null) {
        break missingId;
      }

      id = R.id.studentLrnText;
      TextView studentLrnText = ViewBindings.findChildViewById(rootView, id);
      if (studentLrnText == null) {
        break missingId;
      }

      id = R.id.studentNameText;
      TextView studentNameText = ViewBindings.findChildViewById(rootView, id);
      if (studentNameText == null) {
        break missingId;
      }

      id = R.id.summaryCardsLayout;
      LinearLayout summaryCardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryCardsLayout == null) {
        break missingId;
      }

      // The root is taken by cast, not by lookup, because the search covers only rootView's
      // descendants and would not return rootView itself. This step sits among the lookups in
      // field order but cannot raise the missing-view exception; a root of another class throws
      // ClassCastException here instead.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.timelineStage1Dot;
      TextView timelineStage1Dot = ViewBindings.findChildViewById(rootView, id);
      if (timelineStage1Dot == null) {
        break missingId;
      }

      id = R.id.timelineStage1Label;
      TextView timelineStage1Label = ViewBindings.findChildViewById(rootView, id);
      if (timelineStage1Label == null) {
        break missingId;
      }

      id = R.id.timelineStage1Time;
      TextView timelineStage1Time = ViewBindings.findChildViewById(rootView, id);
      if (timelineStage1Time == null) {
        break missingId;
      }

      id = R.id.timelineStage2Dot;
      TextView timelineStage2Dot = ViewBindings.findChildViewById(rootView, id);
      if (timelineStage2Dot == null) {
        break missingId;
      }

      id = R.id.timelineStage2Label;
      TextView timelineStage2Label = ViewBindings.findChildViewById(rootView, id);
      if (timelineStage2Label == null) {
        break missingId;
      }

      id = R.id.timelineStage2Status;
      TextView timelineStage2Status = ViewBindings.findChildViewById(rootView, id);
      if (timelineStage2Status == null) {
        break missingId;
      }

      id = R.id.timelineStage3Dot;
      TextView timelineStage3Dot = ViewBindings.findChildViewById(rootView, id);
      if (timelineStage3Dot == null) {
        break missingId;
      }

      id = R.id.timelineStage3Label;
      TextView timelineStage3Label = ViewBindings.findChildViewById(rootView, id);
      if (timelineStage3Label == null) {
        break missingId;
      }

      id = R.id.timelineStage3Time;
      TextView timelineStage3Time = ViewBindings.findChildViewById(rootView, id);
      if (timelineStage3Time == null) {
        break missingId;
      }

      // Last lookup; only when it too succeeds does control reach the constructor call, the single
      // path that returns a binding.
      id = R.id.totalSchoolDaysText;
      TextView totalSchoolDaysText = ViewBindings.findChildViewById(rootView, id);
      if (totalSchoolDaysText == null) {
        break missingId;
      }

      // The root is cast again here for the rootView parameter while swipeRefreshLayout carries
      // the earlier cast of the same object, so both fields refer to one view. Many arguments are
      // TextViews, so two of them swapped would still compile and bind each field to the wrong
      // view.
      return new ActivityDashboardBinding((SwipeRefreshLayout) rootView, absentCountText,
          adviserText, advisoryCard, advisoryCardDesc, advisoryCardTitle, attendanceRateText,
          attendanceRecyclerView, attendanceSection, btnFileExcuseNote, bulletinsRecyclerView,
          bulletinsSection, calendarCard, calendarMonthTitle, calendarRecyclerView, campusBar,
          childSwitcherRecyclerView, contactAdviserButton, digitalIdButton, exportPdfButton,
          gateRadarSection, gateScanPhotoInCard, gateScanPhotoInImageView, gateScanPhotoOutCard,
          gateScanPhotoOutImageView, headerLayout, lateCountText, liveGateCard, liveStatusBadge,
          liveStatusMessageText, liveTimeInText, liveTimeOutText, nextMonthButton,
          overstayAlertCard, overstayAlertText, parentEmailText, parentEmptyExcuseText,
          parentExcuseCard, parentExcuseCountBadge, parentExcuseRecyclerView, presentCountText,
          prevMonthButton, profileDetailsLayout, profileImage, profileImageCard, schoolCodeBadge,
          schoolLogoImage, schoolNameText, settingsButton, shiftBoundsText, shiftText,
          shiftTimelineCard, siblingSwitcherLayout, studentGradeText, studentLrnText,
          studentNameText, summaryCardsLayout, swipeRefreshLayout, tabLayout, timelineStage1Dot,
          timelineStage1Label, timelineStage1Time, timelineStage2Dot, timelineStage2Label,
          timelineStage2Status, timelineStage3Dot, timelineStage3Label, timelineStage3Time,
          totalSchoolDaysText);
    }
    // Reached only by a break, so id holds the failing lookup's id. getResourceName turns it into
    // the full package:type/entry form, for example a name ending in id/adviserText, so the
    // message names the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull promise on bind and both inflate
    // variants. No partial binding is ever produced, so a caller that must cope with a layout
    // lacking some view has to catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
