/*
 * Turns an event query result into the ordered list of home screen items and the coloring used to
 * draw them. loadEventContent is the only public entry point. It first resolves the coloring, from
 * the event configuration or else the manager's default. It then passes that coloring and the grid
 * or list layout to the banner builder, and builds the sponsor, hashtag and event info items from
 * the same event node. The banner builder maps each configured view to a typed view model by
 * trying its fragments in a fixed order, and it picks at most one embedded video. Building the
 * coloring also stores it in the coloring manager.
 */
package com.dravono.apps.android.ui.home.event

import android.graphics.Color
import app.contact.view.BadgeView
import app.contact.view.ChatroomView
import app.contact.view.BravanoView
import app.contact.view.PellatroView
import app.contact.view.MyVisitView
import app.contact.view.PeopleView
import app.contact.view.PlanningView
import app.contact.view.ProductsView
import app.contact.view.RedirectView
import details.EventDetails
import eventcontent.AddressInfo
import eventcontent.BannerContent
import eventcontent.ContentItem
import eventcontent.EventInfoItem
import eventcontent.HashtagItem
import eventcontent.Sponsor2
import eventcontent.SponsorCategory
import eventcontent.SponsorList
import app.text.format
import app.text.parseColorOrDefault
import app.util.CrashReporter
import dateparsing.parse
import app.util.nullIfEmptyCollection
import com.dravono.apps.android.coreapi.EventQuery
import com.dravono.apps.android.coreapi.type.Core_BadgeTypeEnum
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewDisplayMode
import com.dravono.apps.android.coreapi.type.Core_EventViewsLayout
import com.dravono.apps.android.coreapi.type.Core_RedirectUrlOpenAsEnum
import com.dravono.apps.android.coreapi.type.Core_SponsorModeEnum
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.dravono.apps.core.data.db.room.model.event.MyVisitsConfig
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import com.dravono.apps.core.ui.model.VideoPlayerType
import theme.Coloring
import theme.ColoringManager

/**
 * Keeps no state of its own: preferences supply the web domain for video players, and the coloring
 * manager supplies default colors, adjustments and storage.
 */
