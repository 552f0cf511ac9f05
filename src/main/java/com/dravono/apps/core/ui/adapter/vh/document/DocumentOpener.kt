/*
 * Opens a tapped document by starting the in-app web view screen on its URL and title.
 */
package com.dravono.apps.core.ui.adapter.vh.document

import android.content.Context
import com.dravono.apps.core.ui.web.web.WebViewActivity

/**
 * Opens a document.
 */
class DocumentOpener(private val context: Context) : (DocumentItem, Int) -> Unit {

    fun open(document: DocumentItem, position: Int) {
        WebViewActivity.createIntent(context, document.url, document.title).also {
            context.startActivity(it)
        }
    }

    /**
     * Lets an instance be passed wherever a (DocumentItem, Int) click handler is expected; the
     * position is ignored.
     */
    override fun invoke(document: DocumentItem, position: Int) {
        open(document, position)
    }
}
