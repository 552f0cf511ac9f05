/*
 * Holds a flat, nullable snapshot of a person's profile, built from a UserQuery result. Because it
 * is Serializable, it can travel in the Bundle that PersonMaskFragmentArgs reads. @Keep stops code
 * shrinking from removing or renaming the class, which could otherwise break serialized instances.
 */
package com.dravono.apps.feature.people.mask

import androidx.annotation.Keep
import app.contact.view.Address2
import com.dravono.apps.android.coreapi.UserQuery
import com.dravono.apps.android.coreapi.type.Core_PhoneNumberEnum
import java.io.Serializable

@Keep
data class ProfileMask(
    val image: String?,
    val firstName: String?,
    val lastName: String?,
    val position: String?,
    val company: String?,
    val biography: String?,
    val landline: String?,
    val mobile: String?,
    val location: Address2?,
    val website: String?,
    val email: String?
) : Mask(), Serializable {

    companion object {
        // Returns null when the queried user is not the signed-in self user.
        fun fromUserQuery(data: UserQuery.Data): ProfileMask? {
            val selfUser = data.user?.asCore_SelfUser?.fragments?.selfUser
            // publicPerson can be null even when selfUser exists; in that case the name, photo,
            // job and biography fields are null while phone, address, website and email are still
            // filled.
            val publicPerson = selfUser?.fragments?.publicUser?.fragments?.publicPerson

            return selfUser?.let {
                // Only the first phone number of each type is used, and null entries are skipped.
                // For example, [MOBILE a, LANDLINE b, MOBILE c] gives landline b and mobile a.
                // Only the first address is converted, through Address2.fromQl.
                ProfileMask(
                    publicPerson?.photoUrl,
                    publicPerson?.firstName,
                    publicPerson?.lastName,
                    publicPerson?.jobTitle,
                    publicPerson?.organization,
                    publicPerson?.biography,
                    it.phoneNumbers?.firstOrNull { phoneNumber -> phoneNumber?.type == Core_PhoneNumberEnum.LANDLINE }?.formattedNumber,
                    it.phoneNumbers?.firstOrNull { phoneNumber -> phoneNumber?.type == Core_PhoneNumberEnum.MOBILE }?.formattedNumber,
                    it.addresses?.firstOrNull()?.fragments?.address?.let { address -> Address2.fromQl(address) },
                    it.websiteUrl,
                    it.email
                )
            }
        }
    }
}
