package app.injection;

import com.dravono.apps.android.ui.product.list.ProductListEntry;

import dagger.android.AndroidInjector;

/**
 * Fills ProductListEntry's fields. create() receives the entry instance to inject.
 */
public interface ProductListEntryInjector extends AndroidInjector<ProductListEntry> {
  interface ProductListEntryInjectorFactory extends AndroidInjector.Factory<ProductListEntry> {
  }
}
