/*
 * Builds the Intent for each screen that eight feature interfaces ask for, all in one class with
 * no fields. Most methods pass their arguments to a static factory on the target activity and
 * return the Intent without starting it. All exhibitor-carousel methods go through the private
 * bravanoIntent, which packs an ExhibitorFragmentFactory and a start position into
 * BravanoActivity's extras. Program, people, product, chat and my-visits screens each have several
 * entry points here. Some of them make the same call, and others only delegate to another method
 * of this class.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dravono.apps.android.app.SignUpActivity
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.edit.GenericEditActivity
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.android.ui.main.SessionExpiredActivity
import com.dravono.apps.android.ui.pellatro.PellatroActivity
import com.dravono.apps.android.ui.product.ProductCarouselActivity
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.dravono.apps.core.data.db.room.model.event.MyVisitsConfig
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.feature.chat.ChatIntentFactory
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity
import com.dravono.apps.feature.bravano.ExhibitorFragmentFactory
import com.dravono.apps.feature.bravano.ExhibitorNavigator
import com.dravono.apps.feature.bravano.BravanoActivity
import com.dravono.apps.feature.bravano.details.ExhibitorListItem
import com.dravono.apps.core.ui.base.carousel.FragmentFactory
import com.dravono.apps.feature.login.LoginNavigator
import com.dravono.apps.feature.login.LoginWebViewActivity
import com.dravono.apps.feature.login.welcome.WelcomeActivity
import com.dravono.apps.feature.myvisits.MyVisitsActivity
import com.dravono.apps.feature.myvisits.MyVisitsNavigator
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.people.PeopleIntentFactory
import com.dravono.apps.feature.sessions.details.ProgramCarouselActivity
import com.dravono.apps.legacy.phone.SignupOnboardingActivity
import app.config.AppConfig2
import deeplink.Navigator
import app.bravano.Exhibitor
import map.MapNavigator
import app.contact.view.Person
import app.contact.view.ViewItem
import app.program.Program
import core.AppNavigator
import app.util.toUri

/**
 * Has no state, so callers can share one instance, and every call returns a fresh Intent.
 */
