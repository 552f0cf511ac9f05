/*
 * Drives a list of incoming requests that can switch between a card layout and a compact layout.
 * Placeholder rows with view type -1 get a SkeletonViewHolder, and every other type gets a
 * RequestViewHolder, which reads the listeners below back through its adapter reference when
 * tapped. Changing widthFactor or expanded rebinds the whole list, since both are read while
 * creating or binding rows.
 */
package app.requests

import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.mining.R
import model.InputItem
import model.MeetingItem
import app.ui.adapter.LoadingListAdapter
import app.text.inflateView

class RequestAdapter: LoadingListAdapter<InputItem, RecyclerView.ViewHolder>() {

    var onAcceptListener: ((InputItem) -> Unit)? = null

    var onDenyListener: ((InputItem) -> Unit)? = null

    /**
     * Fraction of the parent's width given to each request row at creation; for example, 0.8 on a
     * 1080 px parent yields 864 px, and null keeps the inflated width.
     */
    var widthFactor: Float? = null
        set(widthFactor) {
            field = widthFactor

            notifyDataSetChanged()
        }

    /**
     * Decides whether placeholder rows show their extra meeting-only section.
     */
    var itemClass: Class<out InputItem> = MeetingItem::class.java

    var expanded: Boolean = true
        set(expanded) {
            field = expanded

            notifyDataSetChanged()
        }

    override fun areContentsTheSame(
        oldItem: InputItem,
        newItem: InputItem): Boolean {

        return oldItem.id == newItem.id
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int) {

        (holder as? RequestViewHolder)?.run {
            bind(items[position], coloring)

            // Separators appear only in the collapsed layout, and are hidden once the position reaches
            // itemCount - 1.
            separator.visibility =
                if (expanded || (bindingAdapterPosition >= itemCount - 1)) GONE else VISIBLE
        }

        (holder as? SkeletonViewHolder)?.run {
                bind(itemClass, coloring)
            }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int): RecyclerView.ViewHolder {

        // View type of the loading placeholder rows
        if (viewType == -1) {
            val view = parent.inflateView(
                    if (expanded)
                        R.layout.item_request_skeleton_card
                    else
                        R.layout.item_request_skeleton)

            return SkeletonViewHolder(view)
        }
        else {
            val view = parent.inflateView(
                if (expanded)
                    R.layout.item_request_card
                else R.layout.item_request)

            val width = parent.width

            // A parent not yet laid out reports width 0, so the width is left alone then; the
            // is-check also rules out null layoutParams.
            if ((widthFactor != null) && (width > 0) && (view.layoutParams is ViewGroup.LayoutParams)) {
                val layoutParams = view.layoutParams as ViewGroup.LayoutParams

                layoutParams.width = (width * widthFactor!!).toInt()
            }

            return RequestViewHolder(view, this)
        }

    }

}
