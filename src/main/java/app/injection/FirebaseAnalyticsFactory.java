/*
 * Static helper that gets FirebaseAnalytics from the module for a given Context. It throws
 * NullPointerException when the module returns null instead of an instance.
 */
package app.injection;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Preconditions;

public final class FirebaseAnalyticsFactory {
  public static FirebaseAnalytics provideAnalytics(FirebaseProvider module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideFirebaseAnalytics(context));
  }
}
