/*
 * Stands in for RemoteMessage of Firebase Cloud Messaging (see FirebaseMessagingService here):
 * only the message's data payload, which is what the app reads.
 */
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>) {
    override fun toString(): String = "RemoteMessage(data=$data)"
}
