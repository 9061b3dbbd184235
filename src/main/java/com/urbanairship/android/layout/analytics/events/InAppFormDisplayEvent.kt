/*
 * Layout analytics event that carries the form display data for reporting.
 */
package com.urbanairship.android.layout.analytics.events

import com.urbanairship.analytics.EventType
import com.urbanairship.android.layout.event.ReportingEvent

/** Report InAppFormDisplayEvent reporting event. */
internal class InAppFormDisplayEvent internal constructor(
    override val data: ReportingEvent.FormDisplayData
) : LayoutEvent {

    /**
     * Fixed per class, so every instance reports this type.
     */
    override val eventType: EventType = EventType.IN_APP_FORM_DISPLAY
}
