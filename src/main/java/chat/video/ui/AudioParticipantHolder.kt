/*
 * Renders one participant of the audio call as a tile with a picture, initials, display name and a
 * speaking highlight. The adapter inflates it through Factory.create, then calls bind for each
 * position. bind sets the picture, initials, label and mute marker, then the highlight's
 * visibility and tint, all taken from the item and the given coloring.
 */
package chat.video.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.text.inflate
import app.text.itemContext
import app.text.loadImage
import app.text.toColorStateList
import app.text.withIcon
import app.ui.adapter.BaseViewHolder
import theme.Coloring as AppColoring
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.DrawableResources
import com.dravono.apps.feature.chat.LayoutResources
import com.dravono.apps.feature.chat.StringResources
import com.dravono.apps.feature.chat.video.ChatParticipant
import com.dravono.apps.feature.chat.video.ParticipantVideoItem
import com.dravono.apps.feature.chat.video.PublisherVideo
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The constructor is private, so instances come only from Factory.create, which inflates the item
 * layout for the parent.
 */
class AudioParticipantHolder private constructor(
    view: View
) : BaseViewHolder<ParticipantVideoItem>(view) {

    private val audioHighlight: View = itemView.findViewById(ChatViewIds.audioHighlight)
    private val image: CircleImageView = itemView.findViewById(ChatViewIds.image)
    private val name = itemView.findViewById<TextView>(ChatViewIds.name)
    private val initials = itemView.findViewById<TextView>(ChatViewIds.initials)

    override fun bind(item: ParticipantVideoItem, coloring: AppColoring) {
        super.bind(item, coloring)
        image.loadImage((item.participant as? ChatParticipant)?.image)
        // Initials take the first character of each space-separated word, so "Ann  Lee" gives
        // "AL". The empty piece between the two spaces is dropped by firstOrNull, case is kept as
        // typed, and an empty name gives no initials.
        initials.text = item.name.split(" ").mapNotNull { it.firstOrNull() }.joinToString("")
        name.text = if (item is PublisherVideo) {
            itemContext.getString(StringResources.publisherName)
        } else {
            item.name
        }
        // Reads name.text back after the label is chosen, so the mute icon is appended to the
        // publisher label as well as to other names.
        if (!item.hasAudio) {
            name.text = name.text.toString().withIcon(
                itemContext,
                DrawableResources.mutedIcon,
                coloring.primaryColor
            )
        }
        audioHighlight.visibility = when (item.isSpeaking) {
            true -> View.VISIBLE
            false -> View.GONE
        }

        // The tint is reset on every bind, so a recycled holder takes the current secondary
        // colour.
        audioHighlight.backgroundTintList = coloring.secondaryColor.toColorStateList()
    }

    companion object Factory {

        fun create(
            parent: ViewGroup
        ): AudioParticipantHolder {
            return AudioParticipantHolder(
                view = parent.inflate(LayoutResources.item_audio_participant)
            )
        }
    }
}
