package recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.text.dpToPx
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.adapter.product.recycler.ProductAdapter

/**
 * Spaces the product cards of a product list; its other rows (headers, placeholders) keep their
 * own spacing.
 */
class ProductItemDecoration(private val adapter: ProductAdapter) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (adapter.items.getOrNull(position) !is Product) return
        val spacing = view.context.dpToPx(8f)
        outRect.set(spacing, spacing / 2, spacing, spacing / 2)
    }
}
