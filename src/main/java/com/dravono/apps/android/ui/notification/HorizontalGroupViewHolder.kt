/*
 * Shows one group of requests as a row with a title, a see-all button and a horizontal list that
 * snaps. The inner RequestAdapter sends accept, deny and item taps to the Callbacks, and the
 * see-all button sends the whole group. The adapter, layout manager, spacing and snapping are set
 * up once, when the holder is built. bind only swaps the items and texts, so a recycled holder
 * keeps using the same inner list.
 */
package com.dravono.apps.android.ui.notification

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import app.navigation.ViewIds
import app.requests.RequestAdapter
import model.InputItem as RequestItem
import app.text.dpToPx
import app.text.inflate
import app.text.itemContext
import app.text.setPressedTextColor
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.SpacingItemDecoration
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.base.recycler.CenterItemLayoutManager
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import theme.Coloring

class HorizontalGroupViewHolder(
    view: View,
    private val callbacks: Callbacks
) : BaseViewHolder<HorizontalRequestGroup>(view) {

    /**
     * Implemented by the host; the first three methods get a single request from the inner list,
     * and the last gets the group whose see-all button was tapped.
     */
    interface Callbacks {
        fun onRequestAccepted(request: RequestItem)
        fun onRequestDeleted(request: RequestItem)
        fun onRequestSelected(request: RequestItem)
        fun onItemClicked(group: HorizontalRequestGroup)
    }

    companion object {
        /**
         * The inflated layout must contain the three views looked up below, since they are read
         * into non-null fields when the holder is built.
         */
        fun create(parent: ViewGroup, callbacks: Callbacks): HorizontalGroupViewHolder {
            return HorizontalGroupViewHolder(parent.inflate(R.layout.item_notif_horizontal_group), callbacks)
        }
    }

    private val titleView: TextView = view.findViewById(ViewIds.tv_section_title)
    private val actionButton: ButtonUnderlined = view.findViewById(ViewIds.btn_all_items)
    private val recyclerView: RecyclerView = view.findViewById(ViewIds.rv_requests)
    /**
     * The item click lambda drops its second argument and passes on only the request.
     */
    private val adapter = RequestAdapter().apply {
        expanded = true
        widthFactor = WIDTH_FACTOR
        onAcceptListener = callbacks::onRequestAccepted
        onDenyListener = callbacks::onRequestDeleted
        itemClickListener = { request, _ -> callbacks.onRequestSelected(request) }
    }

    init {
        // The decoration uses 1 dp on its first and last sides and 4 dp on the middle two, while
        // the layout manager gets twice the 4 dp value.
        val spacingHalf = itemContext.dpToPx(dp = 1f)
        val spacing = itemContext.dpToPx(dp = 4f)
        recyclerView.adapter = adapter
        // Uses the same width factor as the adapter, so the centring and the item sizing work from
        // the same fraction.
        recyclerView.layoutManager = CenterItemLayoutManager.create(itemContext, WIDTH_FACTOR, spacing * 2)
        recyclerView.addItemDecoration(
            SpacingItemDecoration(spacingHalf, spacing, spacing, spacingHalf)
        )
        // Snap the horizontal list so one request settles in view.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: HorizontalRequestGroup, coloring: Coloring) {
        super.bind(item, coloring)
        adapter.setItems(item.requests)

        // An unseen count of zero leaves just the name; otherwise a space and the plural text
        // follow, so a group named "Requests" with 3 unseen becomes "Requests " plus the plural
        // string for 3.
        titleView.text = item.name +
                if (item.unseenCount > 0) " " + itemContext.resources.getQuantityString(
                    R.plurals.notification_new_items,
                    item.unseenCount,
                    item.unseenCount
                ) else ""

        actionButton.text = itemContext.getString(R.string.common_see_all, item.allCount)
        // Hidden when allCount is 0 or 1; the click listener is still replaced on every bind, so
        // it always reports the group bound last.
        actionButton.isVisible = item.allCount > 1
        actionButton.setOnClickListener { callbacks.onItemClicked(item) }
        actionButton.setPressedTextColor(coloring.pressedTextColor)
    }
}

/**
 * File-private, so only this holder's adapter and layout manager read it, which keeps their item
 * widths in step.
 */
private const val WIDTH_FACTOR = 0.885f
