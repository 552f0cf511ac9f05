/*
 * Five typed lookups, each on Activity, Fragment and View receivers; none caches its view, so each
 * read searches the hierarchy again, and the Fragment forms fail through requireView when no view
 * exists.
 */
@file:Suppress("UsePropertyAccessSyntax")

package kotlinx.android.synthetic.main.fragment_event

import android.app.Activity
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dravono.apps.android.mining.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

// The views of layout fragment_event, as the synthetic-views plugin gave them.

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
/**
 * recyclerView and swipeRefresh use the same R class as the fragment_general, fragment_language
 * and fragment_conversations lookups, so the ids are equal and any of them finds the same view in
 * a given hierarchy.
 */
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)

val Activity.swipeRefresh: SwipeRefreshLayout get() = findViewById(R.id.swipeRefresh)
val Fragment.swipeRefresh: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefresh)
val View.swipeRefresh: SwipeRefreshLayout get() = findViewById(R.id.swipeRefresh)

val Activity.scanButton: FloatingActionButton get() = findViewById(R.id.scanButton)
val Fragment.scanButton: FloatingActionButton get() = requireView().findViewById(R.id.scanButton)
val View.scanButton: FloatingActionButton get() = findViewById(R.id.scanButton)

/**
 * Typed as plain View, so widget-specific methods need a cast by the caller.
 */
val Activity.joinEventCard: View get() = findViewById(R.id.joinEventCard)
val Fragment.joinEventCard: View get() = requireView().findViewById(R.id.joinEventCard)
val View.joinEventCard: View get() = findViewById(R.id.joinEventCard)

val Activity.joinAttendingButton: Button get() = findViewById(R.id.joinAttendingButton)
val Fragment.joinAttendingButton: Button get() = requireView().findViewById(R.id.joinAttendingButton)
val View.joinAttendingButton: Button get() = findViewById(R.id.joinAttendingButton)
