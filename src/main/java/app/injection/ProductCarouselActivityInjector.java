/*
 * Declares the Dagger AndroidInjector for ProductCarouselActivity and a nested Factory that builds
 * it from the activity instance.
 */
package app.injection;

import com.dravono.apps.android.ui.product.ProductCarouselActivity;

import dagger.android.AndroidInjector;

public interface ProductCarouselActivityInjector extends AndroidInjector<ProductCarouselActivity> {
  interface ProductCarouselActivityInjectorFactory extends AndroidInjector.Factory<ProductCarouselActivity> {
  }
}
