/*
 * Lays out participant video tiles inside a FlexboxLayout, one child view per item, matched to
 * items by index. setItems compares the old and new lists. A change in size schedules a full
 * layout; an equal size rebinds only the positions whose content changed. A scheduled layout runs
 * later on the container's queue: it creates or reuses a tile per item, sizes it from the item
 * count and container size, and removes leftover children. attachContainer must be called before
 * any other method, because container is lateinit and context is read from it.
 */
package chat.video.ui

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.text.dpToPx
import app.text.getColorCompat
import app.text.getSetupProvider
import app.text.inflate
import app.text.loadImage
import app.text.toColorStateList
import app.text.withAlpha
import app.text.withIcon
import com.google.android.flexbox.FlexboxLayout
import com.opentok.android.VideoUtils
import theme.AppColoring
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.ColorResources
import com.dravono.apps.feature.chat.DrawableResources
import com.dravono.apps.feature.chat.LayoutResources
import com.dravono.apps.feature.chat.StringResources
import com.dravono.apps.feature.chat.video.ChatParticipant
import com.dravono.apps.feature.chat.video.ParticipantVideoItem
import com.dravono.apps.feature.chat.video.PublisherVideo
import com.dravono.apps.feature.chat.video.SubscriberVideoItem
import kotlin.math.ceil
import logging.Logger

class VideoGridManager {

    /**
     * Derived from container, so reading it before attachContainer throws
     * UninitializedPropertyAccessException.
     */
    private val context: Context
        get() = container.context

    private lateinit var container: FlexboxLayout

    /**
     * Since setColoring skips equal values, attachContainer triggers a layout only if the provided
     * colouring differs from this initial one.
     */
    private var coloring = AppColoring(0, 0, 0)
    private var items: List<ParticipantVideoItem> = listOf()

    val itemCount: Int
        get() = items.size

    fun attachContainer(container: FlexboxLayout) {
        this.container = container
        setColoring(context.getSetupProvider())
    }

    fun getColoring(): AppColoring {
        return coloring
    }

    fun getItems(): List<ParticipantVideoItem> {
        return items
    }

    /**
     * updateItems runs before items is replaced because it needs the old list; any layout it
     * schedules reads items only when it runs, so it sees the new list.
     */
    fun setItems(value: List<ParticipantVideoItem>) {
        updateItems(items, value)
        items = value
    }

    fun setColoring(value: AppColoring) {
        // An unchanged colouring returns early, so no relayout is queued.
        if (value == coloring) {
            return
        }
        coloring = value
        scheduleLayout()
    }

    fun clear() {
        container.removeAllViews()
        scheduleLayout()
    }

    private fun updateItems(oldList: List<ParticipantVideoItem>, newList: List<ParticipantVideoItem>) {
        // A new count changes columns, rows and tile size for every tile, so the whole grid is
        // redone and the per-index rebind is skipped.
        if (oldList.size != newList.size) {
            scheduleLayout()
            return
        }

        newList.forEachIndexed { index, item ->
            if (item.hasSameContent(oldList[index])) {
                return@forEachIndexed
            }

            val view = container.getChildAt(index)

            val holder = view?.tag as? TileHolder
            // A position with no child, or a child without a TileHolder tag, gets a full
            // createTile. Otherwise it is rebound in place and keeps its current size.
            if (holder == null) {
                createTile(index, item)
            } else {
                holder.bind(index, item, coloring)
            }
        }
    }

    fun scheduleLayout() {
        // Posted to the container's message queue, so it uses the items and container size at run
        // time, not at the time of scheduling.
        container.post {
            items.forEachIndexed { index, item ->
                createTile(index, item)
            }

            // For example, 5 children and 3 items remove the 2 views starting at index 3.
            val numberOfViewsToRemove = container.childCount - items.size

            if (numberOfViewsToRemove > 0) {
                container.removeViews(items.size, numberOfViewsToRemove)
            }
        }
    }

