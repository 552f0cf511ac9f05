/*
 * Wraps one day's slots as a single list item that follows its header row.
 */
package com.dravono.apps.feature.myvisits.meet

import androidx.annotation.Keep

@Keep
data class SlotsGroup(val slots: List<Slot>) : ArgsBase()
