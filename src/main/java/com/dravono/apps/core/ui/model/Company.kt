package com.dravono.apps.core.ui.model

import com.dravono.apps.core.ui.adapter.tags.TextTag
import java.io.Serializable

/**
 * A company as the profile and company screens show and edit it. A company with an empty id is
 * one being created; only its admins may edit an existing one.
 */
data class Company(
    val id: String = "",
    val name: String? = null,
    val description: String? = null,
    val website: String? = null,
    val industry: String? = null,
    val logoUrl: String? = null,
    val size: String? = null,
    val tags: List<TextTag>? = null,
    val isAdmin: Boolean = false
) : Serializable {

    /** The server's id, none for a company being created. */
    val companyId: String?
        get() = id.ifEmpty { null }

    /** Known to the server, as opposed to one being created. */
    val exists: Boolean
        get() = companyId != null

    /** Nothing to show: a company needs at least a name. */
    val isEmpty: Boolean
        get() = name.isNullOrBlank()
}
