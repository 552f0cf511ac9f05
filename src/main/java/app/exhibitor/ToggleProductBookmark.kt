/*
 * Toggles a product bookmark with the same optimistic pattern as the exhibitor toggle, but with no
 * attendance check. Only the request branch goes through onErrorReturnValue. The login and network
 * errors reach subscribers as errors.
 */
package app.exhibitor

import app.error.LoginRequiredException
import app.rx.onErrorReturnValue
import appstate.AppStateManager
import com.dravono.apps.android.coreapi.ToggleBookmarkProductMutation
import com.dravono.apps.core.data.ProgramsRepository
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.data.SessionManager
import io.reactivex.rxjava3.core.Observable
import java.net.UnknownHostException

/** Toggles product bookmarks */
class ToggleProductBookmark constructor(
    private val stateManager: AppStateManager,
    private val sessionManager: SessionManager,
    private val eventsRepository: ProgramsRepository
) {

  fun toggleProductBookmark(product: Product): Observable<Product> {
    return when {
      // Login is checked before network, so a logged-out user offline gets LoginRequiredException.
      !sessionManager.isLoggedIn -> Observable.error(LoginRequiredException())
      !stateManager.isNetworkAvailable() -> Observable.error(UnknownHostException())
      else -> {
        // Emits the flipped product first, then the product carrying the mutation's bookmark
        // state. A failed request passes through onErrorReturnValue(product).
        eventsRepository
            .toggleProductBookmark(product.id)
            .map { product.withBookmark(it) }
            .toObservable()
            .startWithItem(product.copy(isBookmarked = !product.isBookmarked))
            .onErrorReturnValue(product)
      }
    }
  }

  /**
   * Takes isBookmarked from the mutation's core_bookmarkProduct, not from the local flip.
   */
  private fun Product.withBookmark(data: ToggleBookmarkProductMutation.Data): Product {
    return copy(isBookmarked = data.core_bookmarkProduct.isBookmarked)
  }

}
