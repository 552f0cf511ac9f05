package animation

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Animates rows coming and going in a list, but not rows whose content changes in place, so a
 * row updated while shown (a message's status or reactions) does not flash.
 */
class ListItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
