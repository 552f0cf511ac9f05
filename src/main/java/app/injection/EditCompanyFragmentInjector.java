/*
 * AndroidInjector contract for EditCompanyFragment. Its nested Factory takes that fragment and
 * produces the injector for its fields.
 */
package app.injection;

import com.dravono.apps.feature.people.company.EditCompanyFragment;

import dagger.android.AndroidInjector;

public interface EditCompanyFragmentInjector extends AndroidInjector<EditCompanyFragment> {

  interface EditCompanyFragmentInjectorFactory extends AndroidInjector.Factory<EditCompanyFragment> {
  }
}
