/*
 * Builds the display text for a system message from a TypeResources value and the message's
 * attachments. A SingleResource always yields its one fixed string, whatever the attachments. A
 * MultipleResources value picks the plural, "you" or singular string from the attachment count and
 * whether sessionManager.selfId is among the attachment user ids. The plural and singular strings
 * are filled with names joined by createTextUsingDisplayNames.
 */
package com.dravono.apps.feature.chat.chatroom.mappers.system

import android.content.res.Resources
import com.dravono.apps.android.chatapi.fragment.MessageFragment.AsExternalMessageAttachment
import com.dravono.apps.data.SessionManager
import com.dravono.apps.feature.chat.StringResources

class SystemMessageTextMapper(
    private val sessionManager: SessionManager,
    private val resources: Resources
) {

    fun getSystemMessageText(
        typeResources: TypeResources,
        attachments: List<AsExternalMessageAttachment>
    ): String {
        return when (typeResources) {
            is TypeResources.SingleResource -> {
                val stringResource = typeResources.singleStringRes
                return resources.getString(stringResource)
            }
            is TypeResources.MultipleResources -> {
                // This only decides the outcome when there is at most one attachment, because the
                // size check below runs first.
                val isMyselfOnTheList = attachments.map { it.userId }.contains(sessionManager.selfId)
                when {
                    // Two attachments give the plural string with "A sep B". One attachment that
                    // is the current user gives youStringRes. One other user gives the singular
                    // string. An empty list also falls to the singular string, formatted with an
                    // empty name text.
                    attachments.size > 1 -> {
                        val stringRes = typeResources.pluralStringRes
                        resources.getString(stringRes, createTextUsingDisplayNames(attachments))
                    }
                    isMyselfOnTheList -> {
                        resources.getString(typeResources.youStringRes)
                    }
                    else -> {
                        val stringRes = typeResources.singularStringRes
                        resources.getString(stringRes, createTextUsingDisplayNames(attachments))
                    }
                }
            }
        }
    }

    private fun createTextUsingDisplayNames(attachments: List<AsExternalMessageAttachment>): String {
        // The separator resource is padded with a space on each side. The current user becomes the
        // common "you" string, and a null display name adds nothing between separators.
        return attachments.joinToString(" " + resources.getString(StringResources.namesSeparator) + " ") {
            val isUserMyself = it.userId == sessionManager.selfId
            if (isUserMyself) {
                resources.getString(StringResources.commonYou)
            } else {
                it.displayName ?: ""
            }
        }
    }
}