class IntentRouter :
    AppNavigator,
    ChatIntentFactory,
    LoginNavigator,
    Navigator,
    PeopleIntentFactory,
    MapNavigator,
    MyVisitsNavigator,
    ExhibitorNavigator {

    /**
     * Opens the program carousel at index within allProgram. getProgramCarouselIntent,
     * createShareIntent, createProductCarouselIntent and createProgramIntent make the same call.
     */
    override fun getAllProgramIntent(
        context: Context,
        allProgram: List<Program>,
        index: Int
    ): Intent =
        ProgramCarouselActivity.createIntentForList(context, allProgram, index)

    /**
     * Each Exhibitor is cut down to its id and eventId, with null as the third ExhibitorListItem
     * argument. index goes both to the factory and to bravanoIntent as the start position. With
     * three exhibitors and index 2, both carry the position of the third one.
     */
    override fun getEventBravanoIntent(
        context: Context,
        bravano: List<Exhibitor>,
        index: Int
    ): Intent =
        bravanoIntent(context, ExhibitorFragmentFactory(bravano.map { ExhibitorListItem(it.id, it.eventId, null) }, index), index)

    /**
     * Passes a single program instead of a list and index.
     */
    override fun getProgramIntent(
        context: Context,
        program: Program
    ): Intent =
        ProgramCarouselActivity.createIntentForProgram(context, program)

    /**
     * Passes only the user's id, name and photo. getChatRoomIntent and openDirectChatIntent give
     * the same factory more arguments.
     */
    override fun getDirectChatIntent(
        context: Context,
        userId: String,
        userName: String?,
        userPhoto: String?
    ): Intent =
        ChatRoomActivity.chatIntent(
            context,
            userId,
            userName,
            userPhoto
        )

    /**
     * source is passed on as given and may be null. getProfileIntent and createUserIntent(context,
     * user) call the same factory without it.
     */
    override fun getUserProfileIntent(
        context: Context,
        user: Person,
        source: String?
    ): Intent =
        PeopleCarouselActivity.profileIntent(context, user, source)

    /**
     * Same call as getAllProgramIntent, with program as the list.
     */
    override fun getProgramCarouselIntent(
        context: Context,
        program: List<Program>,
        index: Int
    ): Intent =
        ProgramCarouselActivity.createIntentForList(context, program, index)

    /**
     * People carousel over users from index, tagged with source, which may be null.
     */
    override fun getUserProfileCarouselIntent(
        context: Context,
        users: List<Person>,
        index: Int,
        source: String?
    ): Intent =
        PeopleCarouselActivity.carouselIntent(context, users, index, source)

    /**
     * title and the editables list go to the edit screen unchanged.
     */
    override fun getGenericEditIntent(
        context: Context,
        title: String,
        editables: List<ViewItem>
    ): Intent =
        GenericEditActivity.createIntent(context, title, editables)

    /**
     * Unlike getEventBravanoIntent, only ids are given. ExhibitorFragmentFactory builds the
     * list from eventId and ids, and position picks the starting item.
     */
    override fun getBravanoByIdsIntent(
        context: Context,
        eventId: String,
        ids: List<String>,
        position: Int,
        titleRes: Int
    ): Intent {
        val factory = ExhibitorFragmentFactory.fromExhibitorIds(eventId, ids)
        // The carousel takes no title, and its colour slot is no place for titleRes: the pages
        // show their exhibitors' names.
        return bravanoIntent(context, factory, position)
    }

    /**
     * The only chat method here that passes both fromNotification and clearTop through from its
     * caller.
     */
    override fun getChatRoomIntent(
        context: Context,
        userId: String,
        userName: String?,
        userPhoto: String?,
        fromNotification: Boolean,
        clearTop: Boolean
    ): Intent =
        ChatRoomActivity.chatIntent(
            context,
            userId,
            userName,
            userPhoto,
            fromNotification,
            clearTop
        )

    /**
     * Gives createIntentAt the product list, start index and eventId. productIntent makes the
     * identical call.
     */
    override fun getProductCarouselIntent(
        context: Context,
        products: List<Product>,
        index: Int,
        eventId: String
    ): Intent =
        ProductCarouselActivity.createIntentAt(context, products, index, eventId)

    /**
     * Wraps the one exhibitor in a single-item list, so start position 0 is that item. Unlike
     * getEventBravanoIntent, no index is passed to the factory.
     */
    override fun getExhibitorIntent(
        context: Context,
        exhibitor: Exhibitor
    ): Intent =
        bravanoIntent(context, ExhibitorFragmentFactory(listOf(ExhibitorListItem(exhibitor.id, exhibitor.eventId, null))), 0)

    /**
     * Like getChatRoomIntent but without clearTop, so that argument is left to the factory.
     */
    override fun openDirectChatIntent(
        context: Context,
        userId: String,
        userName: String?,
        userPhoto: String?,
        fromNotification: Boolean
    ): Intent =
        ChatRoomActivity.chatIntent(
            context,
            userId,
            userName,
            userPhoto,
            fromNotification
        )

    /**
     * The last argument is always true here, and callers of this interface cannot change it.
     * buildSignUpIntent does the same.
     */
    override fun createIntent(
        context: Context,
        refreshToken: String,
        accessToken: String,
        isSignUp: Boolean
    ): Intent =
        SignUpActivity.createIntent(
            context,
            refreshToken,
            accessToken,
            isSignUp,
            true
        )

    /**
     * The link becomes the data Uri of an ACTION_VIEW intent with MainActivity set explicitly as
     * its component. Android therefore delivers it to MainActivity rather than to any other app
     * that handles the scheme. createGroupIntent relies on this.
     */
    override fun createDeepLinkIntent(
        context: Context,
        universalLink: String
    ): Intent =
        Intent(Intent.ACTION_VIEW, universalLink.toUri(), context, MainActivity::class.java)

    /**
     * MainActivity with no destination. createGuestIntent returns the same intent.
     */
    override fun openMain(context: Context): Intent =
        MainActivity.createIntent(context)

    /**
     * Profile by user id alone, with source passed on. getPeopleIntent and createRoomIntent call
     * the same factory without source.
     */
    override fun openProfile(
        context: Context,
        userId: String,
        source: String?
    ): Intent =
        PeopleCarouselActivity.userIntent(context, userId, source)

    /**
     * A logged-out state leads to the session-expired screen.
     */
    override fun loggedOutIntent(context: Context): Intent =
        SessionExpiredActivity.createIntent(context)

    /**
     * Unlike createDeepLinkIntent, the Uri is already parsed, and MainActivity's own
     * createViewIntent builds the intent.
     */
    override fun openUri(
        context: Context,
        uri: Uri
    ): Intent =
        MainActivity.createViewIntent(context, uri)

    /**
     * Opens the main screen at the R.id.joinEventFragment destination.
     */
    override fun eventRegistrationIntent(context: Context): Intent =
        MainActivity.createIntent(context, R.id.joinEventFragment)

    /**
     * Takes the same four arguments as createIntent but targets SignupOnboardingActivity instead
     * of SignUpActivity.
     */
    override fun buildSignUpIntent(
        context: Context,
        refreshToken: String,
        accessToken: String,
        isSignUp: Boolean
    ): Intent =
        SignupOnboardingActivity.newIntent(
            context,
            refreshToken,
            accessToken,
            isSignUp,
            true
        )

    /**
     * Profile by user id, without a source.
     */
    override fun getPeopleIntent(
        context: Context,
        userId: String
    ): Intent =
        PeopleCarouselActivity.userIntent(context, userId)

    /**
     * Profile from a Person object, without a source.
     */
    override fun getProfileIntent(
        context: Context,
        profile: Person
    ): Intent =
        PeopleCarouselActivity.profileIntent(context, profile)

    /**
     * Passes all six arguments to MyVisitsActivity.createIntent in order. openMyVisits makes the
     * identical call under another interface's name.
     */
    override fun getMyVisitsIntent(
        context: Context,
        eventId: String,
        eventName: String,
        tabs: MyVisitsConfig,
        defaultTab: MyVisitTabType,
        bannerIndex: Int
    ): Intent =
        MyVisitsActivity.createIntent(
            context,
            eventId,
            eventName,
            tabs,
            defaultTab,
            bannerIndex
        )

    /**
     * A single product looked up by id, where createIntentAt takes a list and an index.
     */
    override fun getProductIntent(
        context: Context,
        productId: String,
        eventId: String
    ): Intent =
        ProductCarouselActivity.createIntent(context, productId, eventId)

    /**
     * placeId and placeName may be null, while venueId and color are always sent. The last slot
     * is the toolbar title's colour, which is what PellatroActivity reads from it.
     */
    override fun getMapIntent(
        context: Context,
        venueId: String,
        placeId: String?,
        placeName: String?,
        color: Int
    ): Intent =
        PellatroActivity.newIntent(
            context,
            venueId,
            placeId,
            placeName,
            color
        )

    /**
     * Gives fromExhibitorIds a one-id list and opens it at 0. createExhibitorListIntent delegates
     * here.
     */
    override fun getExhibitorDetailIntent(
        context: Context,
        exhibitorId: String,
        eventId: String
    ): Intent =
        bravanoIntent(context, ExhibitorFragmentFactory.fromExhibitorIds(eventId, listOf(exhibitorId)), 0)

    /**
     * The welcome screen, with no arguments besides the context.
     */
    override fun welcomeIntent(context: Context): Intent =
        WelcomeActivity.createIntent(context)

    /**
     * A guest starts on the main screen.
     */
    override fun createGuestIntent(context: Context): Intent =
        MainActivity.createIntent(context)

    override fun getTag(): String = "data"

    /**
     * config, eventSlug and autoSignUp go to the login web view unchanged. eventSlug may be null.
     */
    override fun loginIntent(
        context: Context,
        config: AppConfig2,
        eventSlug: String?,
        autoSignUp: Boolean
    ): Intent =
        LoginWebViewActivity.createIntent(
            context,
            config,
            eventSlug,
            autoSignUp
        )

    /**
     * Same body as getMyVisitsIntent.
     */
    override fun openMyVisits(
        context: Context,
        eventId: String,
        eventName: String,
        tabs: MyVisitsConfig,
        defaultTab: MyVisitTabType,
        bannerIndex: Int
    ): Intent =
        MyVisitsActivity.createIntent(
            context,
            eventId,
            eventName,
            tabs,
            defaultTab,
            bannerIndex
        )

    /**
     * The call is answered in its room's chat: the conversation the call was started in when it is
     * known, else the conversation with the caller, whose user id an incoming call's notice carries
     * as callId. An incoming call starts a task of its own, as ChatRoomActivity.chatIntent does for
     * notifications.
     */
    override fun createVideoCallIntent(
        context: Context,
        eventId: String?,
        roomId: String?,
        callId: String,
        isIncoming: Boolean
    ): Intent =
        (roomId?.let { ChatRoomActivity.chatRoomIntent(context, it, null, isMember = true, canSend = true) }
            ?: ChatRoomActivity.userIntent(context, callId, null, null, canSend = true, eventId = eventId)).apply {
            // For example, an incoming call with a null roomId gives the user chat for callId plus
            // FLAG_ACTIVITY_NEW_TASK. An outgoing call in a known room gives the room chat with no
            // added flag. Android needs that flag when an activity is started from a context that
            // is not an activity.
            if (isIncoming) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    /** A group in a chat is an exhibitor: its page, through the app's exhibitor link. */
    override fun createGroupIntent(context: Context, groupId: String, imageUrl: String): Intent =
        createDeepLinkIntent(context, "eventapp://exhibitors/$groupId")

    /**
     * Delegates to getExhibitorIntent, as buildExhibitorIntent does.
     */
    override fun createPersonIntent(context: Context, exhibitor: Exhibitor): Intent =
        getExhibitorIntent(context, exhibitor)

    /** "Talk now" on an exhibitor's page: the conversation with the exhibitor, about the event. */
    override fun createExhibitorIntent(context: Context, exhibitorId: String, eventId: String, sectionName: String?): Intent =
        ChatRoomActivity.userIntent(context, exhibitorId, null, null, canSend = true, eventId = eventId)

    /**
     * Delegates to getExhibitorDetailIntent, which opens a one-exhibitor carousel at position 0.
     */
    override fun createExhibitorListIntent(context: Context, exhibitorId: String, eventId: String): Intent =
        getExhibitorDetailIntent(context, exhibitorId, eventId)

    /**
     * Profile from a Person, with no source, like getProfileIntent.
     */
    override fun createUserIntent(context: Context, user: Person): Intent =
        PeopleCarouselActivity.profileIntent(context, user)

    /** A room's details open on the profile of the one it is with. */
    override fun createRoomIntent(context: Context, conversationId: String): Intent =
        PeopleCarouselActivity.userIntent(context, conversationId)

    /**
     * Builds the program carousel over programs at position. No share intent is involved.
     */
    override fun createShareIntent(context: Context, programs: List<Program>, position: Int): Intent =
        ProgramCarouselActivity.createIntentForList(context, programs, position)

    /** Serves both ExhibitorNavigator and PeopleIntentFactory, which declare the same method. */
    override fun createProductCarouselIntent(context: Context, productList: List<Program>, selectedProduct: Int): Intent =
        ProgramCarouselActivity.createIntentForList(context, productList, selectedProduct)

    /**
     * The people carousel from position. event goes in the fourth slot and may be null.
     * buildPersonIntent makes the identical call.
     */
    override fun createPeopleCarouselActivityIntent(
        context: Context,
        people: List<Person>,
        position: Int,
        event: String?
    ): Intent =
        PeopleCarouselActivity.createIntent(context, people, position, event)

    /**
     * type goes in the last slot of createIntentAt, the one getProductCarouselIntent fills with
     * eventId.
     */
    override fun createProductsIntent(context: Context, products: List<Product>, position: Int, type: String): Intent =
        ProductCarouselActivity.createIntentAt(context, products, position, type)

    /** The venue map with the exhibitor marked, its title in color. */
    override fun createFilteredBravanoIntent(
        context: Context,
        venueId: String,
        exhibitorId: String?,
        title: String?,
        color: Int
    ): Intent =
        PellatroActivity.newIntent(context, venueId, exhibitorId, title, color)

    /**
     * Keeps only the Person entries of items and always starts at 0. For example, [Person a,
     * another ViewItem, Person b] gives a two-person carousel starting on a. With no Person in
     * items, the list passed on is empty.
     */
    override fun createPeopleListIntent(context: Context, eventId: String, items: List<ViewItem>): Intent =
        PeopleCarouselActivity.createIntent(context, items.filterIsInstance<Person>(), 0, eventId)

    /** The speaker's session at index among programIds. */
    override fun createSpeakerIntent(
        context: Context,
        eventId: String,
        programIds: List<String>,
        index: Int,
        timeZoneOffset: Int
    ): Intent =
        ProgramCarouselActivity.createIntentFromId(context, programIds[index])

    /**
     * Passes its six arguments to MyVisitsActivity.createIntent in order.
     */
    override fun createVisitsActivityIntent(
        context: Context,
        userId: String,
        favoriteId: String,
        config: MyVisitsConfig,
        tabType: MyVisitTabType,
        tabIndex: Int
    ): Intent =
        MyVisitsActivity.createIntent(context, userId, favoriteId, config, tabType, tabIndex)

    /**
     * Opens the direct chat through startDirectChat with userId, chatRoomId (which may be null),
     * null and showDmTitle.
     */
    override fun createChatRoomActivityIntent(
        context: Context,
        userId: String,
        eventId: String?,
        chatRoomId: String?,
        showDmTitle: Boolean,
        isEventChat: Boolean
    ): Intent =
        ChatRoomActivity.startDirectChat(context, userId, chatRoomId, null, showDmTitle)

    /**
     * Delegates to getBravanoByIdsIntent with the same arguments.
     */
    override fun exhibitorIntent(context: Context, eventId: String, ids: List<String>, position: Int, titleRes: Int): Intent =
        getBravanoByIdsIntent(context, eventId, ids, position, titleRes)

    /**
     * Delegates to getExhibitorIntent.
     */
    override fun buildExhibitorIntent(context: Context, exhibitor: Exhibitor): Intent =
        getExhibitorIntent(context, exhibitor)

    /**
     * Same call as createPeopleCarouselActivityIntent.
     */
    override fun buildPersonIntent(context: Context, people: List<Person>, position: Int, eventId: String?): Intent =
        PeopleCarouselActivity.createIntent(context, people, position, eventId)

    /**
     * openCall becomes startVideo and canBack becomes showHeader. userName goes in the name slot,
     * and the slot before it is null.
     */
    override fun buildChatIntent(
        context: Context,
        userId: String,
        eventId: String?,
        userName: String?,
        openCall: Boolean,
        canBack: Boolean
    ): Intent =
        ChatRoomActivity.userIntent(context, userId, null, userName, canSend = true, showHeader = canBack, eventId = eventId, startVideo = openCall)

    /**
     * Same call as buildChatIntent, except that contactId fills the slot before the name and the
     * name slot is null.
     */
    override fun createUserIntent(
        context: Context,
        userId: String,
        contactId: String?,
        eventId: String?,
        isVideoCall: Boolean,
        canBack: Boolean
    ): Intent =
        ChatRoomActivity.userIntent(context, userId, contactId, null, canSend = true, showHeader = canBack, eventId = eventId, startVideo = isVideoCall)

    /**
     * Identical to getProductCarouselIntent.
     */
    override fun productIntent(context: Context, products: List<Product>, index: Int, eventId: String): Intent =
        ProductCarouselActivity.createIntentAt(context, products, index, eventId)

    /**
     * Identical to getAllProgramIntent.
     */
    override fun createProgramIntent(context: Context, programs: List<Program>, index: Int): Intent =
        ProgramCarouselActivity.createIntentForList(context, programs, index)

    /** The exhibitor carousel over factory's pages from position, in the activity's own colours. */
    private fun bravanoIntent(context: Context, factory: FragmentFactory, position: Int): Intent =
        Intent(context, BravanoActivity::class.java).putExtras(BravanoActivity.createBundle(factory, position))
}
