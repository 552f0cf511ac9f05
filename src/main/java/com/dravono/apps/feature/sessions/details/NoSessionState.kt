package com.dravono.apps.feature.sessions.details

/**
 * The placeholder row shown while a session's details load. NoSessionState.java is the same
 * object as decompiled Java, which cannot extend this sealed class, so this copy is the one built.
 */
object NoSessionState : SessionDetailItem()
