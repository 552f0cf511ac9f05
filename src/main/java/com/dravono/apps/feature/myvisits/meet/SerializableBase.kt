/*
 * Sealed Serializable root, so subclasses can be stored in a Bundle as Serializable values.
 */
package com.dravono.apps.feature.myvisits.meet

import java.io.Serializable

sealed class SerializableBase : Serializable
