/*
 * Stands in for FirebaseMessaging of Firebase Cloud Messaging, whose registration token comes from
 * Google's servers. Only what the app calls: getInstance() and the token task. The token is made
 * once per process on this machine and stays the same until the process ends.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val registrationToken = UUID.randomUUID().toString()

    val token: Task<String>
        get() = Tasks.forResult(registrationToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
