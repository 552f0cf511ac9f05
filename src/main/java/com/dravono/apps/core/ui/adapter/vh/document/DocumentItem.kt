package com.dravono.apps.core.ui.adapter.vh.document

import com.dravono.apps.core.ui.base.Identifiable

/**
 * A document attached to a session or an exhibitor: [title] and [description] are shown with the
 * icon of its [type]; a tap opens [url].
 */
data class DocumentItem(
    override val id: String,
    val title: String,
    val url: String,
    val description: String?,
    val type: DocumentType
) : Identifiable
