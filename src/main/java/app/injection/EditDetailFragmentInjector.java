/*
 * Targets EditGeneralInfoFragment by declaring its Dagger AndroidInjector. A nested Factory builds
 * the injector from that fragment.
 */
package app.injection;

import com.dravono.apps.feature.people.edit.fragment.EditGeneralInfoFragment;

import dagger.android.AndroidInjector;

public interface EditDetailFragmentInjector extends AndroidInjector<EditGeneralInfoFragment> {

  interface EditDetailFragmentInjectorFactory extends AndroidInjector.Factory<EditGeneralInfoFragment> {
  }
}
