package eventcontent

import app.bravano.Exhibitor
import app.contact.view.EventItem
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.core.data.model.twitter.Tweet
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import time.DateTime
import java.io.Serializable

/**
 * One section of the event screen, top to bottom: the banner with the event's views, its sponsors,
 * its tweets and its details.
 */
sealed class ContentItem

/** The placeholder section shown while the event loads. */
object LoadingItem : ContentItem()

/** The event's banner (image or video) and the views it opens, as tiles or a list. */
data class BannerContent(
    val imageUrl: String?,
    val items: List<EventItem>,
    val videoUrl: VideoStream?
) : ContentItem()

/** The event's sponsors, by category. */
data class SponsorList(val categories: List<SponsorCategory>) : ContentItem()

data class SponsorCategory(
    val categoryName: String?,
    val sponsors: List<Sponsor2>
)

/** A sponsor: an exhibitor of the event ([exhibitorId]) or a link to its site ([externalUrl]). */
data class Sponsor2(
    val id: String,
    val name: String?,
    val eventId: String,
    val exhibitorId: String?,
    val logoUrl: String?,
    val externalUrl: String?,
    val isFullWidthBanner: Boolean
) {
    /** The kind of sponsor the tracking reports. */
    val communityTypeName: String
        get() = if (exhibitorId != null) "exhibitor" else "url"
}

/** Tweets with the event's hashtag: loading, failed, or the tweets found. */
data class HashtagItem(
    val hashtag: String,
    val isLoading: Boolean,
    val error: Boolean,
    val tweets: List<Tweet>?
) : ContentItem()

/** When and where the event takes place, and its description. */
data class EventInfoItem(
    val event: Event,
    val startDate: DateTime,
    val endDate: DateTime?,
    val location: AddressInfo?,
    val description: String?
) : ContentItem()

data class AddressInfo(
    val address: String,
    val longitude: Float,
    val latitude: Float
)

/** What the organisers show once when the event opens. */
sealed class Advertisement : Serializable {
    abstract val id: String

    /** An image leading to a web page. */
    data class CallToAction(
        override val id: String,
        val imageUrl: String?,
        val advertisementUrl: String?
    ) : Advertisement()

    /** An image leading to an exhibitor. */
    data class ExhibitorCallToAction(
        override val id: String,
        val exhibitor: Exhibitor,
        val imageUrl: String?
    ) : Advertisement()
}

/** What a tap on the event screen asks for. */
sealed class EventAction

/** Open one of the event's views. */
data class OpenItemAction(val item: EventItem) : EventAction()

/** Open a sponsor, as an exhibitor or as its site. */
data class SponsorClickAction(val sponsor: Sponsor2) : EventAction()

/** Show the event's place on a map. */
data class ShowMapAction(val address: AddressInfo) : EventAction()

/** Switch the event's times between the event's time zone and the device's. */
object ToggleTimezoneAction : EventAction()

/** Load the tweets again after a failure. */
object RetryTweetsAction : EventAction()

/** Open the search for the hashtag's tweets. */
data class SeeMoreTweetsAction(val query: String) : EventAction()

/** Write a tweet with the hashtag. */
data class ComposeTweetAction(val query: String) : EventAction()
