/*
 * Hosts the products navigation graph under a toolbar. newIntent packs the screen's ProductsArgs
 * into the intent extras, and onCreate reads them back, throwing when they are absent. It then
 * tints the toolbar title with the color passed in and starts the nav host. getNavArgs hands the
 * same bundle on to the graph.
 */
package com.dravono.apps.android.ui.product.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.ToolbarActivity
import com.dravono.apps.core.ui.base.ViewState

class ProductsActivity : ToolbarActivity<ViewState, DefaultViewModel>() {

    /**
     * getNavArgs throws UninitializedPropertyAccessException if it runs before onCreate assigns
     * this, so args is set before initNavHost.
     */
    lateinit var args: ProductsArgs

    override fun getNavGraphRes() = R.navigation.nav_products

    override fun createViewModel(): DefaultViewModel =
        ViewModelProviders.of(this, viewModelFactory)
            .get(DefaultViewModel::class.java)

    override fun getNavArgs(): Bundle =
        args.toBundle()

    override fun renderViewState(state: ViewState) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        args = intent?.extras?.let(ProductsArgs::fromBundle)
            ?: throw IllegalStateException("Args not passed to AttendeesActivity!")

        setToolbarTitleColor(args.color)

        initNavHost()
    }

    companion object {

        fun newIntent(context: Context,
                         viewId: String,
                         categoryId: String?,
                         eventId: String,
                         label: String,
                         highlightarayColor: Int
        ): Intent {
            // The last argument is stored as the args color, which onCreate uses for the toolbar
            // title.
            val args = ProductsArgs.Builder(viewId, categoryId, eventId, label, highlightarayColor).build()

            return Intent(context, ProductsActivity::class.java).apply {
                putExtras(args.toBundle())
            }
        }
    }
}
