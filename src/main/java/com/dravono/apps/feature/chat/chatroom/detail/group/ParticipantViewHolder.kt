package com.dravono.apps.feature.chat.chatroom.detail.group

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.core.ui.widget.SmallUserInfoView
import com.dravono.apps.feature.chat.R
import app.chat.model.UserParticipant
import app.text.appendIcon
import app.text.inflateView
import app.text.itemContext
import theme.Coloring

/**
 * [BaseViewHolder] associated with a participant shown in a channel
 */
class ParticipantViewHolder private constructor(
    view: View,
    private val callbacks: ParticipantClickListener
) : BaseViewHolder<ParticipantExtended>(view) {

    private val userInfoView: SmallUserInfoView = view.findViewById(R.id.userInfoView)
    private val moreButton: ImageButton = view.findViewById(R.id.moreButton)

    init {
        view.setOnClickListener {
            notifyClick(it)
        }
    }

    private fun notifyClick(view: View) {
        // Reports the holder's current item, not a captured value, so a recycled row reports
        // whichever participant it was last bound to.
        callbacks.onParticipantClick(item)
    }

    override fun bind(item: ParticipantExtended, coloring: Coloring) {
        super.bind(item, coloring)

        // 1 - Get contact info (company/position) if we have them
        val contact = (item.participant as? UserParticipant)?.wrapped
        // Only a UserParticipant with a wrapped contact supplies company and position; every other
        // case yields null for both.
        val (company, position) = contact?.run { company to position } ?: (null to null)

        // 2 - Name
        val participantName = item.participant.name.let {
            // Moderators get an icon after their name, tinted with the theme's icon colour.
            if (item.isModerator)
                it.appendIcon(itemContext, R.drawable.ic_moderator, coloring.iconColor)
            else
                it
        }

        // 3 - Update info and avatar
        userInfoView.updateFields(
            participantName,
            item.participant.image,
            company,
            position,
            false
        )

        // 4 - Display the more button for the current moderator
        moreButton.visibility =
            if (item.isSelfUserModerator) View.VISIBLE
            else View.GONE
    }

    // region Models
    interface ParticipantClickListener {
        fun onParticipantClick(participant: ParticipantExtended)
    }
    // endregion

    // region Factory
    companion object Factory {
        /**
         * The constructor is private, so every holder comes from item_group_participant and has the
         * views looked up in its fields.
         */
        fun create(parent: ViewGroup, callbacks: ParticipantClickListener) =
            ParticipantViewHolder(parent.inflateView(R.layout.item_group_participant), callbacks)
    }
    // endregion

}
