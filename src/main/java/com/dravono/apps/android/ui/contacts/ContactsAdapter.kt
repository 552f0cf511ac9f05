/*
 * Shows a sectioned contact list in a RecyclerView, with header rows, contact rows and one tags
 * row, each with its own view type and holder. It also feeds a fast scrollbar with section labels,
 * depths and row heights. The scroll math lives in a HeaderScrollManager that initScrollManager
 * creates and setItems recomputes after every list change, so the scrollbar must call
 * initScrollManager before any items are set. Taps on tags in the tags row come out through
 * onContactClick, and taps on contact rows go through dispatchItemClick.
 */
package com.dravono.apps.android.ui.contacts

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dravono.apps.android.mining.R
import com.turingtechnologies.materialscrollbar.FastScrollerUtil
import com.turingtechnologies.materialscrollbar.ICustomAdapter
import com.turingtechnologies.materialscrollbar.ICustomScroller
import app.contacts.ContactItem
import app.contacts.ContactTag
import app.contacts.Header
import app.contacts.HeaderItem
import app.people.iconRes
import contactlist.TagsSection
import headerlist.BindableViewHolder
import headerlist.HeaderListAdapter
import app.text.colorTaggedViews
import app.text.inflate

class ContactsAdapter(context: Context) : HeaderListAdapter<HeaderItem, RecyclerView.ViewHolder>(),
    ICustomAdapter, FastScrollerUtil.IHeaderAdapter, ICustomScroller {

    /**
     * Called with the tapped tag from the tags row; while it is null, tag taps do nothing.
     */
    var onContactClick: ((ContactTag) -> Unit)? = null
    /**
     * Header and row heights are read once at construction and reported to the fast scroller
     * through getHeaderHeight and getRowHeight.
     */
    private val headerHeight = context.resources.getDimensionPixelSize(R.dimen.recycler_header_height)
    private val smallItemHeight = context.resources.getDimensionPixelSize(R.dimen.contact_small_height)
    /**
     * Assigned only in initScrollManager; setItems and every scroll-related override read it, so
     * all of them throw until that call.
     */
    private lateinit var manager: FastScrollerUtil.HeaderScrollManager
    /**
     * One Glide request manager, tied to the constructor's context, serves every photo load and
     * clear.
     */
    private val requestManager = Glide.with(context)

    /**
     * Call only after initScrollManager(), because manager is lateinit and reading it earlier throws. It runs
     * after super.setItems so manager sees the new list.
     */
    override fun setItems(items: List<HeaderItem>, animate: Boolean) {
        super.setItems(items, animate)
        manager.calcData(this)

        // Any two TagsSection items compare as the same item with the same contents, so the diff
        // never marks the tags row as changed. This explicit notify rebinds it so new tags appear,
        // and the payload lets RecyclerView rebind the existing holder in place.
        val tagsIndex = this.items.indexOfFirst { it is TagsSection }
        if (tagsIndex != -1) {
            notifyItemChanged(tagsIndex, PAYLOAD_SILENT_UPDATE)
        }
    }

    /**
     * A header is its own section head, a contact carries the index of its header, and the tags
     * row returns -1 because it belongs to no section.
     */
    override fun getHeaderPosition(position: Int) = when(val item = items[position]) {
        is Header -> position
        is ContactItem -> item.headerPosition
        is TagsSection -> -1
        else -> error("Unsupported data item: ${item.javaClass.name}")
    }

    override fun areItemsTheSame(oldItem: HeaderItem, newItem: HeaderItem) = when {
        oldItem is TagsSection && newItem is TagsSection -> true
        else -> super.areItemsTheSame(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: HeaderItem, newItem: HeaderItem) = when {
        oldItem is TagsSection && newItem is TagsSection -> true
        else -> super.areContentsTheSame(oldItem, newItem)
    }

    /**
     * Headers get Int.MAX_VALUE, which matches neither 0 nor 1 in onCreateViewHolder, so they fall
     * to its else branch and get a BindableViewHolder.
     */
    override fun getItemViewType(position: Int) = when(val item = items[position]) {
        is Header -> Int.MAX_VALUE
        is ContactItem -> 0
        is TagsSection -> 1
        else -> error("Unsupported data item: ${items[position].javaClass.name}")
    }

    override fun getDepthForItem(position: Int) = manager.getDepthForItem(position)

    /**
     * Gives the label the fast scroller shows while dragging: a header's short text, a contact's
     * short text (empty when it has none), or "#" for the tags row. The isEmpty check stops an
     * index lookup into an empty list.
     */
    override fun getCustomStringForElement(position: Int) = if (items.isEmpty()) "" else when(val item = items[position]) {
        is Header -> item.shortText
        is ContactItem -> item.shortText.orEmpty()
        is TagsSection -> "#"
        else -> error("Unsupported data item: ${item.javaClass.name}")
    }

    override fun getTotalDepth() = manager.getTotalDepth()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when(holder) {
        is UserViewHolder -> {
            val user = items[position] as ContactItem
            holder.nameView.text = user.name
            holder.positionView.text = user.position
            holder.organizationView.text = user.company
            // Hides the divider under the last row and under the last contact of each section; for
            // example, with a header at 5, the contact at 4 gets no separator.
            holder.separatorView.visibility = if (position == itemCount - 1 || isHeader(position + 1)) View.GONE else View.VISIBLE
            // Shows the first letter of the name behind the photo; an empty name gives null text.
            holder.placeholderView.text = user.name.firstOrNull()?.toString()

            val image = user.image
            if (image != null) {
                requestManager.load(image).into(holder.photoView)
            } else {
                // Clearing cancels any load still pending for a recycled view, so a photo from an
                // earlier binding cannot arrive after the drawable is reset.
                requestManager.clear(holder.photoView).also {
                    holder.photoView.setImageDrawable(null)
                }
            }

            // The icon is set only for a non-null status, and the next line hides the view
            // otherwise, so a recycled row never shows the previous contact's icon.
            user.status?.let { status -> holder.statusIcon.setImageResource(status.iconRes()) }
            holder.statusIcon.visibility = if (user.status == null) View.GONE else View.VISIBLE
            (holder.itemView as? ViewGroup)?.let { it.colorTaggedViews(coloring) }
            // Keeps this branch's value as Unit, because the safe-call let above yields a nullable
            // result.
            Unit
        }

        is BindableViewHolder -> {
            val header = items[position] as Header
            holder.bind(header, coloring)
        }

        is UserTagsViewHolder -> {
            val tagsSection = items[position] as TagsSection
            val viewHolder = holder
            // The tags are bound first, then the adapter's coloring is passed to the inner tag
            // list.
            viewHolder.bind(tagsSection.tags)
            viewHolder.updateColoring(coloring)
        }

        else -> Unit
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        0 -> {
            val view = parent.inflate(R.layout.item_user_small)
            UserViewHolder(view)
        }

        1 -> {
            val view = parent.inflate(R.layout.layout_user_tags)
            // onContactClick is read at tap time, so a listener set after the holder was created
            // still gets tag taps.
            UserTagsViewHolder(view) { onContactClick?.invoke(it) }
        }

        else -> {
            BindableViewHolder.create(parent)
        }
    }

    override fun getRowHeight() = smallItemHeight

    /**
     * Builds the manager and computes its data straight away from the items already present.
     */
    override fun initScrollManager(value: Int) {
        manager = FastScrollerUtil.HeaderScrollManager(value).also {
            it.calcData(this)
        }
    }

    override fun getHeaderHeight() = headerHeight

    override fun getItemIndexForScroll(scroll: Float): Int {
        return manager.getItemIndexForScroll(scroll)
    }

    inner class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val placeholderView: TextView = view.findViewById(R.id.photoPlaceholder)
        val photoView: ImageView = view.findViewById(R.id.photo)
        val nameView: TextView = view.findViewById(R.id.name)
        val positionView: TextView = view.findViewById(R.id.position)
        val organizationView: TextView = view.findViewById(R.id.organization)
        val statusIcon: ImageView = view.findViewById(R.id.icon)
        val separatorView: View = view.findViewById(R.id.separator)
        val onlineIndicator: View = view.findViewById(R.id.onlineIndicator)

        init {
            view.setOnClickListener(::onViewClicked)
            // The online indicator is hidden once here, and this adapter never shows it.
            onlineIndicator.visibility = View.GONE
        }

        private fun onViewClicked(view: View) {
            // Passes the holder's current adapter position to the base list's click dispatch.
            this@ContactsAdapter.dispatchItemClick(adapterPosition)
        }
    }

    private companion object {
        private const val PAYLOAD_SILENT_UPDATE = 0
    }
}
