/*
 * AndroidInjector for WebViewFragment, with a nested Factory that creates it from the fragment.
 */
package app.injection;

import com.dravono.apps.core.ui.web.web.WebViewFragment;

import dagger.android.AndroidInjector;

public interface WebInjector extends AndroidInjector<WebViewFragment> {
  interface WebInjectorFactory extends AndroidInjector.Factory<WebViewFragment> {
  }
}