    private fun createTile(index: Int, item: ParticipantVideoItem) {
        Logger.log("Creating view at position: $index, $item")

        // An existing child at this index is reused; only a missing one is inflated and inserted
        // at that index.
        var view = container.getChildAt(index)
        if (view == null) {
            view = container.inflate(LayoutResources.item_video_tile)
            container.addView(view, index)
        }

        // One column for 1–2 tiles, two columns for 3–6 tiles and three columns for 7 or more.
        val columns = when {
            itemCount <= 2 -> {
                1
            }
            itemCount <= 6 -> {
                2
            }
            else -> {
                3
            }
        }

        // For example, 5 items in 2 columns give ceil(2.5) = 3 rows, so a container 900 px high
        // gives a tile height of 300.
        val rows = ceil((itemCount / columns.toFloat())).toInt().toDouble()

        val tileHeight = (container.height * 1.0 / rows).toInt()

        val tileWidth = (1f / columns) * container.width
        // When a tile would be wider than it is tall, the flex basis shrinks to tileHeight /
        // width. For example, 2 items give 1 column and 2 rows; in a 1000×800 container tileHeight
        // is 400 and tileWidth is 1000, so the basis is 0.4 instead of 1.
        val maxWidth = if (tileWidth > tileHeight) (tileHeight / container.width.toFloat()) else 1f / columns

        // A lone tile fills the container with no gap; otherwise each tile gets 4 dp on every
        // side.
        val padding = if (itemCount > 1) context.dpToPx(4f) else 0

        view.setPadding(padding, padding, padding, padding)

        val lp = view.layoutParams as FlexboxLayout.LayoutParams
        lp.flexBasisPercent = maxWidth
        view.layoutParams = lp

        // The holder lives in the view's tag, which is how updateItems finds it to rebind without
        // resizing.
        var holder = view.tag as? TileHolder
        if (holder == null) {
            holder = TileHolder(view)
        }
        view.tag = holder

        holder.bind(index ,item, coloring)
    }

    /**
     * Caches one tile's subviews and binds an item into them, moving the participant's video view
     * into the card when video is on.
     */
    private class TileHolder(
        view: View
    ) {

        private val root = view.findViewById<ConstraintLayout>(ChatViewIds.tileRoot)
        private val card = view.findViewById<CardView>(ChatViewIds.videoCard)
        private val name = view.findViewById<TextView>(ChatViewIds.name)
        private val initials = view.findViewById<TextView>(ChatViewIds.initials)
        private val image = view.findViewById<ImageView>(ChatViewIds.image)
        private val speakingBackground = view.findViewById<View>(ChatViewIds.speakingBackground)
        private val context = view.context

        init {
            initials.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            image.clipToOutline = true
        }

        fun bind(index: Int, item: ParticipantVideoItem, coloring: AppColoring) {
            Logger.log("Binding item at index $index, $item")
            val videoView = item.view

            if (item.hasVideo && videoView != null) {
                // The video view is moved only when the card doesn't already show it. It is first
                // detached from its old parent, because a View with a parent cannot be added to
                // another ViewGroup.
                if (card.getChildAt(0) != videoView) {
                    card.removeAllViews()
                    (videoView.parent as? ViewGroup)?.removeView(videoView)
                    card.addView(videoView)
                }
                // Posted so that root has its laid-out size before a subscriber's preferred
                // resolution is set to the tile's dimensions.
                root.post {
                    (item as? SubscriberVideoItem)?.subscriber?.setPreferredResolution(
                        VideoUtils.Size(root.width, root.height)
                    )
                }
            } else {
                // Without video, the card is emptied and filled with the primary colour, and the
                // initials and picture show instead.
                card.setCardBackgroundColor(coloring.primaryColor)
                card.removeAllViews()
            }

            initials.visibility = when (!item.hasVideo) {
                true -> View.VISIBLE
                false -> View.GONE
            }

            // The image is hidden when video shows or the participant has no picture.
            val picture = (item.participant as? ChatParticipant)?.image
            image.visibility = when (item.hasVideo || picture == null) {
                true -> View.GONE
                false -> View.VISIBLE
            }

            image.loadImage(picture)

            speakingBackground.visibility = when (item.isSpeaking) {
                true -> View.VISIBLE
                false -> View.GONE
            }
            // Tinted with the secondary colour at alpha 200 of 255, so the highlight is partly
            // see-through.
            speakingBackground.backgroundTintList = coloring.secondaryColor.withAlpha(200).toColorStateList()

            initials.text = item.name.split(" ").mapNotNull { it.firstOrNull() }.joinToString("")
            name.text = if (item is PublisherVideo) {
                context.getString(StringResources.publisherName)
            } else {
                item.name
            }

            // Here the mute icon takes a fixed resource tint, whereas AudioParticipantHolder tints
            // it with coloring.primaryColor.
            if (!item.hasAudio) {
                name.text = name.text.toString().withIcon(
                    context,
                    DrawableResources.mutedIcon,
                    context.getColorCompat(ColorResources.mutedIconTint)
                )
            }
        }

    }
}
