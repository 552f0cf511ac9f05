/*
 * Named list of slots. visibleSlotCount is always 3 and is excluded from data-class equality.
 */
package com.dravono.apps.feature.myvisits.meet

data class MeetingCard(
    val name: String,
    val slots: List<Slot>,
) {

    val visibleSlotCount: Int = 3
}
