/*
 * One page of documents, with the full total and whether more exist.
 */
package com.dravono.apps.core.ui.adapter.vh.document

data class DocumentsSection(
    val documents: List<DocumentItem>,
    val totalCount: Int,
    val hasMore: Boolean,
)
