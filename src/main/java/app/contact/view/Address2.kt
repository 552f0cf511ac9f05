/*
 * Holds an address whose five parts may each be null. fromQl builds it from the GraphQL Address
 * fragment, and toAddressInput sends it back as a Core_AddressInput. toDisplayString joins the
 * non-null parts in street, zip-and-city, state-and-country order.
 */
package app.contact.view

import app.util.anyNotNull
import app.util.nullIfBlank
import com.dravono.apps.android.coreapi.fragment.Address
import com.dravono.apps.android.coreapi.type.Core_AddressEnum
import com.dravono.apps.android.coreapi.type.Core_AddressInput
import com.apollographql.apollo.api.Input
import java.io.Serializable

data class Address2(
    val street: String?,
    val city: String?,
    val state: String?,
    val zipCode: String?,
    val country: String?
) : Serializable {
    /**
     * Set once at construction; as a body property it takes no part in the data-class equals,
     * hashCode or copy.
     */
    private val isEmpty: Boolean = !anyNotNull(
        street,
        city,
        state,
        zipCode,
        country
    )

    fun toDisplayString(): String {
        val stateAndCountry = listOfNotNull(state, country).joinToString().nullIfBlank()
        val zipCodeAndCity = listOfNotNull(zipCode, city).joinToString(" ").nullIfBlank()

        // Example: street "1 Main St", zipCode "12345", city "Springfield", state null and country
        // "US" give "1 Main St, 12345 Springfield, US".
        return listOfNotNull(street, zipCodeAndCity, stateAndCountry).joinToString()
    }

    fun orNullIfEmpty() = when {
        isEmpty -> null
        else -> this
    }

    /**
     * The type is always HOME; zipCode goes in before state here, so this order must follow
     * Core_AddressInput's constructor.
     */
    fun toAddressInput() = Core_AddressInput(
        Core_AddressEnum.HOME,
        Input.optional(street),
        Input.optional(city),
        Input.optional(zipCode),
        Input.optional(state),
        Input.optional(country)
    )

    override fun toString(): String {
        return "Address(street=$street, city=$city, state=$state, zipCode=$zipCode, country=$country)"
    }

    companion object {
        fun fromQl(addressQl: Address) = Address2(
            addressQl.street,
            addressQl.city,
            addressQl.state,
            addressQl.zipCode,
            addressQl.country
        )
    }
}
