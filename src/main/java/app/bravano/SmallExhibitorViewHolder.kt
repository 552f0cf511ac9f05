/*
 * Binds an exhibitor to one of three smaller layouts built by the companion factories, and wires
 * its bookmark button back to the adapter. Views are looked up by id and used through safe calls,
 * so a view that the inflated layout lacks is skipped. Clicks and bookmark events read the
 * holder's current adapter position and go to ExhibitorAdapter, which turns them into callbacks.
 */
package app.bravano

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import res.IdRes
import res.LayoutRes
import app.text.inflateView
import app.text.loadImage
import app.text.setTextOrHide
import app.ui.adapter.BaseViewHolder
import sparkbutton.SparkButtonEventListener
import com.dravono.apps.core.ui.utils.SparkButton
import com.dravono.apps.core.ui.widget.SmallExhibitorInfoView
import theme.Coloring

class SmallExhibitorViewHolder(itemView: View,
                               private val adapter: ExhibitorAdapter)
    : BaseViewHolder<Exhibitor>(itemView) {
    private val infoView = itemView.findViewById<SmallExhibitorInfoView>(IdRes.exhibitorInfo)
    private val nameView = itemView.findViewById<TextView>(IdRes.name)
    private val imageView = itemView.findViewById<ImageView>(IdRes.exhibitorImage)
    private val boothView = itemView.findViewById<TextView>(IdRes.booth)
    private val groupView = itemView.findViewById<TextView>(IdRes.group)
    private val favoriteButton = itemView.findViewById<SparkButton>(IdRes.bookmarkButton)
    private val initialView = itemView.findViewById<TextView>(IdRes.exhibitorInitial)

    init {
        // Clips children to the item's outline, so the content follows the shape of its
        // background.
        itemView.clipToOutline = true
        itemView.setOnClickListener {
            adapter.onItemClick(adapterPosition)
        }
    }

    override fun bind(item: Exhibitor, coloring: Coloring) {
        super.bind(item, coloring)

        infoView?.bind(item.name, item.group, item.booth, item.image)
        infoView?.applyColoring(coloring)

        nameView?.text = item.name
        boothView?.text = item.booth
        if (groupView != null) {
            groupView.setTextOrHide(item.group)
        }

        imageView?.loadImage(item.image)
        // Unlike ExhibitorViewHolder, this initial keeps the case of the name's first letter.
        initialView?.text = item.name.firstOrNull()?.toString()
        // Runs after setTextOrHide, so it sets the final visibility: a row whose view tag is
        // "simple" always hides the group view, and any other row shows it.
        groupView?.isVisible = itemView.tag != "simple"
        initialView?.isVisible = item.image == null

        updateFavorite(item.bookmarked, coloring)

        // A new listener is attached on each bind; it reports through the holder's position at
        // event time, not at bind time.
        favoriteButton?.setEventListener(object : SparkButtonEventListener {
            override fun onAnimationEnd(imageView: ImageView?, buttonState: Boolean) {
                // onEvent reports every state change, and the unchecked state is reported a second
                // time when its animation ends.
                if (!buttonState) {
                    notifyBookmark(buttonState)
                }
            }

            override fun onEvent(imageView: ImageView?, buttonState: Boolean) {
                notifyBookmark(buttonState)
            }

            override fun onAnimationStart(imageView: ImageView?, buttonState: Boolean) {

            }
        })

        nameView?.setTextColor(coloring.textColor)
        initialView?.setTextColor(coloring.textColor)
    }

    /**
     * The active and inactive colors are both the accent color; isChecked shows the stored
     * bookmark state.
     */
    private fun updateFavorite(active: Boolean, coloring: Coloring) {
        favoriteButton?.apply {
            setColors(coloring.accentColor, coloring.accentColor)
            setActiveImageTint(coloring.accentColor)
            isChecked = active
        }
    }

    private fun notifyBookmark(active: Boolean) {
        // The adapter ignores positions that are out of range or not bravano.
        adapter.setBookmarked(adapterPosition, active)
    }

    /**
     * ExhibitorAdapter uses createSimple in compact mode, createDefault for grids and
     * createCompact otherwise; all three layouts share this holder.
     */
    companion object {
        fun createDefault(parent: ViewGroup, adapter: ExhibitorAdapter): SmallExhibitorViewHolder {
            val view = parent.inflateView(LayoutRes.itemExhibitorDefault)
            return SmallExhibitorViewHolder(view, adapter)
        }

        fun createSimple(parent: ViewGroup, adapter: ExhibitorAdapter): SmallExhibitorViewHolder {
            val view = parent.inflateView(LayoutRes.itemExhibitorSimple)
            return SmallExhibitorViewHolder(view, adapter)
        }

        fun createCompact(parent: ViewGroup, adapter: ExhibitorAdapter): SmallExhibitorViewHolder {
            val view = parent.inflateView(LayoutRes.itemExhibitorCompact)
            return SmallExhibitorViewHolder(view, adapter)
        }
    }
}
