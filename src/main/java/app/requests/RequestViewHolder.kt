/*
 * Binds one request item into a row: the message, meeting date, place and exhibitor, the sender's
 * info, read styling, and accept and deny controls whose visibility follows the request state.
 * bind must run before clicks matter, because it swaps the date formatting dependencies for the
 * item's event and attaches the accept and deny listeners with that item captured. Taps go through
 * static companion functions to the owning RequestAdapter, whose listener fields are read on each
 * click, so they may be set or cleared at any time.
 */
package app.requests

import android.content.res.ColorStateList
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.TextViewCompat
import androidx.core.graphics.ColorUtils
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.widget.ColorableLottieAnimationView
import com.dravono.apps.core.ui.widget.SmallUserInfoView
import com.dravono.apps.core.ui.widget.DravonoLoader
import date.DateFormatStyle
import model.InputItem
import model.MeetingItem
import model.RequestState
import app.ui.adapter.BaseViewHolder
import theme.Coloring
import time.DateTime
import app.text.formatTimestamp
import app.text.itemContext
import app.text.getColorCompat
import app.navigation.ViewIds

class RequestViewHolder(
        view: View,
        private val adapter: RequestAdapter): BaseViewHolder<InputItem>(view) {

    /**
     * Resolved once per holder from the item context and reused by formatTimeRange on every bind.
     */
    private val toText: String = itemContext.getString(R.string.common_to)
    private val fromText: CharSequence = itemContext.getText(R.string.common_from)

    private val rootLayout = itemView.findViewById<ConstraintLayout>( ViewIds.root )
    private val messageIcon = itemView.findViewById<ImageView>( ViewIds.messageIcon )
    private val messageText = itemView.findViewById<TextView>( ViewIds.messageText )
    private val dateText = itemView.findViewById<TextView>( ViewIds.dateText )
    private val locationText = itemView.findViewById<TextView>( ViewIds.locationText )
    private val agoText = itemView.findViewById<TextView>( ViewIds.agoText )
    private val exhibitorText = itemView.findViewById<TextView>( ViewIds.exhibitorText )
    private val denyButton = itemView.findViewById<ImageButton>( ViewIds.denyButton )
    private val acceptButton = itemView.findViewById<ImageButton>( ViewIds.acceptButton )
    private val userInfoView = itemView.findViewById<SmallUserInfoView>( ViewIds.userInfoView )

    private val messageGroup = itemView.findViewById<Group>( ViewIds.messageGroup )
    private val detailGroup = itemView.findViewById<Group>( ViewIds.detailGroup )
    private val loaderGroup = itemView.findViewById<Group>( ViewIds.loaderGroup )
    private val controlGroup = itemView.findViewById<Group>( ViewIds.controlGroup )
    private val exhibitorGroup = itemView.findViewById<Group>( ViewIds.exhibitorGroup )

    private val loader = itemView.findViewById<DravonoLoader>( ViewIds.loader )
    private val statusText = itemView.findViewById<TextView>( ViewIds.statusText )
    private val lottieView = itemView.findViewById<ColorableLottieAnimationView>( ViewIds.lottieView )
    private val userGroup = itemView.findViewById<Group>( ViewIds.userGroup )

    /**
     * Public so RequestAdapter can toggle it by position.
     */
    val separator = itemView.findViewById<View>( ViewIds.separator )

    init {
        rootLayout.setOnClickListener {
            onRootClick(this, it)
        }
    }

    /**
     * Within one calendar year, gives the full date of start, a bullet, then start and end as
     * times only, joined by the to-text; across years, the from-text leads and both ends use the
     * short date-time style.
     */
    private fun formatTimeRange(
            start: DateTime,
            end: DateTime): String {
        return StringBuilder().apply {

            val dateFormat: DateFormatStyle

            if (start.year == end.year) {
                append(dependencies.formatWithStyle(
                    start,
                    DateFormatStyle.DATE_FULL_YEAR))
                append(" • ")
                dateFormat = DateFormatStyle.TIME_ONLY
            }
            else {
                append(fromText)
                append(' ')
                dateFormat = DateFormatStyle.DATETIME_SHORT
            }

            append(dependencies.formatWithStyle(
                start,
                dateFormat))
            append(' ')
            append(toText)
            append(' ')
            append(dependencies.formatWithStyle(end, dateFormat))
        }.toString()
    }

    /**
     * Runs the base bind first, then sets each section's text and visibility from the item type
     * and state.
     */
    override fun bind(item: InputItem, coloring: Coloring) {
        super.bind(item, coloring)

        // Replaced on every bind, so a recycled holder never formats with the previous item's
        // event. Items without an event fall back to no adjustment.
        dependencies = (item as? MeetingItem)?.event
            ?.let { event ->
                dependencies.withEvent(event)
            }
            ?: dependencies.withoutAdjustment()

        // The item's own message wins; without one, a generic meeting or connection sentence is
        // built from the person's first name.
        val message = when {
            item.message != null ->
                item.message
            item is MeetingItem ->
                itemContext.getString(R.string.request_meeting_info, item.person.firstName)
            else ->
                itemContext.getString(R.string.request_connection_info, item.person.firstName)
        }

        // The icon marks only messages written by the sender, not the generated fallbacks.
        messageIcon.visibility = if (item.message != null) VISIBLE else GONE
        messageText.text = message

        agoText.text = item.timestamp.formatTimestamp(itemContext).capitalize()


        // Both groups only hold meeting data, so plain connection requests hide them.
        arrayOf(messageGroup, detailGroup).forEach {
            it.visibility = if (item is MeetingItem) VISIBLE else GONE
        }


        (item as? MeetingItem)?.meetingInfo
                ?.let {
                    locationText.text = it.location
                    dateText.text = formatTimeRange(it.start, it.end)
                }

        // Visible only when a meeting carries an exhibitor name.
        exhibitorGroup.visibility =
            if ((item as? MeetingItem)?.meetingInfo?.exhibitorName != null)
                VISIBLE else GONE

        (item as? MeetingItem)?.meetingInfo?.exhibitorName
            ?.let {
                exhibitorText.text = it
            }

        userInfoView.run {
            bind(item.person)
            applyColoring(coloring)
        }

        acceptButton.imageTintList = ColorStateList.valueOf(coloring.primary())

        arrayOf(locationText, messageText, dateText).forEach {
            it.setTextColor(coloring.text())
        }

        // Read items drop the tint, while unread ones get a faint tint of the primary color on the
        // row.
        if (item.isRead) {
            rootLayout.backgroundTintList = null

            TextViewCompat.setTextAppearance(agoText, R.style.HourIndicator)
        }
        else {
            val backgroundColor = itemContext.getColorCompat(R.color.theme_background)
            val foregroundColor = coloring.primary()

            // blendARGB with ratio 0.96 takes 96% of the theme background and 4% of the primary
            // color.
            rootLayout.backgroundTintList = ColorStateList.valueOf(
                ColorUtils.blendARGB(
                    foregroundColor,
                    backgroundColor,
                    0.96f))

            TextViewCompat.setTextAppearance(agoText, R.style.HourIndicator_Active)
            agoText.setTextColor(coloring.primary())
        }

        // Reattached on each bind so the captured item matches what this recycled holder now
        // shows.
        acceptButton.setOnClickListener { onAcceptClick(this, item, it) }
        denyButton.setOnClickListener { onDenyClick(this, item, it) }

        // INVISIBLE rather than GONE keeps the buttons' space while loading, so the row does not
        // shift under the loader.
        controlGroup.visibility =
            if (item.state == RequestState.LOADING) INVISIBLE else VISIBLE

        loader.run {
            applyColoring(coloring)
            visibility = if (item.state == RequestState.LOADING) VISIBLE else GONE

            // show is only triggered for a visible loader, that is, while LOADING.
            if (visibility == VISIBLE) {
                show()
            }
        }

        // IDLE and LOADING keep the user info; any other state replaces it with a result animation
        // and status text, with ACCEPTED getting the accepted pair and every other state the
        // declined one.
        if (item.state == RequestState.IDLE
                || item.state == RequestState.LOADING) {
            loaderGroup.visibility = GONE
            userGroup.visibility = VISIBLE
        }
        else {
            loaderGroup.visibility = VISIBLE
            userGroup.visibility = GONE

            if (item.state == RequestState.ACCEPTED) {
                lottieView.setAnimation(itemContext.getString(R.string.lottie_request_accepted))
                statusText.setText(R.string.request_accepted)
            }
            else {
                lottieView.setAnimation(itemContext.getString(R.string.lottie_request_declined))
                statusText.setText(R.string.activity_request_declined)
            }

            lottieView.playAnimation()
        }
    }

    companion object {

        /**
         * Static helpers receive the holder explicitly, so the click lambdas only capture the
         * holder and, for accept and deny, the item.
         */
        @JvmStatic
        private fun onRootClick(
                holder: RequestViewHolder,
                v: View) {
            // Uses the position at tap time rather than at bind time, so moves made after binding
            // are honored.
            holder.adapter.dispatchItemClick(holder.bindingAdapterPosition)
        }

        @JvmStatic
        private fun onAcceptClick(
                holder: RequestViewHolder,
                item: InputItem,
                v: View) {

            // Does nothing when no accept listener is set.
            holder.adapter.onAcceptListener?.invoke(item)
        }

        @JvmStatic
        private fun onDenyClick(
                holder: RequestViewHolder,
                item: InputItem,
                v: View) {

            holder.adapter.onDenyListener?.invoke(item)
        }

    }

}
