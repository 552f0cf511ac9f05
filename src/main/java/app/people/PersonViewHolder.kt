/*
 * Binds one person row: name, position, company, an avatar with an initial as fallback, an online
 * dot and an optional connection-status icon. The same holder class backs three layouts, chosen by
 * the factory methods. The bottom divider and the status icon are nullable because a layout may
 * not contain them, and the steps that touch them are then skipped. A click anywhere on the row
 * goes to Callbacks with the bound person.
 */
package app.people

import app.ui.adapter.BaseViewHolder
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import contact.ConnectionStatus as FilterSelection
import app.contact.view.Person
import de.hdodenhof.circleimageview.CircleImageView
import res.ColorRes
import res.IdRes
import res.LayoutRes
import theme.Coloring
import app.text.getColorCompat
import app.text.getItemContext
import app.text.inflateView
import app.text.loadImage

class PersonViewHolder(itemView: View, private val callbacks: Callbacks) : BaseViewHolder<Person>(itemView) {

    private val topDivider: View = itemView.findViewById(IdRes.topDivider)
    /**
     * Nullable because findViewById returns null when the inflated layout has no such view; the ?.
     * calls below then do nothing.
     */
    private val bottomDivider: View? = itemView.findViewById(IdRes.bottomDivider)
    private val statusIcon: ImageView? = itemView.findViewById(IdRes.statusIcon)

    private val avatar: CircleImageView = itemView.findViewById(IdRes.avatar)
    private val initialsPlaceholder: TextView = itemView.findViewById(IdRes.initialsPlaceholder)
    private val nameText: TextView = itemView.findViewById(IdRes.name)
    private val positionText: TextView = itemView.findViewById(IdRes.position)
    private val companyText: TextView = itemView.findViewById(IdRes.company)
    private val onlineIndicator: ImageView = itemView.findViewById(IdRes.onlineIndicator)

    override fun bind(item: Person, coloring: Coloring) {
        super.bind(item, coloring)
        itemView.setOnClickListener { callbacks.onPersonClick(item) }
        nameText.text = item.name
        positionText.text = item.position
        companyText.text = item.company
        // The first character of the name stands in for a missing photo, and an empty name gives
        // an empty placeholder.
        initialsPlaceholder.text = item.name.take(1)
        initialsPlaceholder.isVisible = item.image == null
        avatar.loadImage(item.image)
        onlineIndicator.isVisible = item.isOnline
        nameText.setTextColor(coloring.textColor())

        // Copied to a local so that the null check below smart-casts it for iconRes().
        val status = item.status
        statusIcon?.isVisible = status != null

        if (status != null) {
            // NOT_CONNECTED and SELF get the muted tint, and every other status gets the normal
            // status tint.
            val tintColorRes = when (item.status) {
                FilterSelection.NOT_CONNECTED, FilterSelection.SELF -> ColorRes.statusMutedTint
                else -> ColorRes.statusTint
            }

            statusIcon?.setImageResource(status.iconRes())
            statusIcon?.imageTintList = ColorStateList.valueOf(
                getItemContext().getColorCompat(tintColorRes)
            )
        }

        // Only layouts that include a bottom divider receive this tint.
        bottomDivider?.backgroundTintList = ColorStateList.valueOf(
            getItemContext().getColorCompat(ColorRes.dividerTint)
        )
    }

    /**
     * These expose the divider views so code outside the holder can adjust them; the bottom one is
     * null for layouts that lack it.
     */
    fun getTopDivider(): View = topDivider

    fun getBottomDivider(): View? = bottomDivider

    companion object factory {
        fun create(parent: ViewGroup, callbacks: Callbacks): PersonViewHolder {
            val view = parent.inflateView(LayoutRes.personItem)
            return PersonViewHolder(view, callbacks)
        }

        fun createCompact(parent: ViewGroup, callbacks: Callbacks): PersonViewHolder {
            val view = parent.inflateView(LayoutRes.personItemCompact)
            return PersonViewHolder(view, callbacks)
        }

        fun createExpanded(parent: ViewGroup, callbacks: Callbacks): PersonViewHolder {
            val view = parent.inflateView(LayoutRes.personItemDetailed)
            return PersonViewHolder(view, callbacks)
        }
    }

    interface Callbacks {
        fun onPersonClick(person: Person)
    }
}
