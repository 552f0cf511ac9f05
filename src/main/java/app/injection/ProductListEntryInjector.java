/*
 * Targets ProductsContentFragment by declaring its AndroidInjector. A nested Factory creates it
 * from the fragment.
 */
package app.injection;

import com.dravono.apps.android.ui.product.list.ProductsContentFragment;

import dagger.android.AndroidInjector;

public interface ProductListEntryInjector extends AndroidInjector<ProductsContentFragment> {
  interface ProductListEntryInjectorFactory extends AndroidInjector.Factory<ProductsContentFragment> {
  }
}
