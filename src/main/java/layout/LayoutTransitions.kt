package layout

import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Animates the next layout change of a view group. A list's rows are left to the list's own item
 * animations: a row held by the transition while the list removes it can't be recycled, and the
 * list throws ("Scrapped or attached views may not be recycled").
 */
object LayoutTransitions {
    @JvmStatic
    fun begin(root: ViewGroup) {
        TransitionManager.beginDelayedTransition(root, AutoTransition().excludeChildren(RecyclerView::class.java, true))
    }
}
