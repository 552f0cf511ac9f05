/*
 * Shows one company row: logo, name, description, a one-letter placeholder when there is no logo,
 * and a separator above every row except the first. Clicks go to the owning adapter by position,
 * and each bind applies the current coloring to all three texts.
 */
package com.dravono.apps.feature.people.company

import androidx.core.view.isVisible
import com.dravono.apps.core.ui.model.Company
import com.dravono.apps.feature.people.databinding.ItemCompanyBinding
import app.text.loadScaledImage
import app.text.setTextOrHide
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import theme.Coloring

class CompanyViewHolder(
    binding: ItemCompanyBinding,
    adapter: BaseListAdapter<*, *>
) : BaseViewHolder<Company>(binding.root) {
    private val separatorView = binding.separator.root
    private val logoView = binding.icon
    private val iconPlaceholderView = binding.iconPlaceholder
    private val nameView = binding.name
    private val descriptionView = binding.description

    init {
        // The position is read when the click happens, not at bind time, so this listener, set
        // once, stays correct after rows move.
        binding.root.setOnClickListener { adapter.dispatchItemClick(bindingAdapterPosition) }
    }

    override fun bind(item: Company, coloring: Coloring) {
        super.bind(item, coloring)
        logoView.loadScaledImage(item.logoUrl)
        nameView.setTextOrHide(item.name)
        descriptionView.setTextOrHide(item.description)
        // The placeholder is the first character of the name, for example "Acme" gives "A"; a null
        // or empty name leaves it blank.
        iconPlaceholderView.text = item.name?.firstOrNull()?.toString()
        iconPlaceholderView.isVisible = item.logoUrl == null
        separatorView.isVisible = bindingAdapterPosition > 0
        nameView.setTextColor(coloring.textColor)
        descriptionView.setTextColor(coloring.textColor)
        iconPlaceholderView.setTextColor(coloring.textColor)
    }
}
