/*
 * Dagger AndroidInjector for EditProfileActivity. The nested Factory receives the activity and
 * returns the injector that sets its members.
 */
package app.injection;

import com.dravono.apps.feature.people.edit.EditProfileActivity;

import dagger.android.AndroidInjector;

public interface EditProfileActivityInjector extends AndroidInjector<EditProfileActivity> {
  interface EditProfileActivityInjectorFactory extends AndroidInjector.Factory<EditProfileActivity> {
  }
}
