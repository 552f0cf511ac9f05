/*
 * Binds an exhibitor to the full item layout, which shows a logo or, when there is no image URL, a
 * capital initial in its place. It also sets an item background unless the holder is compact.
 * Clicks go back to the adapter with the holder's current position.
 */
package app.bravano

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import res.DrawableRes
import res.IdRes
import res.ImageRes
import app.text.getItemContext
import app.text.loadImage
import app.ui.adapter.BaseViewHolder
import theme.Coloring

class ExhibitorViewHolder(
        view: View,
        private val adapter: ExhibitorAdapter,
        private val compact: Boolean
) : BaseViewHolder<Exhibitor>(view) {
    private val image: ImageView = view.findViewById(IdRes.image)
    private val initial: TextView = view.findViewById(IdRes.iconPlaceholder)
    private val container: ConstraintLayout = view.findViewById(IdRes.container)

    init {
        // adapterPosition is read at click time, so it follows moves, and the adapter rejects
        // positions it finds invalid.
        view.setOnClickListener { adapter.onItemClick(adapterPosition) }
    }

    override fun bind(item: Exhibitor, coloring: Coloring) {
        super.bind(item, coloring)

        image.loadImage(item.image, ImageRes.exhibitorPlaceholder)
        image.isInvisible = item.image == null

        // Uses the first letter of the name in upper case; for example, "acme" gives "A". An empty
        // name leaves the text null.
        initial.text = item.name.firstOrNull()?.toUpperCase()?.toString()
        initial.setTextColor(coloring.textColor)
        initial.isVisible = item.image == null

        // Only non-compact holders get the item background; compact ones keep whatever the layout
        // defines.
        if (!compact)
            container.background = ContextCompat.getDrawable(getItemContext(), DrawableRes.itemBackground)
    }
}
