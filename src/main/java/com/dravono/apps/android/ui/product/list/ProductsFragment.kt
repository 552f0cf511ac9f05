/*
 * Filter sheet screen for a product list. onAttach reads ProductsArgs from the fragment arguments
 * and throws if they are missing. The args are then used to build the content fragment, to push
 * the label to the host activity, and to apply the highlight color once the view exists.
 */
package com.dravono.apps.android.ui.product.list

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.ui.base.filter.FilterSheetFragment

class ProductsFragment :
    FilterSheetFragment<ViewState, DefaultViewModel>() {

    private lateinit var args: ProductsArgs

    override val titleRes = R.string.discover_filters_text
    override fun createViewModel(): DefaultViewModel =
        ViewModelProviders.of(this, viewModelFactory)
            .get(DefaultViewModel::class.java)

    override fun renderViewState(state: ViewState) {
        
    }

     /**
      * Reads args, so it relies on onAttach having run. The label is not passed down; it goes to
      * the activity instead.
      */
     public override fun createContentFragment(): ProductsContentFragment =
         ProductsContentFragment.newInstance(args.viewId, args.categoryId, args.eventId, args.color)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        args = arguments?.let { ProductsArgs.fromBundle(it) }
            ?: throw IllegalStateException("Args not passed to BravanoFragment!")
    }

    /**
     * Runs on every resume so the host's text goes back to this label when the screen returns; an
     * activity that does not implement TextListener gets no update.
     */
    override fun onResume() {
        super.onResume()

        (activity as? TextListener)?.onTextChanged(args.label)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        applyHighlightColor(args.color)
    }
}
