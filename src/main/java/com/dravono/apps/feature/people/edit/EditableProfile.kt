/*
 * A serializable snapshot of a profile while it is being edited. First and last name are required,
 * and every other field may be null. A newly chosen picture is held as a Uri, which defaults to
 * null.
 */
package com.dravono.apps.feature.people.edit

import android.net.Uri
import app.contact.view.Address2
import app.socialmedia.SocialMedia
import java.io.Serializable

data class EditableProfile(
    val firstName: String,
    val lastName: String,
    val email: String?,
    val imageUrl: String?,
    val job: String?,
    val company: String?,
    val biography: String?,
    val socialMedia: List<SocialMedia>?,
    val mobileNumber: String?,
    val landlineNumber: String?,
    val website: String?,
    val address: Address2?,
    val customFields: EditableCustomFields?,
    val updatedPicture: Uri? = null
) : Serializable
