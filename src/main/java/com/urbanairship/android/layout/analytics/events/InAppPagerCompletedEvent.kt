/*
 * Layout analytics event that carries the pager completion data for reporting.
 */
package com.urbanairship.android.layout.analytics.events

import com.urbanairship.analytics.EventType
import com.urbanairship.android.layout.event.ReportingEvent

/** Report InAppPagerCompletedEvent reporting event. */
internal class InAppPagerCompletedEvent internal constructor(
    override val data: ReportingEvent.PagerCompleteData
) : LayoutEvent {

    /**
     * Fixed per class, so every instance reports this type.
     */
    override val eventType: EventType = EventType.IN_APP_PAGER_COMPLETED
}
