/*
 * AndroidInjector contract for JoinCompanyFragment, plus a nested Factory that builds the injector
 * from the fragment being filled.
 */
package app.injection;

import com.dravono.apps.feature.people.company.JoinCompanyFragment;

import dagger.android.AndroidInjector;

public interface JoinCompanyFragmentInjector extends AndroidInjector<JoinCompanyFragment> {
  interface JoinCompanyFragmentInjectorFactory extends AndroidInjector.Factory<JoinCompanyFragment> {
  }
}
