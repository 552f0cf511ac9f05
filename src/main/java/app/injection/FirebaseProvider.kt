/*
 * Hands out the Firebase messaging and analytics instances and a context's Resources, returning
 * what Firebase and Android supply without building or holding anything itself.
 */
package app.injection

import android.content.Context
import android.content.res.Resources
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging

class FirebaseProvider {

    fun provideFirebaseMessaging(): FirebaseMessaging {
        return FirebaseMessaging.getInstance()
    }

    fun provideResources(context: Context): Resources {
        return context.resources
    }

    fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(context)
    }
}
