/*
 * Renders the main people list, which mixes shimmer placeholders, person rows, section headers and
 * horizontal strips of recommended or online people. getItemViewType maps each item kind to a
 * number, and onCreateViewHolder turns that number into a holder, choosing compact or expanded
 * layouts from the expanded flag. onBindViewHolder then casts the holder back by item kind. The
 * adapter itself is the callback target of every holder it creates. A person click first reports
 * the combined order of all shown people and then the click, while see-all clicks pass straight
 * through.
 */
package app.people

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.contact.view.Person
import app.text.getColorCompat
import app.text.inflate
import app.ui.adapter.HeaderViewHolder
import app.ui.adapter.ItemListAdapter
import app.ui.adapter.ShimmerViewHolder
import com.dravono.apps.core.ui.model.TextSize

open class PeopleListAdapter(
    private val callbacks: ListCallbacks
) : ItemListAdapter<PeopleListItem, RecyclerView.ViewHolder>(), PeopleViewHolder.PeopleCallbacks {

    /**
     * Only a real change triggers a full refresh. onCreateViewHolder reads this flag to choose
     * compact or expanded layouts.
     */
    // Named apart on the JVM from isExpanded's setter, which is also setExpanded.
    @set:JvmName("setExpandedState")
    private var expanded = false
        set(value) {
            // Equal values return early, so setting the same state again does not rebind the whole
            // list.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * Public face of the private flag; writes go through that flag's setter and share its change
     * check.
     */
    var isExpanded
        get() = expanded
        set(value) {
            expanded = value
        }

    /**
     * Headers take Integer.MAX_VALUE to stay clear of the small codes, and each code must match a
     * branch in onCreateViewHolder. Any other item kind throws IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is ScreenClassIdKey -> 0
            is Person -> 1
            is Header -> Integer.MAX_VALUE
            is PeopleHorizontalList -> {
                // This when must stay exhaustive, so a new PeopleType value needs its own code
                // here and in onCreateViewHolder.
                when (item.peopleType) {
                    PeopleType.RECOMMENDED -> 2
                    PeopleType.ONLINE -> 3
                }
            }
            else -> throw IllegalArgumentException("Item type not supported here: ${item.javaClass.name}")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on getItemViewType having produced the matching holder for that item
        // kind.
        when (val item = items[position]) {
            is ScreenClassIdKey -> (holder as ShimmerViewHolder).bind(coloring)
            is Person -> {
                (holder as PersonViewHolder).apply {
                    bind(item, coloring)
                    // Example: with items [Header, A, B], A at position 1 shows its top divider
                    // because B follows. B at position 2 hides it because it is last, and a
                    // following Header would also hide it.
                    val hasItemBelow = position + 1 < itemCount && items[position + 1] !is Header
                    getTopDivider().isVisible = hasItemBelow
                }
            }
            is Header -> (holder as HeaderViewHolder).bind(item, coloring)
            is PeopleHorizontalList -> (holder as PeopleViewHolder).bind(item, coloring)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The shimmer layout follows the expanded flag just like person rows do.
            0 -> ShimmerViewHolder(parent.inflate(
                if (expanded) R.layout.shimmer_person_expanded else R.layout.shimmer_person_compact
            ))
            1 -> {
                if (expanded) {
                    PersonViewHolder.factory.createExpanded(parent, this)
                } else {
                    PersonViewHolder.factory.createCompact(parent, this)
                }
            }
            // Each strip gets its own header text, color and icon, resolved from the parent's
            // context at creation time, plus the PeopleType it reports on see-all clicks.
            2 -> {
                val string = parent.context.getString(R.string.attendees_first_matchmaking_header)
                val color = parent.context.getColorCompat(R.color.recommended_people_header)
                PeopleViewHolder.FACTORY.create(parent, this, string, color, R.drawable.ic_recommended_people, PeopleType.RECOMMENDED)
            }
            3 -> {
                val string = parent.context.getString(R.string.common_online_people)
                val color = parent.context.getColorCompat(R.color.online_people_header)
                PeopleViewHolder.FACTORY.create(parent, this, string, color, R.drawable.ic_online_people, PeopleType.ONLINE)
            }
            Integer.MAX_VALUE -> HeaderViewHolder.factory.create(parent, TextSize.REGULAR)
            else -> throw IllegalArgumentException("Not supported view type: $viewType")
        }
    }

    override fun onPersonClick(person: Person) {
        // Builds one ordered list: the recommended strip, then the online strip, then the
        // full-list rows. Example: recommended [A, B], online [C] and rows [D, A]; clicking D
        // gives index 3. A person listed twice resolves to its first position, and the index is -1
        // if the person appears nowhere.
        val entries = mutableListOf<Person>()
        val recommendedEntries = items.filterIsInstance<PeopleHorizontalList>().find {
            it.peopleType == PeopleType.RECOMMENDED
        }?.people ?: emptyList()
        val onlineEntries = items.filterIsInstance<PeopleHorizontalList>().find {
            it.peopleType == PeopleType.ONLINE
        }?.people ?: emptyList()
        val fullListEntries = items.filterIsInstance<Person>()
        entries.addAll(recommendedEntries)
        entries.addAll(onlineEntries)
        entries.addAll(fullListEntries)
        val index = entries.indexOf(person)
        // The reordering is reported before the click itself.
        callbacks.onPeopleReordered(person, entries, index)
        callbacks.onPersonClick(person)
    }

    override fun onSeeAllClicked(peopleType: PeopleType) {
        callbacks.onSeeAllClicked(peopleType)
    }

    interface ListCallbacks : PeopleViewHolder.PeopleCallbacks {


        /**
         * Empty defaults leave onPeopleReordered as the only method an implementer must write.
         */
        override fun onPersonClick(person: Person) {

        }

        fun onPeopleReordered(clickedPerson: Person, entries: List<Person>, clickedIndex: Int)

        override fun onSeeAllClicked(peopleType: PeopleType) {
        }
    }
}
