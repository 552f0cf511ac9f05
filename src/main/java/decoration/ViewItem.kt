package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bravano.Exhibitor
import app.bravano.ExhibitorAdapter
import app.text.dpToPx

/**
 * Spaces the exhibitor cards of an exhibitor grid; compact rows, headers and placeholders keep
 * their own spacing.
 */
class ViewItem(private val adapter: ExhibitorAdapter) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (adapter.isCompactMode() || adapter.items.getOrNull(position) !is Exhibitor) return
        val spacing = view.context.dpToPx(8f)
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2)
    }
}
