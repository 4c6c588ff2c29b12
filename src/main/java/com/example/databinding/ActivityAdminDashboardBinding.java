/*
 * Holds direct references to the views of the admin dashboard layout, so callers can reach each
 * view without doing their own id lookups. Instances come only from bind, and both inflate methods
 * call it on the newly inflated tree. Bind looks up each required child by id in a fixed order and
 * throws as soon as one is absent, so every looked-up field of a returned binding is non-null. The
 * layout root is a SwipeRefreshLayout that is stored twice: as the private root returned by
 * getRoot and as the public swipeRefreshLayout field. All fields are final, so a binding always
 * refers to the one tree it was built from, and inflating again yields a new binding over new
 * views.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

/**
 * Meets the ViewBinding contract by returning the top-level SwipeRefreshLayout. The public fields
 * are the 27 child views found by id, plus that same root under the name swipeRefreshLayout.
 */
public final class ActivityAdminDashboardBinding implements ViewBinding {
    public final TextView adminEmptyExcuseText;
    public final TextView adminExcuseCountBadge;
    public final TabLayout adminExcuseFilterTabs;
    public final RecyclerView adminExcuseRecyclerView;
    public final MaterialButton broadcastButton;
    public final MaterialCardView cardClassroomScannerAdmin;
    public final MaterialCardView cardDepEdFormsAdmin;
    public final LinearLayout contentLayout;
    public final TextView logoutButton;
    public final TextView positionText;
    public final LinearLayout profileDetailsLayout;
    public final ImageView profileImage;
    public final MaterialCardView profileImageCard;
    public final ProgressBar progressBar;
    public final RecyclerView recentLogsRecyclerView;
    /**
     * Handed out only through getRoot. It is the same object as swipeRefreshLayout, because bind
     * passes the one cast root for both constructor parameters.
     */
    private final SwipeRefreshLayout rootView;
    public final TextView roleText;
    public final TextView staffAbsentText;
    public final TextView staffLateText;
    public final TextView staffPresentText;
    public final TextView staffTotalText;
    public final TextView studentAbsentText;
    public final TextView studentLateText;
    public final TextView studentPresentText;
    public final TextView studentTotalText;
    /**
     * Not looked up by id: bind casts the root view itself. This field and getRoot therefore
     * return the same instance, and calls such as setRefreshing or setOnRefreshListener on either
     * act on the one widget.
     */
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final TextView visitorInsideText;
    public final TextView visitorTotalText;
    public final TextView welcomeText;

    /**
     * Private, so instances are only built by bind after every lookup has succeeded. The parameter
     * order must match the argument order in bind's single call. Many parameters share the
     * TextView type, so swapping a pair such as staffLateText and staffPresentText would still
     * compile but wire the wrong view into each field.
     */
    private ActivityAdminDashboardBinding(SwipeRefreshLayout rootView, TextView adminEmptyExcuseText, TextView adminExcuseCountBadge, TabLayout adminExcuseFilterTabs, RecyclerView adminExcuseRecyclerView, MaterialButton broadcastButton, MaterialCardView cardClassroomScannerAdmin, MaterialCardView cardDepEdFormsAdmin, LinearLayout contentLayout, TextView logoutButton, TextView positionText, LinearLayout profileDetailsLayout, ImageView profileImage, MaterialCardView profileImageCard, ProgressBar progressBar, RecyclerView recentLogsRecyclerView, TextView roleText, TextView staffAbsentText, TextView staffLateText, TextView staffPresentText, TextView staffTotalText, TextView studentAbsentText, TextView studentLateText, TextView studentPresentText, TextView studentTotalText, SwipeRefreshLayout swipeRefreshLayout, TextView visitorInsideText, TextView visitorTotalText, TextView welcomeText) {
        this.rootView = rootView;
        this.adminEmptyExcuseText = adminEmptyExcuseText;
        this.adminExcuseCountBadge = adminExcuseCountBadge;
        this.adminExcuseFilterTabs = adminExcuseFilterTabs;
        this.adminExcuseRecyclerView = adminExcuseRecyclerView;
        this.broadcastButton = broadcastButton;
        this.cardClassroomScannerAdmin = cardClassroomScannerAdmin;
        this.cardDepEdFormsAdmin = cardDepEdFormsAdmin;
        this.contentLayout = contentLayout;
        this.logoutButton = logoutButton;
        this.positionText = positionText;
        this.profileDetailsLayout = profileDetailsLayout;
        this.profileImage = profileImage;
        this.profileImageCard = profileImageCard;
        this.progressBar = progressBar;
        this.recentLogsRecyclerView = recentLogsRecyclerView;
        this.roleText = roleText;
        this.staffAbsentText = staffAbsentText;
        this.staffLateText = staffLateText;
        this.staffPresentText = staffPresentText;
        this.staffTotalText = staffTotalText;
        this.studentAbsentText = studentAbsentText;
        this.studentLateText = studentLateText;
        this.studentPresentText = studentPresentText;
        this.studentTotalText = studentTotalText;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.visitorInsideText = visitorInsideText;
        this.visitorTotalText = visitorTotalText;
        this.welcomeText = welcomeText;
    }

