/*
 * Shows one participant row with avatar, name and company, and reports row taps through Callbacks.
 * Rows are built only through Factory.create, which inflates the layout; bind then fills the views
 * and tints the name with the coloring's text color.
 */
package app.chat.participants

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.R as AppR
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.R
import de.hdodenhof.circleimageview.CircleImageView
import app.text.inflateView
import app.text.loadImage
import app.chat.model.Participant
import app.chat.model.UserParticipant
import app.ui.adapter.BaseViewHolder
import theme.Coloring

class ParticipantViewHolder private constructor(
    view: View,
    private val callbacks: Callbacks
) : BaseViewHolder<Participant>(view) {
    private val avatar = view.findViewById<CircleImageView>(ChatViewIds.AVATAR)
    private val nameText = view.findViewById<TextView>(ChatViewIds.PARTICIPANT_NAME)
    private val companyText = view.findViewById<TextView>(ChatViewIds.PARTICIPANT_COMPANY)

    init {
        view.setOnClickListener {
            handleClick(it)
        }
    }

    private fun handleClick(view: View) {
        // Reports the holder's item property rather than a captured value, so the one listener set
        // in init serves every rebind of this row.
        callbacks.onParticipantClick(item)
    }

    override fun bind(item: Participant, coloring: Coloring) {
        super.bind(item, coloring)
        // The safe call skips image loading when the layout has no avatar view.
        avatar?.loadImage(item.image, AppR.drawable.participant_placeholder)
        nameText.text = item.name
        // Company is filled only for a UserParticipant; any other participant type, or a null
        // wrapped value, sets the text to null.
        companyText.text = (item as? UserParticipant)?.wrapped?.company
        nameText.setTextColor(coloring.textColor())
    }

    companion object Factory {
        fun create(parent: ViewGroup, callbacks: Callbacks): ParticipantViewHolder {
            return ParticipantViewHolder(parent.inflateView(R.layout.item_participant), callbacks)
        }
    }

    interface Callbacks {
        fun onParticipantClick(participant: Participant)
    }
}
