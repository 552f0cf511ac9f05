/*
 * AndroidInjector for ProductsActivity, with a nested Factory that builds it from the activity
 * being filled.
 */
package app.injection;

import com.dravono.apps.android.ui.product.list.ProductsActivity;

import dagger.android.AndroidInjector;

public interface ProductsActivityInjector extends AndroidInjector<ProductsActivity> {
  interface ProductsActivityInjectorFactory extends AndroidInjector.Factory<ProductsActivity> {
  }
}
