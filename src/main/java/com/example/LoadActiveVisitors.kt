/*
 * Fetches the visitors currently inside for the selected gate and school source, then updates the
 * dialog's progress bar, count badge, empty layout and list. One request is made per call, and the
 * result leads to an empty state, a list or a failure state. The adapter's first callback confirms
 * a departure and then calls this function again to reload. Its second callback reopens the pass
 * card from the row's own fields. Errors other than cancellation hide the progress bar and show a
 * toast.
 */
package com.example

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.example.models.VisitorPassResponse
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Executes server-side queries to fetch all active visitors currently registered as Inside campus,
 * populating the dialog's adapter list.
 */
suspend fun GuardDashboardActivity.loadActiveVisitorsData(
    schoolSource: String?,
    progressBar: ProgressBar,
    textCountBadge: TextView,
    layoutEmpty: LinearLayout,
    recyclerView: RecyclerView,
    activeAdapter: AtomicReference<ActiveVisitorAdapter?>
) {
    try {
        val response = apiService.getActiveVisitors(
            "get_active_visitors",
            selectedGateLocation,
            schoolSource
        )
        // The progress bar is hidden as soon as a response arrives, whatever its outcome.
        progressBar.visibility = View.GONE

        // Both an HTTP success and a body status of "success" are required; anything else falls to
        // the empty-layout branch below.
        if (response.isSuccessful && response.body()?.status == "success") {
            // A missing list counts as empty, so the badge then reads "0 Inside".
            val visitors = response.body()?.activeVisitors ?: emptyList()
            textCountBadge.text = "${visitors.size} Inside"

            if (visitors.isEmpty()) {
                layoutEmpty.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                // The safe call does nothing if no adapter has been built yet; otherwise the old
                // rows are cleared.
                activeAdapter.get()?.updateList(emptyList())
            } else {
                layoutEmpty.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                // The adapter is built once and kept in the shared reference, so reloads only swap
                // its list and the search watcher filters the same instance.
                if (activeAdapter.get() == null) {
                    activeAdapter.set(ActiveVisitorAdapter(
                        visitors,
                        { visitor ->
                            AlertDialog.Builder(this)
                                .setTitle("Confirm Visitor Departure")
                                .setMessage("Record Time-Out for ${visitor.personName} (${visitor.passNumber})?")
                                .setPositiveButton("Record Exit") { _, _ ->
                                    processVisitorExit(visitor.id.toString()) {
                                        // The exit callback is not a suspend function, so the
                                        // reload is launched in lifecycleScope. It passes the same
                                        // views and adapter reference, so the reload takes the
                                        // updateList path.
                                        lifecycleScope.launch {
                                            loadActiveVisitorsData(schoolSource, progressBar, textCountBadge, layoutEmpty, recyclerView, activeAdapter)
                                        }
                                    }
                                }
                                .setNegativeButton("Cancel", null)
                                .show()
                        },
                        { visitor ->
                            // Rebuild a pass response so the pass card can be shown again
                            val rebuiltPass = VisitorPassResponse(
                                status = "success",
                                visitorId = visitor.id,
                                passNumber = visitor.passNumber,
                                qrPayload = visitor.qrPayload,
                                personName = visitor.personName,
                                visitorType = visitor.visitorType,
                                purpose = visitor.purpose,
                                destination = visitor.destination,
                                idPresented = visitor.idPresented,
                                phoneNumber = visitor.phoneNumber,
                                timeIn = visitor.timeIn,
                                guardOnDuty = visitor.guardOnDuty,
                                gateLocation = visitor.gateLocation,
                                studentLinkLrn = visitor.studentLinkLrn,
                                studentLinkName = visitor.studentLinkName
                            )
                            // The status is forced to "success", and every other field is copied
                            // from the row.
                            showVisitorPassCardDialog(rebuiltPass)
                        }
                    ))
                    // The adapter is attached only when it is first built; later reloads just
                    // replace its list.
                    recyclerView.adapter = activeAdapter.get()
                } else {
                    activeAdapter.get()?.updateList(visitors)
                }
            }
            // The dashboard button shows the same count as the badge, e.g. 3 visitors gives "👥
            // Inside (3)".
            btnGuardActiveVisitors.text = "👥 Inside (${visitors.size})"
        } else {
            // On failure only the empty layout is shown; the badge, list and button keep their
            // earlier values.
            layoutEmpty.visibility = View.VISIBLE
        }
    } catch (e: Exception) {
        // A cancelled scope is not a loading error: the cancellation goes on to the caller.
        if (e is CancellationException) throw e
        // The request can throw before any response arrives, so the progress bar is hidden here
        // too.
        progressBar.visibility = View.GONE
        Toast.makeText(this, "Error loading active visitors: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
