package app.injection;

import com.dravono.apps.feature.myvisits.exhibitor.VisitExhibitor;

import dagger.android.AndroidInjector;

/**
 * Fills VisitExhibitor's members. The nested factory builds one injector per instance.
 */
public interface VisitExhibitorInjector extends AndroidInjector<VisitExhibitor> {

  interface VisitExhibitorInjectorFactory extends AndroidInjector.Factory<VisitExhibitor> {
  }
}
