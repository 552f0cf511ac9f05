/*
 * Holds a loading placeholder row: binding starts its shimmer animation and shows the optional
 * separator view only for rows after the first.
 */
package app.ui.adapter

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import res.IdRes
import theme.Coloring

open class ShimmerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * A layout without this id, or with a different view type there, makes construction throw.
     */
    private val shimmerLayout = view.findViewById<View>(IdRes.shimmerLayout) as ShimmerFrameLayout
    private val counterView: View? = view.findViewById(IdRes.shimmerSeparator)

    open fun bind(coloring: Coloring) {
        // The shimmer is started again on every bind.
        shimmerLayout.startShimmer()
        // The separator is optional; it shows only while adapterPosition is positive.
        counterView?.isVisible = adapterPosition > 0
    }
}
