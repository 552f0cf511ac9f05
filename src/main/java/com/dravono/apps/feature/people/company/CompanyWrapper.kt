/*
 * Wraps a company as a list item, taking its id from the company itself.
 */
package com.dravono.apps.feature.people.company

import com.dravono.apps.core.ui.base.Identifiable
import com.dravono.apps.core.ui.model.Company

data class CompanyWrapper(
    val wrapped: Company
) : CompanyItem(), Identifiable {
    override val id: String
        get() = wrapped.id
}
