/*
 * Rebuilds the company edit screen's navigation arguments from a Bundle by reading its required
 * "company" entry.
 */
package com.dravono.apps.feature.people.company

import android.os.Bundle
import android.os.Parcelable
import com.dravono.apps.core.ui.model.Company
import java.io.Serializable

data class EditCompanyFragmentArgs(val company: Company?) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditCompanyFragmentArgs {
            // The class loader is set before any read so the bundle can rebuild Company objects
            // from it.
            bundle.classLoader = EditCompanyFragmentArgs::class.java.classLoader
            val __company : Company?
            if (bundle.containsKey("company")) {
                // The key must be present, but its value may be null. A missing key throws
                // IllegalArgumentException. A Company class that is neither Parcelable nor
                // Serializable throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(Company::class.java) ||
                        Serializable::class.java.isAssignableFrom(Company::class.java)) {
                    __company = bundle.get("company") as Company?
                } else {
                    throw UnsupportedOperationException(Company::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"company\" is missing and does not have an android:defaultValue")
            }
            return EditCompanyFragmentArgs(__company)
        }
    }

}
