/*
 * Builds the navigation action that opens the company editor, optionally carrying a company to
 * edit. Callers can only go through create(), which wraps the nullable company in a private
 * NavDirections with action id R.id.action_edit_company and puts the company in its arguments
 * Bundle under the "company" key.
 */
package com.dravono.apps.feature.people.company

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dravono.apps.core.ui.model.Company
import com.dravono.apps.feature.people.R
import java.io.Serializable

class ActionEditCompanyDirections private constructor() {
  private data class ActionEditCompanyAction(
    private val company: Company? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_edit_company

    @Suppress("UNCHECKED_CAST")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The branch is picked from Company's class, not from the value, so a null company still
      // lands in the Bundle as a null entry; if Company is neither Parcelable nor Serializable,
      // every call throws.
      if (Parcelable::class.java.isAssignableFrom(Company::class.java)) {
        result.putParcelable("company", this.company as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Company::class.java)) {
        result.putSerializable("company", this.company as Serializable?)
      } else {
        throw UnsupportedOperationException(Company::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun toString(): String = "ActionEditCompany(company=$company)"
  }

  companion object {
    fun create(company: Company? = null): NavDirections = ActionEditCompanyAction(company)
  }
}
