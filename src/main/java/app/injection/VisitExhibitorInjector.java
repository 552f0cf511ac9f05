/*
 * Targets BookmarkedBravanoFragment by declaring its AndroidInjector. A nested Factory's create()
 * takes the fragment whose fields get set.
 */
package app.injection;

import com.dravono.apps.feature.myvisits.exhibitor.BookmarkedBravanoFragment;

import dagger.android.AndroidInjector;

public interface VisitExhibitorInjector extends AndroidInjector<BookmarkedBravanoFragment> {

  interface VisitExhibitorInjectorFactory extends AndroidInjector.Factory<BookmarkedBravanoFragment> {
  }
}
