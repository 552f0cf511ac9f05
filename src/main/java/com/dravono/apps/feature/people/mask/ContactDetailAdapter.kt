/*
 * Shows each ContactDetail as a row with an old side and a new side, each made of an icon and a
 * text. Both sides get the item's icon, and a side is hidden when its text is null. The old side
 * is always tinted with the fixed PeopleColors.oldDataColor, while the new side takes the primary
 * color from the Coloring handed to bind, so the two versions stay visually distinct.
 */
package com.dravono.apps.feature.people.mask

import android.view.View
import android.view.ViewGroup
import app.text.getColorCompat
import app.text.getItemContext
import app.text.inflateView
import app.text.toColorStateList
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.feature.people.PeopleColors
import com.dravono.apps.feature.people.R
import databinding.ItemContactDetailBinding
import theme.Coloring

class ContactDetailAdapter : BaseListAdapter<ContactDetail, ContactDetailAdapter.ContactDetailViewHolder>() {

    override fun onBindViewHolder(holder: ContactDetailViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactDetailViewHolder {
        // Inflates the row layout against the parent and wraps it in a generated binding, which
        // the holder reads its views from.
        return ItemContactDetailBinding.bind(parent.inflateView(R.layout.item_contact_detail))
            .let { ContactDetailViewHolder(it) }
    }

    inner class ContactDetailViewHolder(binding: ItemContactDetailBinding) :
        BaseViewHolder<ContactDetail>(binding.root) {

        /**
         * The child views are looked up once per holder, so each bind only sets values on them.
         */
        private val oldIcon = binding.oldData.icon
        private val newIcon = binding.newData.icon
        private val oldText = binding.oldData.text
        private val newText = binding.newData.text
        private val oldContainer = binding.oldData
        private val newContainer = binding.newData

        override fun bind(item: ContactDetail, coloring: Coloring) {
            super.bind(item, coloring)

            // Both icons and texts are set even on a side that will be hidden, so a recycled row
            // never keeps the previous item's icon or text.
            oldIcon.setImageResource(item.icon)
            newIcon.setImageResource(item.icon)

            newText.text = item.newData
            oldText.text = item.oldData

            // GONE rather than INVISIBLE, so an empty side takes no space in the row.
            newContainer.root.visibility = if (item.newData != null) View.VISIBLE else View.GONE
            oldContainer.root.visibility = if (item.oldData != null) View.VISIBLE else View.GONE

            oldIcon.imageTintList =
                getItemContext().getColorCompat(PeopleColors.oldDataColor).toColorStateList()
            oldText.setTextColor(getItemContext().getColorCompat(PeopleColors.oldDataColor))
            newIcon.imageTintList = coloring.primaryColor.toColorStateList()
            newText.setTextColor(coloring.primaryColor)

            // Links inside the old text use the same color as the old text itself.
            oldText.setLinkTextColor(getItemContext().getColorCompat(PeopleColors.oldDataColor))
        }
    }
}
