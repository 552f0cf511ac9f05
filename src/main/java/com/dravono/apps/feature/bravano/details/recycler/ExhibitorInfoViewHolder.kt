/*
 * Binds one exhibitor's info section into a list row: name, category, location, a banner that is
 * either a video player or an image, a logo, and action buttons whose roles depend on chat and
 * meeting availability. bind first sets texts, images and visibilities, then sets click handlers
 * that capture the current item, and calls bindActionButton last, so its branch has the final say
 * on the bookmark and meeting buttons. Every click goes to the callbacks of the owning
 * ExhibitorDetailsAdapter instead of being handled here.
 */
package com.dravono.apps.feature.bravano.details.recycler

import app.ui.adapter.BaseViewHolder
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.dravono.apps.feature.bravano.R
import com.dravono.apps.feature.bravano.details.model.InfoSection
import databinding.ItemExhibitorInfoBinding
import app.text.prependIcon as addIcon
import app.text.applyColoring
import app.text.getColorCompat
import app.text.getItemContext
import app.text.loadImage
import extensions.setCornerRadius
import theme.Coloring

/**
 * Keeps the parent adapter only to reach its callbacks.
 */
internal class ExhibitorInfoViewHolder(
    binding: ItemExhibitorInfoBinding,
    private val parentAdapter: ExhibitorDetailsAdapter
) : BaseViewHolder<InfoSection>(binding.root) {

    private val logoImage = binding.logoImage
    private val bookmarkFab = binding.bookmarkFabButton
    private val meetingFab = binding.meetingFabButton
    private val bookmarkSpark = binding.bookmarkSparkButton
    private val mainButton = binding.mainButton
    private val nameText = binding.name
    private val groupText = binding.group
    private val locationText = binding.location
    private val seeOnMap = binding.seeOnMap
    private val bannerCard = binding.bannerCard
    private val playerView = binding.playerView
    private val bannerImage = binding.bannerImage
    private val logoSpace = binding.logoSpace
    private val logoBorder = binding.logoBorder

    /**
     * The two bookmark views share one handler that needs no item, so it is set once here;
     * handlers that need the item are set again on each bind instead.
     */
    init {
        listOf(bookmarkFab, bookmarkSpark).forEach {
            it.setOnClickListener(::onBookmarkSparkClick)
        }
    }

    override fun bind(item: InfoSection, coloring: Coloring) {
        super.bind(item, coloring)

        // banner and video player
        if (item.videoStream != null) {
            playerView.loadStream(item.videoStream, item.bannerImageUrl, autoPlay = true)
        }

        // exhibitor details
        nameText.text = item.name
        locationText.text = item.location
        groupText.text = item.category
        bannerImage.loadImage(item.bannerImageUrl)
        logoImage.loadImage(item.logo)
        logoImage.clipToOutline = true

        // visibility
        locationText.isVisible = item.location != null
        groupText.isVisible = item.category != null
        // The card shows for a video or an image, and inside it the player wins: with both a
        // stream and a banner URL, the player is shown and the image view is hidden.
        bannerCard.isVisible = item.videoStream != null || item.bannerImageUrl != null
        playerView.isVisible = item.videoStream != null
        bannerImage.isVisible = item.videoStream == null && item.bannerImageUrl != null
        seeOnMap.isVisible = item.pellaTroVenueId != null && item.location != null
        // meetingFab and both bookmark views are set again just below and in bindActionButton,
        // which runs last, so its branch decides what the user finally sees.
        meetingFab.isVisible = !item.meetingSlots.isNullOrEmpty()
        bookmarkSpark.isVisible = item.meetingSlots.isNullOrEmpty()
        logoImage.isVisible = item.logo != null

        listOf(bookmarkFab, bookmarkSpark).forEach {
            it.isVisible = !item.meetingSlots.isNullOrEmpty()
        }

        // Spacing and border show only when a logo sits over a banner or video. Both views get the
        // same value, so the outline provider ends as BACKGROUND in that case and null otherwise;
        // clipToOutline has no effect without a provider.
        listOf(logoSpace, logoBorder).forEach {
            it.isVisible = (item.bannerImageUrl != null || item.videoStream != null) && item.logo != null
            logoImage.outlineProvider = if (it.isVisible) ViewOutlineProvider.BACKGROUND else null
        }
        // Example: a banner URL plus a logo makes logoSpace visible and gives a square top-end
        // corner. With no banner and no video, the top-end radius is 24f.
        if (logoSpace.isVisible) {
            logoImage.setCornerRadius(
                topEnd = 0f,
            )
        } else {
            logoImage.setCornerRadius(
                topEnd = 24f,
            )
        }

        // onClick handling
        listOf(locationText, seeOnMap).forEach {
            // Set on every bind so the lambda captures the current item. The location text stays
            // clickable when See on map is hidden for lack of a venue id, and onSeeOnMapClick then
            // ignores the tap.
            it.setOnClickListener { onSeeOnMapClick(item, it) }
        }
        meetingFab.setOnClickListener { onMeetingFabClick(item, it) }

        // action buttons
        mainButton.applyColoring(coloring)

        // Bookmarked uses the theme primary color, otherwise the secondary_icon resource color.
        val fabColor = if (item.isBookmarked) {
            coloring.primaryColor
        } else {
            getItemContext().getColorCompat(R.color.secondary_icon)
        }

        bookmarkFab.imageTintList = ColorStateList.valueOf(fabColor)
        bookmarkSpark.setIconColors(coloring.primaryColor, coloring.primaryColor)
        bookmarkSpark.setActiveImageTint(coloring.primaryColor)
        bookmarkSpark.isChecked = item.isBookmarked

        // texts and drawables
        listOf(nameText, groupText, locationText).forEach { textView ->
            textView.setTextColor(coloring.textColor)
        }

        // player view
        playerView.applyColoring(coloring)
        // Tint the location icon and text in a posted runnable.
        locationText.post { tintLocationText() }

        bindActionButton(item, coloring)
    }

    /**
     * Runs after bind has returned, so for the location line it replaces the text color set in
     * bind with secondary_icon. It also tints the left compound drawable; if there is none, only
     * the text changes.
     */
    private fun tintLocationText() {
        val drawableColor = ContextCompat.getColor(getItemContext(), R.color.secondary_icon)
        locationText.apply {
            compoundDrawables[0]?.setColorFilter(drawableColor, PorterDuff.Mode.SRC_ATOP)
            setTextColor(drawableColor)
        }
    }

    /**
     * Picks the main button's role in priority order: chat, then meeting booking, then bookmark.
     * Example: chat available with two slots gives Talk now, a visible meetingFab and both
     * bookmark views. No chat and no slots makes the main button the bookmark toggle and hides all
     * three side buttons.
     */
    private fun bindActionButton(item: InfoSection, coloring: Coloring) {
        if (item.isChatAvailable) {
            mainButton.text = getItemContext().getString(R.string.common_talk_now).addIcon(getItemContext(), R.drawable.ic_chat, tint = Color.WHITE)
            mainButton.isActivated = false
            mainButton.setOnClickListener(::openChat)

            // With chat on the main button, meeting booking moves to the fab when slots exist.
            meetingFab.isVisible = item.meetingSlots.isNotEmpty()

            listOf(bookmarkFab, bookmarkSpark).forEach {
                it.isVisible = true
            }
        } else if (item.meetingSlots.isNotEmpty()) {
            mainButton.text = getItemContext().getString(R.string.book_meeting_button).addIcon(getItemContext(), R.drawable.ic_meeting)
            mainButton.isActivated = false
            mainButton.setOnClickListener {
                onBookMeetingClick(item, it)
            }
            // Hidden because the main button already books the meeting.
            meetingFab.isVisible = false

            listOf(bookmarkFab, bookmarkSpark).forEach {
                it.isVisible = true
            }
        } else {
            // Activated follows the bookmark state only in this branch; the other two set it to
            // false.
            mainButton.isActivated = item.isBookmarked
            mainButton.setOnClickListener(::onBookmarkButtonClick)

            mainButton.text = if (item.isBookmarked) {
                getItemContext().getString(R.string.common_bookmarked).addIcon(getItemContext(), R.drawable.ic_bookmark_filled, coloring.primaryColor)
            } else {
                getItemContext().getString(R.string.common_bookmark).addIcon(getItemContext(), R.drawable.ic_bookmark_outline, ContextCompat.getColor(getItemContext(), R.color.bookmark_icon_inactive))
            }
            listOf(bookmarkFab, bookmarkSpark, meetingFab).forEach { it.isVisible = false }
        }
    }

    private fun openChat(view: View) {
        parentAdapter.callbacks.startChat()
    }

    private fun onBookMeetingClick(item: InfoSection, view: View) {
        parentAdapter.callbacks.bookMeeting(item.meetingSlots)
    }

    private fun onBookmarkButtonClick(view: View) {
        parentAdapter.callbacks.toggleBookmark()
    }

    /**
     * Skips playAnimation while an animation is already running, but sends the toggle on every
     * tap. bookmarkFab uses this handler too, so tapping the fab also animates the spark view.
     */
    private fun onBookmarkSparkClick(view: View) {
        if (!bookmarkSpark.isAnimationRunning()) {
            bookmarkSpark.playAnimation()
        }
        parentAdapter.callbacks.toggleBookmark()
    }

    private fun onSeeOnMapClick(item: InfoSection, view: View) {
        // Same condition as the See on map visibility; a tap on a visible location without a venue
        // id does nothing.
        if (item.location != null && item.pellaTroVenueId != null) {
            parentAdapter.callbacks.showOnMap(item.pellaTroVenueId)
        }
    }

    private fun onMeetingFabClick(item: InfoSection, view: View) {
        parentAdapter.callbacks.bookMeeting(item.meetingSlots)
    }
}