    /**
     * Returns the root that an activity would pass to setContentView. The return type is narrowed
     * from View to SwipeRefreshLayout, which Java allows in an overriding method, so callers need
     * no cast.
     */
    @Override
    public SwipeRefreshLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and no attachment. Because the inflater gets a null root, any
     * layout_ attributes on the layout's top element produce no LayoutParams; that suits
     * setContentView, where the window supplies them.
     */
    public static ActivityAdminDashboardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null; otherwise the addView call below
     * throws a NullPointerException before binding happens.
     */
    public static ActivityAdminDashboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build LayoutParams from the
        // parent's type without adding the view yet. The returned View is then the layout root
        // rather than the parent, which is what bind must receive.
        View root = inflater.inflate(R.layout.activity_admin_dashboard, parent, false);
        if (attachToParent) {
            // Attaching happens before bind runs, so if bind throws for a missing view, the
            // inflated tree has already been added to the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Builds a binding from an already inflated tree, such as one created elsewhere from the same
     * layout. Each of the 27 child lookups is nested inside the previous check, so control reaches
     * the constructor call only when all of them succeed. The first null skips every remaining
     * lookup and falls out to the throw at the end, with id still naming the missing view.
     */
    public static ActivityAdminDashboardBinding bind(View rootView) {
        // id holds the view id last looked up, so a missing view can be named in the exception
        int id = R.id.adminEmptyExcuseText;
        // findChildViewById searches below rootView, not rootView itself. The cast throws
        // ClassCastException if a view with this id exists but has an unrelated type, which is a
        // different failure from the missing-view NullPointerException.
        TextView adminEmptyExcuseText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (adminEmptyExcuseText != null) {
            // Each step overwrites id before its lookup, so at every null check id already names
            // the view that was just searched for.
            id = R.id.adminExcuseCountBadge;
            TextView adminExcuseCountBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (adminExcuseCountBadge != null) {
                id = R.id.adminExcuseFilterTabs;
                TabLayout adminExcuseFilterTabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                if (adminExcuseFilterTabs != null) {
                    id = R.id.adminExcuseRecyclerView;
                    RecyclerView adminExcuseRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (adminExcuseRecyclerView != null) {
                        id = R.id.broadcastButton;
                        MaterialButton broadcastButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                        if (broadcastButton != null) {
                            id = R.id.cardClassroomScannerAdmin;
                            MaterialCardView cardClassroomScannerAdmin = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
                            if (cardClassroomScannerAdmin != null) {
                                id = R.id.cardDepEdFormsAdmin;
                                MaterialCardView cardDepEdFormsAdmin = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
                                if (cardDepEdFormsAdmin != null) {
                                    id = R.id.contentLayout;
                                    LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (contentLayout != null) {
                                        id = R.id.logoutButton;
                                        TextView logoutButton = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (logoutButton != null) {
                                            id = R.id.positionText;
                                            TextView positionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (positionText != null) {
                                                id = R.id.profileDetailsLayout;
                                                LinearLayout profileDetailsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (profileDetailsLayout != null) {
                                                    id = R.id.profileImage;
                                                    ImageView profileImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (profileImage != null) {
                                                        id = R.id.profileImageCard;
                                                        MaterialCardView profileImageCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
                                                        if (profileImageCard != null) {
                                                            id = R.id.progressBar;
                                                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                            if (progressBar != null) {
                                                                id = R.id.recentLogsRecyclerView;
                                                                RecyclerView recentLogsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                if (recentLogsRecyclerView != null) {
                                                                    id = R.id.roleText;
                                                                    TextView roleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (roleText != null) {
                                                                        id = R.id.staffAbsentText;
                                                                        TextView staffAbsentText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (staffAbsentText != null) {
                                                                            id = R.id.staffLateText;
                                                                            TextView staffLateText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (staffLateText != null) {
                                                                                id = R.id.staffPresentText;
                                                                                TextView staffPresentText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (staffPresentText != null) {
                                                                                    id = R.id.staffTotalText;
                                                                                    TextView staffTotalText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (staffTotalText != null) {
                                                                                        id = R.id.studentAbsentText;
                                                                                        TextView studentAbsentText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (studentAbsentText != null) {
                                                                                            id = R.id.studentLateText;
                                                                                            TextView studentLateText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (studentLateText != null) {
                                                                                                id = R.id.studentPresentText;
                                                                                                TextView studentPresentText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (studentPresentText != null) {
                                                                                                    id = R.id.studentTotalText;
                                                                                                    TextView studentTotalText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (studentTotalText != null) {
                                                                                                        // The root is cast rather than looked up, since its
                                                                                                        // own id is never searched for. The cast runs only
                                                                                                        // after the first 24 lookups succeed, so a layout
                                                                                                        // whose root is not a SwipeRefreshLayout fails here
                                                                                                        // with ClassCastException rather than with the
                                                                                                        // missing-view message.
                                                                                                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;
                                                                                                        id = R.id.visitorInsideText;
                                                                                                        TextView visitorInsideText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (visitorInsideText != null) {
                                                                                                            id = R.id.visitorTotalText;
                                                                                                            TextView visitorTotalText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (visitorTotalText != null) {
                                                                                                                id = R.id.welcomeText;
                                                                                                                TextView welcomeText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (welcomeText != null) {
                                                                                                                    // Reached only when every local is non-null.
                                                                                                                    // swipeRefreshLayout is passed twice: first as the
                                                                                                                    // private root and again as the public field of the
                                                                                                                    // same name.
                                                                                                                    return new ActivityAdminDashboardBinding(swipeRefreshLayout, adminEmptyExcuseText, adminExcuseCountBadge, adminExcuseFilterTabs, adminExcuseRecyclerView, broadcastButton, cardClassroomScannerAdmin, cardDepEdFormsAdmin, contentLayout, logoutButton, positionText, profileDetailsLayout, profileImage, profileImageCard, progressBar, recentLogsRecyclerView, roleText, staffAbsentText, staffLateText, staffPresentText, staffTotalText, studentAbsentText, studentLateText, studentPresentText, studentTotalText, swipeRefreshLayout, visitorInsideText, visitorTotalText, welcomeText);
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only by falling out of the nested checks after a failed lookup. For example, if
        // positionText is absent, id was last set to R.id.positionText, and getResourceName turns
        // it into a package:type/entry name such as com.example:id/positionText.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partial binding, and
        // the message names the one view that stopped binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
