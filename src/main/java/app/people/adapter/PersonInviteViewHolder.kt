/*
 * Shows one invitation row with a title, optional message, status badge and accept and decline
 * buttons, reporting taps through PersonInviteCallbacks. Each bind sets text, colors, click
 * listeners and visibility from the item and the Coloring, so a recycled row is redrawn for its
 * new item.
 */
package app.people.adapter

import app.ui.adapter.BaseViewHolder
import android.view.View
import com.dravono.apps.core.ui.model.MessageType2 as MessageType
import com.dravono.apps.feature.people.PeopleColors
import com.dravono.apps.feature.people.person.PersonInviteItem
import app.text.getColorCompat
import app.text.getItemContext
import app.text.setTextOrHide
import app.text.setTextResOrHide
import app.text.toColorStateList
import databinding.PersonInviteBinding
import theme.Coloring

class PersonInviteViewHolder(
    private val binding: PersonInviteBinding,
    private val callbacks: PersonInviteCallbacks
) : BaseViewHolder<PersonInviteItem>(binding.root) {

    interface PersonInviteCallbacks {
        fun onAccept(item: PersonInviteItem)
        fun onDecline(item: PersonInviteItem)
    }

    override fun bind(item: PersonInviteItem, c: Coloring) {
        super.bind(item, c)

        binding.titleText.text = item.title
        binding.message.setTextOrHide(item.message)
        // The icon follows only whether message is null: a non-null message makes it VISIBLE, null
        // makes it GONE.
        binding.messageIcon.visibility = item.message?.run { View.VISIBLE } ?: View.GONE

        binding.statusText.setTextResOrHide(item.status?.titleRes)
        // SENT and CONFIRMED take fixed colors from PeopleColors; any other status, null included,
        // falls back to the theme's primary color.
        val tintColor = when (item.status) {
            MessageType.SENT -> getItemContext().getColorCompat(PeopleColors.statusSent)
            MessageType.CONFIRMED -> getItemContext().getColorCompat(PeopleColors.statusConfirmed)
            else -> c.primaryColor
        }.toColorStateList()
        binding.statusText.backgroundTintList = tintColor

        // Listeners are replaced on every bind and capture the current item, so a recycled row
        // reports the item it now shows.
        binding.acceptButton.setOnClickListener { callbacks.onAccept(item) }
        binding.declineButton.setOnClickListener { callbacks.onDecline(item) }

        binding.titleText.setTextColor(c.primaryColor)
        binding.message.setTextColor(c.secondaryColor)
        binding.acceptButton.backgroundTintList = c.primaryColor.toColorStateList()

        // While isLoading is true both buttons are GONE and the loader shows in their place, so no
        // tap reaches the callbacks until the item is rebound with isLoading false.
        arrayOf(binding.acceptButton, binding.declineButton).forEach {
            it.visibility = if (item.isLoading) View.GONE else View.VISIBLE
        }
        binding.loader.applyColoring(c)
        binding.loader.visibility = if (item.isLoading) View.VISIBLE else View.GONE
        if (item.isLoading) binding.loader.show()
    }
}
