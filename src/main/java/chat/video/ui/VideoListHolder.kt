/*
 * Binds a Participant to a row with a round photo, initials and name. The name takes the
 * Coloring's text colour. Taps reach the ListCallbacks given to Factory.create, which is the only
 * way to build a holder. A photo comes only from a ChatParticipant.
 */
package chat.video.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import app.text.inflate
import app.text.loadImage
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.LayoutResources
import com.dravono.apps.feature.chat.video.ChatParticipant
import com.dravono.apps.feature.chat.video.Participant
import de.hdodenhof.circleimageview.CircleImageView
import theme.Coloring

/**
 * One row of the call's participant list: the photo when there is one, over the initials, and the
 * name. A tap reports the participant to the list's callbacks.
 */
class VideoListHolder private constructor(
    view: View,
    private val callbacks: ListCallbacks
) : BaseViewHolder<Participant>(view) {

    private val image: CircleImageView = itemView.findViewById(ChatViewIds.image)
    private val initials: TextView = itemView.findViewById(ChatViewIds.initials)
    private val name: TextView = itemView.findViewById(ChatViewIds.name)

    init {
        // Set once in init; item is read when the tap happens, not when the listener is set.
        itemView.setOnClickListener { callbacks.onParticipantClicked(item) }
    }

    override fun bind(item: Participant, coloring: Coloring) {
        super.bind(item, coloring)
        initials.text = item.displayName
        name.text = item.name
        // The name colour is set on each bind, so a recycled row follows the current Coloring.
        name.setTextColor(coloring.textColor)
        // Any Participant that is not a ChatParticipant gives a null photo.
        val photo = (item as? ChatParticipant)?.image
        // With no photo the image view is hidden and the initials show instead.
        image.isVisible = photo != null
        image.loadImage(photo)
    }

    interface ListCallbacks {
        fun onParticipantClicked(participant: Participant)
    }

    companion object Factory {
        fun create(parent: ViewGroup, callbacks: ListCallbacks): VideoListHolder =
            VideoListHolder(parent.inflate(LayoutResources.item_video_participant), callbacks)
    }
}
