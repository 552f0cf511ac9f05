/*
 * Event item that also carries a MyVisitsConfig from the data layer's event model.
 */
package app.contact.view

import com.dravono.apps.core.data.db.room.model.event.MyVisitsConfig

data class MyVisitView(
    override val viewId: String,
    override val name: String,
    override val color: Int,
    override val icon: String?,
    val config: MyVisitsConfig
) : EventItem()
