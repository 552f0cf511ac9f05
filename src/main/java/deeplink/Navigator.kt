/*
 * Declares the arguments each destination's intent needs. Carousel screens take a whole list plus
 * an index into it. Detail screens take either a loaded object (Program, Exhibitor, Person) or
 * bare ids together with the event id. The chat methods take a user id with an optional name and
 * photo.
 */
package deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.bravano.Exhibitor
import app.contact.view.Person
import app.contact.view.ViewItem
import app.program.Program
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.dravono.apps.core.data.db.room.model.event.MyVisitsConfig
import com.dravono.apps.core.ui.adapter.product.recycler.Product

/**
 * The screens a link or a notification opens, supplied by the app's router. Every method builds
 * an Intent and never starts it.
 */
interface Navigator {

    fun getAllProgramIntent(context: Context, allProgram: List<Program>, index: Int): Intent

    fun getEventBravanoIntent(context: Context, bravano: List<Exhibitor>, index: Int): Intent

    fun getProgramIntent(context: Context, program: Program): Intent

    /**
     * Unlike openDirectChatIntent, this method takes no fromNotification flag.
     */
    fun getDirectChatIntent(context: Context, userId: String, userName: String?, userPhoto: String?): Intent

    fun getUserProfileIntent(context: Context, user: Person, source: String?): Intent

    fun getProgramCarouselIntent(context: Context, program: List<Program>, index: Int): Intent

    fun getUserProfileCarouselIntent(context: Context, users: List<Person>, index: Int, source: String?): Intent

    fun getGenericEditIntent(context: Context, title: String, editables: List<ViewItem>): Intent

    fun getBravanoByIdsIntent(context: Context, eventId: String, ids: List<String>, position: Int, titleRes: Int): Intent

    /**
     * Takes the same arguments as openDirectChatIntent plus a clearTop flag.
     */
    fun getChatRoomIntent(
        context: Context,
        userId: String,
        userName: String?,
        userPhoto: String?,
        fromNotification: Boolean,
        clearTop: Boolean
    ): Intent

    fun getProductCarouselIntent(context: Context, products: List<Product>, index: Int, eventId: String): Intent

    fun getExhibitorIntent(context: Context, exhibitor: Exhibitor): Intent

    fun openDirectChatIntent(
        context: Context,
        userId: String,
        userName: String?,
        userPhoto: String?,
        fromNotification: Boolean
    ): Intent

    fun openMain(context: Context): Intent

    /**
     * Takes a user id where getUserProfileIntent takes a Person; both accept the same optional
     * source.
     */
    fun openProfile(context: Context, userId: String, source: String?): Intent

    fun openUri(context: Context, uri: Uri): Intent

    fun getPeopleIntent(context: Context, userId: String): Intent

    fun getProfileIntent(context: Context, profile: Person): Intent

    /**
     * The only method that takes a whole MyVisitsConfig together with one MyVisitTabType and a
     * bannerIndex.
     */
    fun getMyVisitsIntent(
        context: Context,
        eventId: String,
        eventName: String,
        tabs: MyVisitsConfig,
        defaultTab: MyVisitTabType,
        bannerIndex: Int
    ): Intent

    /**
     * This and getExhibitorDetailIntent work from ids plus the event id; getExhibitorIntent takes
     * a loaded Exhibitor instead.
     */
    fun getProductIntent(context: Context, productId: String, eventId: String): Intent

    fun getExhibitorDetailIntent(context: Context, exhibitorId: String, eventId: String): Intent
}
