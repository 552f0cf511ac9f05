/*
 * Shows one horizontal strip of people with a header icon and text, an inner horizontally
 * scrolling list and a see-all button. The header text, color, icon and strip type are fixed when
 * the factory creates the holder. Each bind swaps in the strip's people and the current coloring.
 * The inner PeopleAdapter receives the same callbacks object, so taps on people inside the strip
 * and see-all clicks reach one listener.
 */
package app.people

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.R
import app.text.itemContext
import app.text.inflate
import app.text.setPressedTextColor
import app.text.setTextOrHide
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import theme.Coloring

class PeopleViewHolder(
    view: View,
    private val callbacks: PeopleCallbacks,
    private val headerText: String,
    @ColorInt private val headerTextColor: Int,
    @DrawableRes private val iconResId: Int,
    private val peopleType: PeopleType,
) : BaseViewHolder<PeopleHorizontalList>(view) {

    private val icon: ImageView = view.findViewById(R.id.people_list_header_icon)
    private val headerTextView: TextView = view.findViewById(R.id.people_list_header_text)
    private val peopleRecycler: RecyclerView = view.findViewById(R.id.people_action_card_recycler)
    private val secondaryActionButton: ButtonUnderlined = view.findViewById(R.id.people_action_card_secondary_action)
    /**
     * Created once per holder; actions are shown only for the recommended strip.
     */
    private val adapter = PeopleAdapter(callbacks, peopleType == PeopleType.RECOMMENDED)

    override fun bind(item: PeopleHorizontalList, coloring: Coloring) {
        super.bind(item, coloring)
        adapter.setItems(item.people)
        adapter.coloring = coloring

        secondaryActionButton.setTextOrHide(item.secondaryActionText)
        headerTextView.text = headerText
        headerTextView.setTextColor(headerTextColor)
        icon.setImageResource(iconResId)
        secondaryActionButton.setPressedTextColor(coloring.pressedColor)
        // Clicks report this holder's fixed peopleType rather than a value taken from the bound
        // item.
        secondaryActionButton.setOnClickListener { callbacks.onSeeAllClicked(peopleType) }
        // Shown only when more people exist than are listed and the button text equals the see-all
        // string. Example: totalCount 12 with 8 people and that text shows it, while any other
        // secondary text keeps it hidden, whatever setTextOrHide left.
        secondaryActionButton.isVisible =
            item.totalCount > item.people.size && secondaryActionButton.text == itemContext.getString(R.string.common_see_all)
    }

    /**
     * Wires the inner list once, so later binds only replace its items.
     */
    init {
        peopleRecycler.adapter = adapter
        peopleRecycler.layoutManager = LinearLayoutManager(itemContext, RecyclerView.HORIZONTAL, false)
        (peopleRecycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    companion object FACTORY {

        fun create(
            parent: ViewGroup,
            callbacks: PeopleCallbacks,
            headerText: String,
            @ColorInt headerTextColor: Int,
            @DrawableRes iconResId: Int,
            peopleType: PeopleType,
        ) = PeopleViewHolder(
            parent.inflate(R.layout.item_people_horizontal_list),
            callbacks,
            headerText,
            headerTextColor,
            iconResId,
            peopleType
        )
    }

    /**
     * Extends the person-row callbacks, so one object handles both person taps inside the strip
     * and see-all clicks.
     */
    interface PeopleCallbacks: PeopleAdapter.AdapterCallbacks {

        fun onSeeAllClicked(peopleType: PeopleType)
    }
}
