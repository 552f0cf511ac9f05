/*
 * Stands in for Connection of the OpenTok Android SDK (com.opentok.android), whose session runs on
 * a native library that can't run here. One client's presence in a session, known by its id and
 * the data it joined with.
 */
package com.opentok.android

class Connection(
    val connectionId: String,
    val data: String?,
)
