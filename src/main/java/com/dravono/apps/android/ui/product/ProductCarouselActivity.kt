/*
 * Hosts a navigation graph for a swipeable product carousel and hands the launching intent's
 * extras to the graph as its arguments. Callers build the intent through the companion object. A
 * single product id is wrapped as a one-item list of a placeholder Product. Longer lists are cut
 * to a window around the chosen index and packed with a ProductFragmentFactory into
 * ProductsCarouselArgs. renderViewState draws nothing, so the screen's content comes only from the
 * navigation graph.
 */
package com.dravono.apps.android.ui.product

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.ToolbarActivity
import com.dravono.apps.core.ui.base.ViewState

class ProductCarouselActivity :
    ToolbarActivity<ViewState, DefaultViewModel>() {

    private val navigationId = R.navigation.nav_products_carousel
    override fun getScreenName(): String = "ProductsCarousel"

    override fun getNavGraphRes(): Int = navigationId
    /**
     * This is read lazily because intent is not ready when the activity is constructed. The !!
     * requires the activity to be started with extras, which createIntentAt supplies.
     */
    private val extrasLazy = lazy { intent.extras!! }
    override fun getNavArgs(): Bundle? = extrasLazy.value

    override fun createViewModel(): DefaultViewModel =
        ViewModelProviders.of(this, viewModelFactory).get(DefaultViewModel::class.java)
    override fun renderViewState(state: ViewState) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initNavHost()
    }

    companion object {
        fun createIntent(context: Context, productId: String, eventId: String): Intent {
            return createIntentAt(
                context,
                listOf(
                    Product(
                        id = productId,
                        name = "",
                        description = null,
                        image = null,
                        isBookmarked = false,
                        bravano = null,
                        category = null
                    )
                ),
                0,
                eventId
            )
        }

        fun createIntentAt(context: Context, products: List<Product>, index: Int, eventId: String): Intent {
            // only pass the products within 500 positions around the selected one
            val start: Int = (index - 500).coerceAtLeast(0)
            val end: Int = (index + 500).coerceAtMost(products.size)
            // The ArrayList copy separates the window from the caller's list instead of keeping a
            // subList view.
            val reducedProducts = ArrayList(products.subList(start, end))
            val intent = Intent(context, ProductCarouselActivity::class.java)
            // The index is rebased to the reduced list, so the display hint and start position
            // still point at the selected product.
            val factory = ProductFragmentFactory(reducedProducts, eventId, index - start)
            intent.putExtras(
                ProductsCarouselArgs.Builder(index - start, factory).build().toBundle()
            )
            return intent
        }
    }
}
