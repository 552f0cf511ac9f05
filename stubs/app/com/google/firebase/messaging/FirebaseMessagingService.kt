/*
 * Stands in for FirebaseMessagingService of Firebase Cloud Messaging, whose messages arrive from
 * Google's servers through Play services. Only what the app calls: a Service whose
 * onMessageReceived a push is handed to; here a push comes from whoever starts the service with
 * the message's data as intent extras (each extra a data key).
 */
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage) {
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        if (extras != null) {
            onMessageReceived(RemoteMessage(extras.keySet().associateWith { extras.get(it)?.toString().orEmpty() }))
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
