/*
 * Dagger injector contract for ProductsCarouselFragment. The nested Factory receives the fragment
 * and returns the injector that sets its fields.
 */
package app.injection;

import com.dravono.apps.android.ui.product.ProductsCarouselFragment;

import dagger.android.AndroidInjector;

public interface ProductsCarouselFragmentInjector extends AndroidInjector<ProductsCarouselFragment> {

  interface ProductsCarouselFragmentInjectorFactory extends AndroidInjector.Factory<ProductsCarouselFragment> {
  }
}
