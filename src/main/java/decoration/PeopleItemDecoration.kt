package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.contact.view.Person
import app.people.PeopleListAdapter
import app.text.dpToPx

/**
 * Spaces the person cards of a people list shown as a grid, so the two columns don't touch; the
 * rows of the plain list and the other rows (headers, strips, placeholders) keep their own spacing.
 */
class PeopleItemDecoration(private val adapter: PeopleListAdapter) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (!adapter.isExpanded || adapter.items.getOrNull(position) !is Person) return
        val spacing = view.context.dpToPx(8f)
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2)
    }
}
