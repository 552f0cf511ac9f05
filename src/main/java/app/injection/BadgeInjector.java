/*
 * Dagger AndroidInjector for Badge. Its nested Factory builds the injector from a Badge instance.
 */
package app.injection;

import com.dravono.apps.android.ui.badge.Badge;

import dagger.android.AndroidInjector;

public interface BadgeInjector extends AndroidInjector<Badge> {
  interface BadgeInjectorFactory extends AndroidInjector.Factory<Badge> {
  }
}
