/*
 * Stands in for FirebaseMessaging of Firebase Cloud Messaging, which needs an initialised
 * FirebaseApp and Google's servers to hand out a registration token. Only what the app calls:
 * getInstance() and the token. The token is made on this machine, once per process, as the real
 * one is made once per installation; the app registers it with its own server.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    private val registrationToken: String by lazy { UUID.randomUUID().toString().replace("-", "") }

    /** The device's registration token, already available. */
    val token: Task<String>
        get() = Tasks.forResult(registrationToken)

    companion object {
        private val defaultInstance by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = defaultInstance
    }
}
