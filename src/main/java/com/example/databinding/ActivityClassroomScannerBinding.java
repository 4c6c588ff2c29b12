/*
 * Holds direct references to the views of the classroom scanner layout, whose root is a
 * ConstraintLayout. Both inflate methods inflate that layout and hand its root to bind. Bind looks
 * up 24 required children by id in a fixed order and stops at the first one that is absent,
 * throwing a NullPointerException that names it; otherwise it calls the private constructor with
 * every view found. The binding keeps no other state, and getRoot returns the root captured at
 * bind time, so each binding serves exactly one inflated tree.
 */
package com.example.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * The root stays private and is reached only through getRoot. Each of the 24 public final fields
 * is a child view found by id, including a CameraX PreviewView.
 */
public final class ActivityClassroomScannerBinding implements ViewBinding {
    public final LinearLayout bottomActionButtons;
    public final LinearLayout bottomResultContainer;
    public final MaterialButton btnSyncNow;
    public final ImageButton buttonBack;
    public final ImageButton buttonFlash;
    public final MaterialButton buttonManualEntry;
    public final MaterialButton buttonViewList;
    public final PreviewView cameraPreviewView;
    public final MaterialCardView cardLastScanned;
    /**
     * Cast in bind rather than looked up, and exposed through no public field, so callers reach it
     * only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final LinearLayout statusSyncBar;
    public final TextView textConnectionBadge;
    public final TextView textHeaderSubtitle;
    public final TextView textHeaderTitle;
    public final TextView textResultAdviser;
    public final TextView textResultAvatar;
    public final TextView textResultLrn;
    public final TextView textResultStatusLabel;
    public final TextView textResultStudentName;
    public final TextView textResultSyncBadge;
    public final TextView textReticleGuide;
    public final TextView textScanCountBadge;
    public final TextView textTapToDismissHint;
    public final LinearLayout topBar;
    public final FrameLayout viewfinderFrame;

    /**
     * Private, so bind is the only way to obtain an instance. The parameters follow the same
     * alphabetical order as the lookups in bind. Most of them share the TextView type, so a
     * swapped pair would compile yet bind the wrong view to each field.
     */
    private ActivityClassroomScannerBinding(ConstraintLayout rootView, LinearLayout bottomActionButtons, LinearLayout bottomResultContainer, MaterialButton btnSyncNow, ImageButton buttonBack, ImageButton buttonFlash, MaterialButton buttonManualEntry, MaterialButton buttonViewList, PreviewView cameraPreviewView, MaterialCardView cardLastScanned, LinearLayout statusSyncBar, TextView textConnectionBadge, TextView textHeaderSubtitle, TextView textHeaderTitle, TextView textResultAdviser, TextView textResultAvatar, TextView textResultLrn, TextView textResultStatusLabel, TextView textResultStudentName, TextView textResultSyncBadge, TextView textReticleGuide, TextView textScanCountBadge, TextView textTapToDismissHint, LinearLayout topBar, FrameLayout viewfinderFrame) {
        this.rootView = rootView;
        this.bottomActionButtons = bottomActionButtons;
        this.bottomResultContainer = bottomResultContainer;
        this.btnSyncNow = btnSyncNow;
        this.buttonBack = buttonBack;
        this.buttonFlash = buttonFlash;
        this.buttonManualEntry = buttonManualEntry;
        this.buttonViewList = buttonViewList;
        this.cameraPreviewView = cameraPreviewView;
        this.cardLastScanned = cardLastScanned;
        this.statusSyncBar = statusSyncBar;
        this.textConnectionBadge = textConnectionBadge;
        this.textHeaderSubtitle = textHeaderSubtitle;
        this.textHeaderTitle = textHeaderTitle;
        this.textResultAdviser = textResultAdviser;
        this.textResultAvatar = textResultAvatar;
        this.textResultLrn = textResultLrn;
        this.textResultStatusLabel = textResultStatusLabel;
        this.textResultStudentName = textResultStudentName;
        this.textResultSyncBadge = textResultSyncBadge;
        this.textReticleGuide = textReticleGuide;
        this.textScanCountBadge = textScanCountBadge;
        this.textTapToDismissHint = textTapToDismissHint;
        this.topBar = topBar;
        this.viewfinderFrame = viewfinderFrame;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers can use ConstraintLayout
     * methods on the root without casting.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so the root's layout_ attributes produce no LayoutParams; this
     * fits setContentView, where the window supplies them.
     */
    public static ActivityClassroomScannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only while attachToParent is false; otherwise addView is called on null
     * and throws before bind runs.
     */
    public static ActivityClassroomScannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout root itself. A
        // non-null parent only supplies LayoutParams, and the explicit addView below does the
        // attaching.
        View root = inflater.inflate(R.layout.activity_classroom_scanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any attachment, so a failed bind leaves the inflated tree already added to
        // the parent.
        return bind(root);
    }

    /**
     * Looks up the children in two styles that fail the same way. The first two lookups throw at
     * once. From btnSyncNow on, each lookup passes its id constant directly and writes it into id
     * only in the null branch, so id holds a meaningful value only at the final throw.
     */
    public static ActivityClassroomScannerBinding bind(View rootView) {
        // id starts as this first lookup's id, so the immediate throw below can name the missing
        // view.
        int id = R.id.bottomActionButtons;
        LinearLayout bottomActionButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (bottomActionButtons == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Reassigned before the lookup, as in the first check, so the throw just below names this
        // view.
        id = R.id.bottomResultContainer;
        LinearLayout bottomResultContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (bottomResultContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // From here on, id is not updated before each lookup: it still holds
        // R.id.bottomResultContainer, and only a null result overwrites it with the id that
        // failed.
        MaterialButton btnSyncNow = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnSyncNow);
        if (btnSyncNow == null) {
            // Records the failed id. Its else branch is skipped, so control falls through every
            // enclosing level to the shared throw after the nesting.
            id = R.id.btnSyncNow;
        } else {
            ImageButton buttonBack = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.buttonBack);
            if (buttonBack == null) {
                id = R.id.buttonBack;
            } else {
                ImageButton buttonFlash = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.buttonFlash);
                if (buttonFlash == null) {
                    id = R.id.buttonFlash;
                } else {
                    MaterialButton buttonManualEntry = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.buttonManualEntry);
                    if (buttonManualEntry == null) {
                        id = R.id.buttonManualEntry;
                    } else {
                        MaterialButton buttonViewList = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.buttonViewList);
                        if (buttonViewList == null) {
                            id = R.id.buttonViewList;
                        } else {
                            // The cast throws ClassCastException if the view with this id is not a
                            // PreviewView, which is a different failure from the missing-view
                            // NullPointerException.
                            PreviewView cameraPreviewView = (PreviewView) ViewBindings.findChildViewById(rootView, R.id.cameraPreviewView);
                            if (cameraPreviewView == null) {
                                id = R.id.cameraPreviewView;
                            } else {
                                MaterialCardView cardLastScanned = (MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.cardLastScanned);
                                if (cardLastScanned == null) {
                                    id = R.id.cardLastScanned;
                                } else {
                                    LinearLayout statusSyncBar = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.statusSyncBar);
                                    if (statusSyncBar == null) {
                                        id = R.id.statusSyncBar;
                                    } else {
                                        TextView textConnectionBadge = (TextView) ViewBindings.findChildViewById(rootView, R.id.textConnectionBadge);
                                        if (textConnectionBadge == null) {
                                            id = R.id.textConnectionBadge;
                                        } else {
                                            TextView textHeaderSubtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.textHeaderSubtitle);
                                            if (textHeaderSubtitle == null) {
                                                id = R.id.textHeaderSubtitle;
                                            } else {
                                                TextView textHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.textHeaderTitle);
                                                if (textHeaderTitle == null) {
                                                    id = R.id.textHeaderTitle;
                                                } else {
                                                    TextView textResultAdviser = (TextView) ViewBindings.findChildViewById(rootView, R.id.textResultAdviser);
                                                    if (textResultAdviser == null) {
                                                        id = R.id.textResultAdviser;
                                                    } else {
                                                        TextView textResultAvatar = (TextView) ViewBindings.findChildViewById(rootView, R.id.textResultAvatar);
                                                        if (textResultAvatar == null) {
                                                            id = R.id.textResultAvatar;
                                                        } else {
                                                            TextView textResultLrn = (TextView) ViewBindings.findChildViewById(rootView, R.id.textResultLrn);
                                                            if (textResultLrn == null) {
                                                                id = R.id.textResultLrn;
                                                            } else {
                                                                TextView textResultStatusLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.textResultStatusLabel);
                                                                if (textResultStatusLabel == null) {
                                                                    id = R.id.textResultStatusLabel;
                                                                } else {
                                                                    TextView textResultStudentName = (TextView) ViewBindings.findChildViewById(rootView, R.id.textResultStudentName);
                                                                    if (textResultStudentName == null) {
                                                                        id = R.id.textResultStudentName;
                                                                    } else {
                                                                        TextView textResultSyncBadge = (TextView) ViewBindings.findChildViewById(rootView, R.id.textResultSyncBadge);
                                                                        if (textResultSyncBadge == null) {
                                                                            id = R.id.textResultSyncBadge;
                                                                        } else {
                                                                            TextView textReticleGuide = (TextView) ViewBindings.findChildViewById(rootView, R.id.textReticleGuide);
                                                                            if (textReticleGuide == null) {
                                                                                id = R.id.textReticleGuide;
                                                                            } else {
                                                                                TextView textScanCountBadge = (TextView) ViewBindings.findChildViewById(rootView, R.id.textScanCountBadge);
                                                                                if (textScanCountBadge == null) {
                                                                                    id = R.id.textScanCountBadge;
                                                                                } else {
                                                                                    TextView textTapToDismissHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.textTapToDismissHint);
                                                                                    if (textTapToDismissHint == null) {
                                                                                        id = R.id.textTapToDismissHint;
                                                                                    } else {
                                                                                        LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.topBar);
                                                                                        if (topBar == null) {
                                                                                            id = R.id.topBar;
                                                                                        } else {
                                                                                            FrameLayout viewfinderFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.viewfinderFrame);
                                                                                            if (viewfinderFrame == null) {
                                                                                                id = R.id.viewfinderFrame;
                                                                                            } else {
                                                                                                // Reached only when all 24 lookups return non-null.
                                                                                                // The root is cast to ConstraintLayout here, after
                                                                                                // every lookup, so a root of another type shows up
                                                                                                // as a ClassCastException only once every child has
                                                                                                // been found.
                                                                                                return new ActivityClassroomScannerBinding((ConstraintLayout) rootView, bottomActionButtons, bottomResultContainer, btnSyncNow, buttonBack, buttonFlash, buttonManualEntry, buttonViewList, cameraPreviewView, cardLastScanned, statusSyncBar, textConnectionBadge, textHeaderSubtitle, textHeaderTitle, textResultAdviser, textResultAvatar, textResultLrn, textResultStatusLabel, textResultStudentName, textResultSyncBadge, textReticleGuide, textScanCountBadge, textTapToDismissHint, topBar, viewfinderFrame);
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
        // Shared exit for every nested failure. For example, if textResultLrn is missing, all the
        // earlier lookups succeed, id becomes R.id.textResultLrn, and the message ends with that
        // resource's name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, rather than returning, keeps the rule that a returned binding never holds
        // a null view field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
