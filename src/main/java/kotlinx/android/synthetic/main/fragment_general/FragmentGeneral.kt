/*
 * Three typed lookups, a list, its pull-to-refresh container and a loader, on Activity, Fragment
 * and View receivers; each read repeats findViewById with no caching. The View forms search only
 * the receiver and its descendants.
 */
@file:Suppress("UsePropertyAccessSyntax")

package kotlinx.android.synthetic.main.fragment_general

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.widget.DravonoLoader

// The views of layout fragment_general, as the synthetic-views plugin gave them.

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)

val Activity.swipeRefresh: SwipeRefreshLayout get() = findViewById(R.id.swipeRefresh)
/**
 * The Fragment form goes through requireView and throws IllegalStateException if the fragment's
 * view is not yet created or already destroyed.
 */
val Fragment.swipeRefresh: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefresh)
val View.swipeRefresh: SwipeRefreshLayout get() = findViewById(R.id.swipeRefresh)

val Activity.loader: DravonoLoader get() = findViewById(R.id.loader)
val Fragment.loader: DravonoLoader get() = requireView().findViewById(R.id.loader)
val View.loader: DravonoLoader get() = findViewById(R.id.loader)