class EventContentMapper(
    private val preferencesManager: PreferencesManager,
    private val appColoringManager: ColoringManager
) {

    /**
     * Reads the event node from data.data.core_event, while data itself goes to createEventInfo so
     * the item can carry data.event.
     */
    fun loadEventContent(data: EventDetails): Pair<List<ContentItem?>, Coloring> {

        val content = data.data.core_event

        // Only GRID selects grid mode, and every other layout value falls back to LIST.
        val displayMode =
            if (content.contents.viewsLayout == Core_EventViewsLayout.GRID) {
                DisplayMode.GRID
            } else {
                DisplayMode.LIST
            }

        // buildAppColoring returns null when a configured color fails to parse, so the default is
        // used. It must run before createBanner, which derives every view color from this value.
        val appColoring = buildAppColoring(data.data) ?: appColoringManager.defaultColoring

        // The item order is fixed: banner, sponsors, hashtag, event info. The sponsors, hashtag and
        // event info (an event without a start) entries may be null, so callers must accept null items.
        return Pair(
            listOf(
                createBanner(content, appColoring, displayMode),
                createSposors(content),
                createHashtag(content),
                createEventInfo(data, content)

            ),
            appColoring
        )
    }

    /**
     * Returns null when beginsAt.parse() yields null, through the return inside the argument list.
     * A missing end date or address only leaves that field null.
     */
    private fun createEventInfo(
        input: EventDetails,
        content: EventQuery.Core_event
    ): EventInfoItem? {
        val eventInfo = EventInfoItem(
            event = input.event,
            startDate = content.beginsAt.parse() ?: return null,
            endDate = content.endsAt.parse(),
            location = content.address?.fragments?.address?.let {
                // A missing longitude or latitude becomes 0f, so an address without coordinates is
                // placed at 0,0.
                AddressInfo(
                    address = it.format(),
                    longitude = content.longitude?.toFloat() ?: 0f,
                    latitude = content.latitude?.toFloat() ?: 0f
                )
            },
            description = content.htmlDescription
        )
        return eventInfo
    }

    /**
     * Null when the event has no twitterHashtag; tweets start empty and the two positional flags
     * are fixed to true and false.
     */
    private fun createHashtag(content: EventQuery.Core_event): HashtagItem? {
        val hashtag = content.twitterHashtag?.let {
            HashtagItem(hashtag = it, true, false, tweets = emptyList())
        }
        return hashtag
    }

    /**
     * Keeps one category for each non-null entry whose sponsors list is non-null. For example,
     * entries [null, category with null sponsors, category with 3 sponsors where 1 is rejected]
     * give one category with 2 sponsors. A kept category can end up with zero sponsors.
     */
    private fun createSposors(content: EventQuery.Core_event): SponsorList? {

        val sponsorCategories = content.sponsorsByCategory.mapNotNull {
            // The inner it shadows the category. content.id is passed down so each sponsor carries
            // its event id.
            val sponsors = it?.sponsors?.mapNotNull {
                it?.let { createSponsor(it, content.id) }
            }
            if (sponsors != null && it != null) {
                SponsorCategory(
                    categoryName = it.name,
                    sponsors = sponsors
                )
            } else {
                null
            }
        }.nullIfEmptyCollection()

        // A SponsorList is built only when nullIfEmptyCollection gave a non-null list; otherwise
        // the sponsors entry is null.
        val sponsors = sponsorCategories?.let { SponsorList(categories = it) }
        return sponsors
    }

    /**
     * Shared sponsor data is taken from the exhibitor fragment before the URL fragment, and an
     * entry with neither is skipped. A null id is reported to CrashReporter and drops only that
     * sponsor, not the whole list.
     */
    private fun createSponsor(sponsor: EventQuery.Sponsor, eventId: String): Sponsor2? {

        val s = sponsor.fragments.exhibitorSponsor?.fragments?.sponsor
            ?: sponsor.fragments.urlSponsor?.fragments?.sponsor
            ?: return null

        val id = s.id
        if (id == null) {
            CrashReporter.logMessage("Sponsor with the id==null! $s")
            return null
        }

       // exhibitorId is read only from the exhibitor fragment and externalUrl only from the URL
       // fragment, so each is null when its fragment is absent. Only FULL_WIDTH mode sets
       // isFullWidthBanner.
       return Sponsor2(
            id = id,
            name = s.name,
            eventId = eventId,
            exhibitorId = sponsor.fragments.exhibitorSponsor?.redirect?.resourceId,
            logoUrl = s.logoUrl,
            externalUrl = sponsor.fragments.urlSponsor?.externalUrl,
            isFullWidthBanner = s.mode == Core_SponsorModeEnum.FULL_WIDTH
        )
    }

    /**
     * A view without an eventView fragment, or one that matches none of the checked types, maps to
     * null and is removed by filterNotNull. The remaining views keep their server order.
     */
    private fun createBanner(
        content: EventQuery.Core_event,
        appColoring: Coloring,
        displayMode: DisplayMode
    ): BannerContent {

        val triggers = content.contents.views.map { v ->

            val viewItem = v.fragments.eventView?.let { eventView ->

                val adjustedColoring = appColoringManager.adjustColoring(appColoring)

                // In list mode the color goes through adjustColor as well; in grid mode it is used
                // as parsed. A missing color falls back to the adjusted primary color, which is
                // also the default given to parseColorOrDefault.
                val viewColor = if (displayMode == DisplayMode.LIST) {
                    appColoringManager.adjustColor(
                        (eventView.color?.let {
                            it.parseColorOrDefault(adjustedColoring.primaryColor)
                        } ?: adjustedColoring.primaryColor)
                    )
                } else {
                    (eventView.color?.let {
                        it.parseColorOrDefault(adjustedColoring.primaryColor)
                    } ?: adjustedColoring.primaryColor)
                }

                val viewName = eventView.name ?: ""
                // List mode shows the icon and grid mode shows the background image, both under
                // the same icon field.
                val viewIconImageUrl = if (displayMode == DisplayMode.LIST) {
                    eventView.iconUrl
                } else eventView.backgroundImageUrl

                // The fragments are tried in a fixed order and the first non-null result wins. A
                // badge of type FILE becomes a RedirectView with the toolbar shown, and any other
                // badge type becomes a BadgeView.
                v.fragments.badgeEventView.let {
                    if (it == null) {
                        null
                    } else {
                        if (it.badgeType == Core_BadgeTypeEnum.FILE) {
                            RedirectView(
                                eventView.id,
                                viewName,
                                viewColor,
                                viewIconImageUrl,
                                it.badgeUrl,
                                displayToolbar = true
                            )
                        } else {
                            BadgeView(
                                eventView.id,
                                viewName,
                                viewColor,
                                viewIconImageUrl,
                                it.badgeUrl
                            )
                        }
                    }
                }
                    ?: v.fragments.chatroomEventView?.let {
                        ChatroomView(
                            eventView.id,
                            viewName,
                            viewColor,
                            viewIconImageUrl,
                            channels = it.channels
                        )
                    }
                    ?: v.fragments.bravanoEventView?.let {
                        BravanoView(
                            eventView.id,
                            viewName,
                            viewColor,
                            viewIconImageUrl
                        )
                    }
                    ?: v.fragments.pellatroEventView?.let {
                        PellatroView(
                            viewId = eventView.id,
                            viewName,
                            viewColor,
                            viewIconImageUrl,
                            venueId = it.venueId
                        )
                    }
                    ?: v.fragments.myVisitEventView?.let {
                        MyVisitView(
                            eventView.id,
                            viewName,
                            viewColor,
                            viewIconImageUrl,
                            MyVisitsConfig(it.tabs.mapNotNull {
                                // Tabs that fromCore maps to null are dropped, so the config may
                                // have fewer tabs than the server sent.
                                MyVisitTabType.fromCore(it)
                            })
                        )
                    }
                    ?: v.fragments.peopleListEventView?.let {
                        PeopleView(
                            eventView.id,
                            viewName,
                            viewColor,
                            viewIconImageUrl
                        )
                    }
                    ?: v.fragments.programEventView?.let {
                        // liveMode is true only for the LIVE display mode.
                        PlanningView(
                            viewId = eventView.id,
                            name = viewName,
                            color = viewColor,
                            icon = viewIconImageUrl,
                            liveMode = it.displayMode == Core_EventPlanningListViewDisplayMode.LIVE
                        )
                    }
                    ?: v.fragments.redirectEventView?.let {
                        // A redirect view without a URL makes this let return null, so the elvis
                        // chain goes on to the products fragment. The toolbar is shown only when
                        // the URL opens as NEW_TAB.
                        RedirectView(
                            viewId = eventView.id,
                            name = viewName,
                            color = viewColor,
                            icon = viewIconImageUrl,
                            redirectUrl = it.redirectUrl ?: return@let null,
                            displayToolbar = it.redirectUrlOpenAs == Core_RedirectUrlOpenAsEnum.NEW_TAB
                        )
                    }
                    ?: v.fragments.productsEventView?.let {
                        // categoryId is null unless the category resolves to a product category
                        // with its productCategory fragment.
                        ProductsView(
                            viewId = eventView.id,
                            categoryId = it.category.asCore_ProductCategory?.fragments?.productCategory?.id,
                            name = viewName,
                            color = viewColor,
                            icon = viewIconImageUrl
                        )
                    }
            }
            viewItem
        }.filterNotNull()

        // An iframe video wins over a YouTube one, which wins over a Vimeo one
        var bannerContent = BannerContent(
            imageUrl = content.bannerUrl,
            items = triggers,
            videoUrl = content.banner?.embeddedVideo?.asCore_IframeEmbeddedVideo?.let {
                // Each player uses the app's web domain when appConfig and appWebDomain are both
                // present, and otherwise the default domain of its own player type.
                VideoStream(
                    it.iframeSource,
                    null,
                    null,
                    false,
                    VideoPlayerType.IFRAME,
                    baseUrl = preferencesManager.appConfig?.appWebDomain
                        ?: VideoPlayerType.IFRAME.defaultDomain
                )
                } ?: content.banner?.embeddedVideo?.asCore_YoutubeEmbeddedVideo?.let {
                    VideoStream(
                        it.videoId,
                        null,
                        null,
                        false,
                        VideoPlayerType.YOUTUBE,
                        baseUrl = preferencesManager.appConfig?.appWebDomain
                            ?: VideoPlayerType.YOUTUBE.defaultDomain
                    )
                } ?: content.banner?.embeddedVideo?.asCore_VimeoEmbeddedVideo?.let {
                    VideoStream(
                        it.videoId,
                        null,
                        null,
                        false,
                        VideoPlayerType.VIMEO,
                        baseUrl = preferencesManager.appConfig?.appWebDomain
                            ?: VideoPlayerType.VIMEO.defaultDomain
                    )
                }
        )
        // A BannerContent is always returned, even when the image, items and video are all empty
        // or null.
        return bannerContent
    }

    /**
     * The value returned is the adjusted copy, and loadEventContent hands it back beside the
     * items.
     */
    private fun buildAppColoring(queryData: EventQuery.Data): Coloring? {
        val eventConfiguration = queryData.core_event.configuration

        // Catching Throwable also covers failures in adjustColoring and setColoring, not only in
        // parseColor. Each of these ends with the default coloring in loadEventContent.
        return try {
            val coloring = Coloring(
                Color.parseColor(eventConfiguration.primaryColor),
                Color.parseColor(eventConfiguration.buttonsColor),
                Color.parseColor(eventConfiguration.textColor)
            )
            // Side effect: the coloring is stored through setColoring, which adjusts it the same
            // way. When any of the three colors fails to parse, the whole coloring is dropped,
            // nothing is stored and null is returned.
            appColoringManager.adjustColoring(coloring).also {
                appColoringManager.setColoring(coloring)
            }
        } catch (t: Throwable) {
            null
        }
    }

}
