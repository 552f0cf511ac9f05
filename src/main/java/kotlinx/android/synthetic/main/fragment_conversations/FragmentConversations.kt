/*
 * Three typed lookups offered on Fragment receivers only; each read calls
 * requireView().findViewById again, with no caching, and so throws IllegalStateException while the
 * fragment has no view.
 */
package kotlinx.android.synthetic.main.fragment_conversations

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.widget.ColorableLottieAnimationView

// The views of layout fragment_conversations, as the synthetic-views plugin gave them.

val Fragment.swipeRefresh: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefresh)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.errorView: ColorableLottieAnimationView get() = requireView().findViewById(R.id.errorView)
