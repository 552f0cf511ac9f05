/*
 * Session detail item holding optional info text and an optional list of custom fields.
 */
package com.dravono.apps.feature.sessions.details

import app.customfields.CustomField

data class InfoSection(
    val info: String?,
    val customFields: List<CustomField>?
) : SessionDetailItem(){

}
