package com.dravono.apps.core.ui.adapter.vh.document

import com.dravono.apps.android.coreapi.type.Core_DocumentTypeEnum
import resources.R

enum class DocumentType(val icon: Int) {
    DOCUMENT(R.drawable.ic_document),
    VIDEO(R.drawable.ic_document_video),
    IMAGE(R.drawable.ic_document_image),
    LINK(R.drawable.ic_document_link);

    companion object {
        /**
         * FILE, UNKNOWN__ and a missing type map to LINK, so file and unrecognised types show the link icon.
         */
        fun fromCoreType(type: Core_DocumentTypeEnum?) = when (type) {
            Core_DocumentTypeEnum.DOCUMENT -> DOCUMENT
            Core_DocumentTypeEnum.FILE, Core_DocumentTypeEnum.LINK, Core_DocumentTypeEnum.UNKNOWN__, null -> LINK
            Core_DocumentTypeEnum.IMAGE -> IMAGE
            Core_DocumentTypeEnum.VIDEO -> VIDEO
        }
    }
}
