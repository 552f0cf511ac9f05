package com.dravono.apps.android.ui.product.list

import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.start.ServerAppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The products screen the event screen opens shows the products of the stand-in server's products view. */
class ProductsServerTest : ServerAppTest() {

    @Test
    fun theEventsProductsShowTheServersProducts() {
        signInAlice()
        // v-pr1 of e1 in seed.json, as the event screen's products tile opens it
        val intent = ProductsActivity.newIntent(ApplicationProvider.getApplicationContext(), "v-pr1", null, "e1", "Products", Color.RED)
        val activity = Robolectric.buildActivity(ProductsActivity::class.java, intent).setup().get()

        val expected = listOf("Rock drill R1", "Core drill C2", "Ore analyzer")
        runUntil { texts(activity.window.decorView).containsAll(expected) }
        assertTrue(texts(activity.window.decorView).toString(), texts(activity.window.decorView).containsAll(expected))
    }
}
