package com.dravono.apps.android.ui.product.list

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.product.ProductCarouselActivity
import com.dravono.apps.core.ui.utils.fragment.WebViewDialogFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The products screen the event screen opens shows the products of the stand-in server's products view. */
class ProductsServerTest : ServerAppTest() {

    private fun products(): ProductsActivity {
        signInAlice()
        // v-pr1 of e1 in seed.json, as the event screen's products tile opens it
        val intent = ProductsActivity.newIntent(ApplicationProvider.getApplicationContext(), "v-pr1", null, "e1", "Products", Color.RED)
        return Robolectric.buildActivity(ProductsActivity::class.java, intent).setup().get()
    }

    @Test
    @Config(qualifiers = "h2000dp") // a screen that holds the products above the filters
    fun theEventsProductsShowTheServersProductsAndItsFilterNarrowsThem() {
        val activity = products()
        fun shown() = texts(activity.window.decorView)
        val expected = listOf("Rock drill R1", "Core drill C2", "Ore analyzer")
        runUntil { shown().containsAll(expected) }
        assertTrue(shown().toString(), shown().containsAll(expected))

        // The view's filter by use: analysis is the ore analyzer's.
        tap(activity.window.decorView, "Analysis")
        fun narrowed() = "Ore analyzer" in shown() && "Rock drill R1" !in shown()
        runUntil { narrowed() } // the list empties while the narrowed page loads
        assertTrue(shown().toString(), narrowed())
    }

    @Test
    fun aProductsPageNamesItsExhibitorAndOpensItsSpecSheet() {
        val activity = products()
        tap(activity.window.decorView, "Rock drill R1")
        val page = Robolectric.buildActivity(ProductCarouselActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // pr1 in seed.json: Drill Corp's (x1), with a spec sheet among its fields, which opens in the page's link dialog
        fun sheet() = page.findViewById<RecyclerView>(R.id.customFields)?.findViewById<View>(R.id.image)
        runUntil { texts(page.window.decorView).containsAll(listOf("Companies", "Drill Corp")) && sheet() != null }
        sheet()!!.performClick()
        runUntil { fragments(page.supportFragmentManager).any { it is WebViewDialogFragment } }
        assertTrue(fragments(page.supportFragmentManager).any { it is WebViewDialogFragment })
    }
}
