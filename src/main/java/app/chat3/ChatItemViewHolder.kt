package app.chat3

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import app.text.formatTimestamp
import app.text.applyColoring
import app.text.inflateView
import app.text.itemContext
import app.text.loadWhenLaidOut
import app.text.localizeDigits
import app.text.withAlpha
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.core.ui.widget.MultiPersonIconView
import com.dravono.apps.feature.chat.ChatStyles
import com.dravono.apps.feature.chat.LayoutResources
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.StringResources
import com.dravono.apps.feature.chat.list.ChatItem
import de.hdodenhof.circleimageview.CircleImageView
import theme.Coloring

class ChatItemViewHolder private constructor(
    view: View,
    private val callbacks: ChatItemCallbacks
) : BaseViewHolder<ChatItem>(view) {

  private val photoPlaceholder: TextView = itemView.findViewById<TextView>(ChatViewIds.photoPlaceholder)
  private val discussionPhotoPlaceholder: CircleImageView = itemView.findViewById<CircleImageView>(ChatViewIds.discussionPhotoPlaceholder)
  private val photo: MultiPersonIconView = itemView.findViewById<MultiPersonIconView>(ChatViewIds.photo)
  private val name: TextView = itemView.findViewById<TextView>(ChatViewIds.name)
  private val message: TextView = itemView.findViewById<TextView>(ChatViewIds.message)
  private val agoTime: TextView = itemView.findViewById<TextView>(ChatViewIds.agoTime)
  private val separator: View = itemView.findViewById<View>(ChatViewIds.separator)
  private val unreadCount: TextView = itemView.findViewById<TextView>(ChatViewIds.unreadCount)
  private val joinCallButton: Button = itemView.findViewById<Button>(ChatViewIds.joinCallButton)
  private val exhibitorIcon: ImageView = itemView.findViewById<ImageView>(ChatViewIds.exhibitorIcon)

  override fun bind(item: ChatItem, coloring: Coloring) {
    super.bind(item, coloring)

    // First character of the name, or no text when the name is empty.
    photoPlaceholder.text = item.name.firstOrNull()?.toString()
    // Shown only when every participant photo is null, or there are none.
    photoPlaceholder.isVisible = item.participantPhotos.filterNotNull().isEmpty()

    name.text = item.name
    message.text = item.message
    agoTime.text = item.timestamp.formatTimestamp(itemContext)
        .localizeDigits(itemContext)
        .trim()

    unreadCount.text = item.unreadCount.toString()

    // Reset on every bind because holders are recycled; the public branch may show it again.
    discussionPhotoPlaceholder.isGone = true
    photo.isVisible = true

    if (item.isPublic) {
      // Public rooms show the room photo, or the tinted placeholder when there is none. The
      // message line becomes the participant count.
      photo.setImages(listOfNotNull(item.photo))

      discussionPhotoPlaceholder.isVisible = item.photo == null
      discussionPhotoPlaceholder.backgroundTintList = ColorStateList.valueOf(coloring.secondaryColor)

      message.text = itemContext.getString(StringResources.chat_room_public_participants_count_label).format(item.participantCount)
    } else {
      // An exhibitor logo goes to exhibitorIcon and leaves the person photos empty; without a
      // logo, participant photos are shown.
      photo.setImages(item.exhibitorLogo?.let {
        exhibitorIcon.loadWhenLaidOut(it)
        emptyList()
      } ?: item.participantPhotos.filterNotNull())
    }

    // No separator above the first row.
    separator.isVisible = position > 0

    // Joinable chats show the join button in place of the badge and time. A count of zero or less
    // hides the badge.
    unreadCount.isGone = item.unreadCount <= 0 || item.isJoinable
    agoTime.isGone = item.isJoinable
    exhibitorIcon.isGone = item.exhibitorLogo == null

    (arrayOf(name, message)).forEach { it.setTextColor(coloring.textColor) }
    joinCallButton.applyColoring(coloring)
    joinCallButton.isVisible = item.isJoinable

    if (item.unreadCount > 0) {
      // 0x09 is 9 of 255, about 3.5% opacity, giving a faint row tint.
      itemView.backgroundTintList = ColorStateList.valueOf(coloring.primaryColor.withAlpha(0x09))
      unreadCount.backgroundTintList = ColorStateList.valueOf(coloring.primaryColor)
      message.setTypeface(message.typeface, Typeface.BOLD)
      TextViewCompat.setTextAppearance(agoTime, ChatStyles.TextAppearance_TextSmall_Bold)
      agoTime.setTextColor(coloring.primaryColor)
    } else {
      // Undoes every unread style set above, since a recycled holder may still carry it.
      itemView.backgroundTintList = null
      message.setTypeface(message.typeface, Typeface.NORMAL)
      TextViewCompat.setTextAppearance(agoTime, ChatStyles.TextAppearance_TextSmall)
    }
  }

  init {
    // SRC_ATOP draws the tint only over the background's opaque pixels, keeping its shape.
    itemView.backgroundTintMode = PorterDuff.Mode.SRC_ATOP

    // item is read at click time, so one listener serves every later bind.
    itemView.setOnClickListener { callbacks.onItemClicked(item) }
    joinCallButton.setOnClickListener { callbacks.onJoinCallClicked(item) }

    // Clips the icon's drawing to its outline.
    exhibitorIcon.clipToOutline = true
  }

  companion object Factory {
    fun create(parent: ViewGroup, callbacks: ChatItemCallbacks): ChatItemViewHolder = ChatItemViewHolder(
        parent.inflateView(LayoutResources.chat_list_item),
        callbacks
    )
  }

  interface ChatItemCallbacks {
    fun onJoinCallClicked(item: ChatItem)
    fun onItemClicked(item: ChatItem)
  }

}
