/*
 * Maps a channel user to its external resource's picture URL, or null when any link in that chain
 * is missing.
 */
package com.dravono.apps.feature.chat.list

import com.dravono.apps.android.chatapi.fragment.ChannelFragment

internal object PictureUrlMapper : (ChannelFragment.User) -> String? {
    override fun invoke(user: ChannelFragment.User): String? {
        return user.fragments.userFragment.externalRessource?.fragments?.externalRessourceInterfaceFragment?.pictureUrl
    }
}
