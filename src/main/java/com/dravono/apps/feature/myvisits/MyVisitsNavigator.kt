package com.dravono.apps.feature.myvisits

import android.content.Context
import android.content.Intent
import app.bravano.Exhibitor
import app.contact.view.Person
import app.program.Program
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.dravono.apps.core.data.db.room.model.event.MyVisitsConfig
import com.dravono.apps.core.ui.adapter.product.recycler.Product

/**
 * The screens "My visits" and its tabs open, supplied by the app's router. Every method builds an
 * Intent and never starts it.
 */
interface MyVisitsNavigator {

    fun openMyVisits(
        context: Context,
        eventId: String,
        eventName: String,
        tabs: MyVisitsConfig,
        defaultTab: MyVisitTabType,
        bannerIndex: Int
    ): Intent

    /** Exhibitors known by id, paged from position. */
    fun exhibitorIntent(context: Context, eventId: String, ids: List<String>, position: Int, titleRes: Int): Intent

    fun buildExhibitorIntent(context: Context, exhibitor: Exhibitor): Intent

    /** The people carousel over people, starting at position. */
    fun buildPersonIntent(context: Context, people: List<Person>, position: Int, eventId: String?): Intent

    /** A chat with the user, opening the call when openCall is set. */
    fun buildChatIntent(
        context: Context,
        userId: String,
        eventId: String?,
        userName: String?,
        openCall: Boolean,
        canBack: Boolean
    ): Intent

    /** A direct chat with the user (or the contact), optionally starting a video call. */
    fun createUserIntent(
        context: Context,
        userId: String,
        contactId: String?,
        eventId: String?,
        isVideoCall: Boolean,
        canBack: Boolean
    ): Intent

    fun productIntent(context: Context, products: List<Product>, index: Int, eventId: String): Intent

    fun createProgramIntent(context: Context, programs: List<Program>, index: Int): Intent
}
