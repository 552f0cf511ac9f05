package com.dravono.apps.feature.myvisits.meet.meeting

/** A loading placeholder row. */
object ShimmerItem : MeetingListItem()
