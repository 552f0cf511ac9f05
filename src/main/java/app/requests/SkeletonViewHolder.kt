/*
 * Placeholder row shown while requests load: binding starts its shimmer effect and shows the
 * extras group only when the expected item class is MeetingItem.
 */
package app.requests

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import model.InputItem
import model.MeetingItem
import theme.Coloring
import app.navigation.ViewIds

class SkeletonViewHolder(view: View): RecyclerView.ViewHolder(view) {

    private val shimmerLayout = itemView.findViewById<ShimmerFrameLayout>(ViewIds.shimmer)
    private val extrasGroup = itemView.findViewById<Group>(ViewIds.extras)

    /**
     * Called on every bind, so the extras group follows the adapter's current itemClass.
     */
    fun bind(clazz: Class<out InputItem>, coloring: Coloring) {
        shimmerLayout.startShimmer()
        extrasGroup.visibility = if (clazz == MeetingItem::class.java) VISIBLE else GONE
    }

}
