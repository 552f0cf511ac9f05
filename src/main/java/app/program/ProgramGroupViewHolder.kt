/*
 * Shows one HorizontalProgramGroup as a title above a snapping horizontal RecyclerView that has
 * its own ProgramGroupAdapter. The init block wires the layout manager, spacing, snapping and
 * touch listener once per holder, with item width derived from the screen width. bind only swaps
 * the title, the items, the coloring and the AI styling. ScrollSnapListener watches drags and
 * reports onScrollStart or onScrollEnd through the same Callbacks that receive the adapter's click
 * events.
 */
package app.program

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.R
import app.text.dpToPx
import app.text.getColorCompat
import app.text.getItemContext
import app.text.inflate
import app.text.setTextOrHide
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.SpacingItemDecoration
import com.dravono.apps.core.ui.base.recycler.CenterItemLayoutManager
import theme.Coloring

class ProgramGroupViewHolder(
        itemView: View,
        val callbacks: Callbacks,
        aiRecommendationEnabled : Boolean
) : BaseViewHolder<HorizontalProgramGroup>(itemView) {

    private val titleView = itemView.findViewById<TextView>(R.id.title)
    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view)
    private val aiIconView = itemView.findViewById<ImageView>(R.id.icon)
    /**
     * One adapter per holder, reused on every bind; the callbacks given here receive program and
     * bookmark clicks.
     */
    private val adapter = ProgramGroupAdapter(callbacks, aiRecommendationEnabled)
    /**
     * Captured before any bind sets purple, so a reused holder can restore the layout's original
     * title color for non-AI groups.
     */
    private val defaultTextColor: Int = titleView.textColors.defaultColor

    init {
        val gutter = getItemContext().dpToPx(1f)
        val sideOffset = getItemContext().dpToPx(4f)
        val screenWidth = screenWidth
        // Example: if sideOffset is 8px on a 1080px-wide screen, items are 1080 - 64 = 1016px wide
        // and 16px is passed as the layout manager's last argument.
        val itemWidth = screenWidth - sideOffset * 8

        val layoutManager = CenterItemLayoutManager(getItemContext(), screenWidth, itemWidth, sideOffset * 2)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.addItemDecoration(SpacingItemDecoration(gutter, sideOffset, sideOffset, gutter))

        // The snap helper settles the row on the item nearest the center after a drag or fling.
        androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(recyclerView)
        // The listener only observes touches, so the RecyclerView still does the scrolling.
        recyclerView.addOnItemTouchListener(ScrollSnapListener(layoutManager, this))
    }

    override fun bind(item: HorizontalProgramGroup, coloring: Coloring) {
        super.bind(item, coloring)

        titleView.setTextOrHide(item.title)

        // Coloring is assigned before the items so rows bound for them use it.
        adapter.coloring = coloring
        adapter.setItems(item.program)

        aiIconView.visibility = if (item.isAiRecommendation) View.VISIBLE else View.GONE

        // Holders are recycled between AI and non-AI groups, so both branches must set the color:
        // purple for AI recommendations, otherwise the captured default.
        val textColor = if (item.isAiRecommendation) {
            getItemContext().getColorCompat(R.color.purple)
        } else {
            defaultTextColor
        }

        titleView.setTextColor(textColor)
    }

    /**
     * Computed on every access; it is 0 when no WindowManager or display is available.
     */
    private val screenWidth: Int
        get() {
            val wm = getItemContext().getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            val display = wm?.defaultDisplay
            return display?.width ?: 0
        }

    companion object Factory {
        fun create(parent: ViewGroup, callbacks: Callbacks, aiRecommendationEnabled : Boolean): ProgramGroupViewHolder {
            return ProgramGroupViewHolder(parent.inflate(R.layout.item_horizontal_program_list), callbacks, aiRecommendationEnabled)
        }
    }

    /**
     * Both hooks default to empty bodies, so implementers override only the ones they need.
     */
    interface Callbacks : ProgramGroupAdapter.GroupCallbacks {
        fun onScrollStart() { }
        fun onScrollEnd() { }
    }

    class ScrollSnapListener(private val manager: CenterItemLayoutManager, private val holder: ProgramGroupViewHolder) : RecyclerView.OnItemTouchListener {

        /**
         * Holds the x of the latest ACTION_DOWN. It is reset to 0 on ACTION_UP and ACTION_CANCEL.
         */
        private var lastX: Int = 0

        override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> lastX = event.x.toInt()

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    lastX = 0
                    holder.callbacks.onScrollEnd()
                }

                MotionEvent.ACTION_MOVE -> {
                    // Direction is measured against the ACTION_DOWN x, not the previous move. A
                    // finger left of its start point counts as backwards, which scrolls toward
                    // later items, so backwards pairs with the last-item check.
                    val backwards = event.x < lastX
                    val atFirst = !backwards && manager.findFirstVisibleItemPosition() == 0
                    val atLast = backwards && manager.findLastVisibleItemPosition() == holder.adapter.itemCount - 1

                    // Example: in a 5-item row, dragging left while position 4 is the last visible
                    // reports onScrollEnd, because the row can't scroll further that way. Any
                    // other drag reports onScrollStart again on each move event.
                    if (atFirst || atLast) {
                        holder.callbacks.onScrollEnd()
                    }  else {
                        holder.callbacks.onScrollStart()
                    }

                }
            }

            // Returning false never claims the gesture, so scrolling and child clicks proceed
            // normally.
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    }

}
