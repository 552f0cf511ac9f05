package layout

import android.transition.TransitionManager
import android.view.ViewGroup

/**
 * Animates the next layout change of a view group.
 */
object LayoutTransitions {
    @JvmStatic
    fun begin(root: ViewGroup) {
        TransitionManager.beginDelayedTransition(root)
    }
}
