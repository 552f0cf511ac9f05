/*
 * Feeds a RecyclerView with company rows and loading placeholders. Each item's kind picks a view
 * type number, that number picks the layout and holder to create, and binding casts the holder
 * back by the same item kind, passing along the adapter's current coloring.
 */
package com.dravono.apps.feature.people.company

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.databinding.ItemCompanyBinding
import app.text.inflateView
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.ShimmerViewHolder

class CompanyAdapter : BaseListAdapter<CompanyItem, RecyclerView.ViewHolder>() {

    /**
     * 0 means a company row and 1 a loading row. These numbers must match onCreateViewHolder, or a
     * holder of the wrong class reaches the casts in onBindViewHolder. This when has no else
     * branch, so a new CompanyItem subtype won't compile until it is mapped here.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is CompanyWrapper -> 0
        is LoadingItem -> 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        0 -> ItemCompanyBinding.bind(parent.inflateView(R.layout.item_company)).let { binding ->
            CompanyViewHolder(binding, this)
        }
        1 -> ShimmerViewHolder(parent.inflateView(R.layout.item_company_loading))
        else -> throw IllegalArgumentException("Unknown viewType: $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is CompanyWrapper -> (holder as CompanyViewHolder).bind(item.wrapped, coloring)
            is LoadingItem -> (holder as ShimmerViewHolder).bind(coloring)
        }
    }

}
