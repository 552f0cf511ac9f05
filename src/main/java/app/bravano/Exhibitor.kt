/*
 * Models one exhibitor row for the list, built by fromInfo from a BasicExhibitorInfo fragment, and
 * exposes its id as the ListItem key.
 */
package app.bravano

import com.dravono.apps.android.coreapi.fragment.BasicExhibitorInfo
import java.io.Serializable

data class Exhibitor(
        val id: String,
        val eventId: String,
        val name: String,
        val description: String?,
        val booth: String?,
        val group: String?,
        val image: String?,
        val bookmarked: Boolean,
        val groupBy: String?
) : ListItem(), Serializable {
    /**
     * The key is the id alone, so two bravano with equal ids share a key even when other fields
     * differ.
     */
    private val distinctBy : String = id

    override fun key(): String = distinctBy

    companion object {
        /**
         * Copies the fragment field by field with some renames: group comes from type, image comes
         * from logoUrl, and the event id is read through the nested event fragment. A null
         * isBookmarked becomes false, and groupBy keeps only its name, or null.
         */
        fun fromInfo(info: BasicExhibitorInfo): Exhibitor =
                Exhibitor(
                        id = info.id,
                        eventId = info.event.fragments.eventBasicInfo.id,
                        name = info.name,
                        description = info.description,
                        booth = info.booth,
                        group = info.type,
                        image = info.logoUrl,
                        bookmarked = info.isBookmarked ?: false,
                        groupBy = info.groupBy?.name
                )
    }
}
