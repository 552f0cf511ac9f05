/*
 * Checks that a SocialMedia value derives its profile URL and its core API input from its type: a
 * TUMBLR handle becomes a subdomain URL, SKYPE gives no URL, and LINKED_IN_COMPANY maps to the
 * LINKEDIN network enum with the handle passed through.
 */
package app.socialmedia

import com.apollographql.apollo.api.Input
import com.dravono.apps.android.coreapi.type.Core_SocialNetworkEnum
import com.dravono.apps.android.coreapi.type.Core_SocialNetworkInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SocialMediaTest {

    @Test
    fun profileUrlAndCoreInputFollowTheType() {
        val tumblr = SocialMedia("dravono", SocialMediaType.TUMBLR)
        assertEquals("https://dravono.tumblr.com", tumblr.url)
        assertNull(SocialMedia("dravono", SocialMediaType.SKYPE).url)
        assertEquals(
            Core_SocialNetworkInput(Input.optional(Core_SocialNetworkEnum.LINKEDIN), Input.optional("acme")),
            SocialMedia("acme", SocialMediaType.LINKED_IN_COMPANY).toCoreInput()
        )
    }
}
