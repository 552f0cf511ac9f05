/*
 * Binds a person's company entry to a card with a logo or initial, name, size, industry, an
 * expandable description, a tag list, a website link and an edit button. bind fills every view
 * from the PersonLinkItem and reapplies the Coloring, and clicks go out through CompanyCallbacks.
 * The holder is recycled, so bind reassigns texts, visibilities and listeners on each call instead
 * of relying on what an earlier bind left behind.
 */
package app.people.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseViewHolder
import app.text.itemContext
import app.text.loadScaledImage
import app.text.setTextOrHide
import com.google.android.flexbox.FlexboxLayoutManager
import com.dravono.apps.core.ui.model.Company
import com.dravono.apps.core.ui.widget.ExpandableTextLayout
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.person.PersonLinkItem
import databinding.PersonLinkBinding
import java.util.Locale
import theme.Coloring
import app.ui.tags.TextTagAdapter

class CompanyViewHolder(
    binding: PersonLinkBinding,
    private val callbacks: CompanyCallbacks
) : BaseViewHolder<PersonLinkItem>(binding.root) {

    /**
     * The adapter is created once and only its items change per bind; the FlexboxLayoutManager set
     * in init lets tags wrap onto further lines.
     */
    private val tagsAdapter = TextTagAdapter()
    private val image: ImageView = binding.image
    private val imagePlaceholder: TextView = binding.imagePlaceholder
    private val name: TextView = binding.name
    private val size: TextView = binding.size
    private val industry: TextView = binding.industry
    private val description: ExpandableTextLayout = binding.description
    private val separator: View = binding.separator.root
    private val recyclerView: RecyclerView = binding.recyclerView
    private val editButton: Button = binding.editButton
    private val explanation: TextView = binding.explanation
    private val website: TextView = binding.website

    init {
        recyclerView.layoutManager = FlexboxLayoutManager(itemContext)
        recyclerView.adapter = tagsAdapter
    }

    /**
     * An editable item is the one labelled add_company in bind, and it sends null; every other
     * item passes its own company, for an edit or for an edit request.
     */
    private fun onEditCompanyClick(item: PersonLinkItem, view: View) {
        val company = if (item.isEditable) {
            null
        } else {
            item.company
        }
        callbacks.editCompany(company)
    }

    private fun onWebsiteClick(company: Company, view: View) {
        // A tap on a company with a null website does nothing.
        company.website?.let {
            callbacks.openWebsite(it)
        }
    }

    override fun bind(item: PersonLinkItem, coloring: Coloring) {
        super.bind(item, coloring)
        val company = item.company

        // A null tag list is passed as empty so the adapter drops the previous item's tags instead
        // of keeping them.
        tagsAdapter.setItems(company.tags ?: emptyList())

        image.loadScaledImage(company.logoUrl)
        // The placeholder takes the first character of the name, e.g. "Acme" gives "A", and is
        // visible only when there is no logo URL and the name is not null.
        imagePlaceholder.text = company.name?.firstOrNull()?.toString()
        imagePlaceholder.isVisible = company.logoUrl == null && company.name != null
        website.text = company.website

        // The number is followed by the lowercased label, e.g. size 50 gives "50 " plus the label;
        // a null size gives null, which setTextOrHide receives.
        val companySize = company.size?.let {
            val size = itemContext.getString(R.string.employyee_label_section_matching_company)
                .lowercase(Locale.getDefault())
            "$it $size"
        }
        name.setTextOrHide(company.name)
        size.setTextOrHide(companySize)
        industry.setTextOrHide(company.industry)
        description.setTextOrHide(company.description)

        // Shown as soon as there are tags or a description
        separator.isVisible = company.tags.isNullOrEmpty().not() || company.description.isNullOrEmpty().not()
        recyclerView.isVisible = company.tags.isNullOrEmpty().not()

        editButton.isVisible = item.isVisible
        // Order matters: an editable item offers to add a company even if isAdmin is set, an admin
        // may edit, and anyone else can only request an edit.
        editButton.text = when {
            item.isEditable -> itemContext.getString(R.string.add_company)
            item.company.isAdmin -> itemContext.getString(R.string.edit_company)
            else -> itemContext.getString(R.string.request_company_edit)
        }
        // Listeners are set here, not in init, because they capture the item and company of this
        // bind.
        editButton.setOnClickListener { onEditCompanyClick(item, it) }
        website.setOnClickListener { onWebsiteClick(company, it) }

        // The explanation and the logo image always have opposite visibility: with isVisible and
        // isEditable both true the explanation shows and the image hides, otherwise the reverse.
        explanation.isVisible = item.isVisible && item.isEditable
        image.isVisible = (item.isVisible && item.isEditable).not()

        // Colors arrive with bind, not the constructor, so they are applied on every bind.
        listOf(imagePlaceholder, name, size, industry).forEach {
            it.setTextColor(coloring.textColor)
        }

        description.setTextColors(coloring.textColor, coloring.accentColor)
        description.setSeeMorePressedColor(coloring.accentColor)
        tagsAdapter.coloring = coloring
    }

    interface CompanyCallbacks {
        fun editCompany(company: Company?)
        fun openWebsite(website: String)
    }
}
