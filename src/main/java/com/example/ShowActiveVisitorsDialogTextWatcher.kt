package com.example

import android.text.Editable
import android.text.TextWatcher
import java.util.concurrent.atomic.AtomicReference

/**
 * TextWatcher implementation to dynamically filter the active visitors recycler view adapter
 * according to the text typed into the search box.
 */
class ShowActiveVisitorsDialogTextWatcher(
    private val activeAdapter: AtomicReference<ActiveVisitorAdapter?>
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Filters on every keystroke; null text filters by the empty string, and nothing happens
        // until the adapter exists.
        activeAdapter.get()?.filter(s?.toString() ?: "")
    }

    override fun afterTextChanged(s: Editable?) {}
}
