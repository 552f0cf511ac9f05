/*
 * Runs under Robolectric and checks that the app's string resource loads with its text. It also
 * checks that the R classes of the core and people modules resolve app_name to the same id as the
 * app's own R.
 */
package com.dravono.apps.android.mining

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun aaptResourcesLoadUnderEveryRPackage() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("Dravono Events", context.getString(R.string.app_name))
        // Equal ids mean each R package points into the same merged resource table.
        assertEquals(R.string.app_name, core.R.string.app_name)
        assertEquals(R.string.app_name, com.dravono.apps.feature.people.R.string.app_name)
    }
}
