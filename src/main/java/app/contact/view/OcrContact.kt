/*
 * Holds person details mapped from an OCRPersonInfoFragment by toOcrPerson and presents them
 * through the Person and Presence interfaces. Only the name, company, position, type and contact
 * fields carry data. Status, image, online state and contactId come from fixed values or the id,
 * so withStatus and the presence fields never change.
 */
package app.contact.view

import app.person.Presence
import com.dravono.apps.android.coreapi.fragment.OCRPersonInfoFragment
import com.dravono.apps.android.coreapi.type.Core_PhoneNumberEnum
import contact.ConnectionStatus as FilterSelection

data class OcrContact(
    override val id: String,
    override val firstName: String,
    override val lastName: String,
    override val company: String?,
    override val position: String?,
    override val type: String?,
    val email: String?,
    val mobile: String?,
    val landline: String?,
    val website: String?,
    private val cardUrl: String? = null,
): Person, Presence {
    companion object {
        /**
         * The id is left empty and type is null, and missing names become empty strings. Mobile
         * and landline each take the formatted number of the first phone entry of that type. With
         * two mobile entries only the first is kept, and with no phone list both stay null.
         */
        fun toOcrPerson(info: OCRPersonInfoFragment): OcrContact {
            return OcrContact(
                id = "",
                firstName = info.firstName ?: "",
                lastName = info.lastName ?: "",
                company = info.organization,
                position = info.jobTitle,
                type = null,
                email = info.email,
                mobile = info.phoneNumbers?.firstOrNull { it?.type == Core_PhoneNumberEnum.MOBILE }?.formattedNumber,
                landline = info.phoneNumbers?.firstOrNull { it?.type == Core_PhoneNumberEnum.LANDLINE }?.formattedNumber,
                website = info.websiteUrl
            )
        }
    }


    /**
     * The status is fixed, so the argument is ignored and this same instance is returned.
     */
    override fun withStatus(status: FilterSelection?): Person {
        return this
    }
    override val image: String? = null

    /**
     * Every instance reports RECORD, whatever was passed to withStatus.
     */
    override val status: FilterSelection = FilterSelection.RECORD

    override val contactId: String
        get() = id

    /**
     * Reports offline for every instance.
     */
    override val isOnline: Boolean
        get() = false

    override fun toString(): String {
        return "OCRContact(id=$id, firstName=$firstName, lastName=$lastName, company=$company, " +
            "position=$position, type=$type, email=$email, mobile=$mobile, landline=$landline, " +
            "website=$website, cardUrl=$cardUrl)"
    }
}
