/*
 * AndroidInjector for ProductsFragment. The nested Factory creates the injector from a fragment
 * instance.
 */
package app.injection;

import com.dravono.apps.android.ui.product.list.ProductsFragment;

import dagger.android.AndroidInjector;

public interface ProductsFragmentInjector extends AndroidInjector<ProductsFragment> {
  interface ProductsFragmentInjectorFactory extends AndroidInjector.Factory<ProductsFragment> {
  }
}
