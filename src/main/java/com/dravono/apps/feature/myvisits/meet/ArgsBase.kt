/*
 * Serializable sealed root whose subclasses can travel inside Bundle entries.
 */
package com.dravono.apps.feature.myvisits.meet

import java.io.Serializable

public sealed class ArgsBase : Serializable
