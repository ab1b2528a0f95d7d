// Stand-in for the platform's scheduling client (com.ralnoro.scheduler.api.oma.TimeEvent, outside code that cannot be had
// here): the time event of a batch job, as its scheduler model description.
package com.ralnoro.scheduler.api.oma;

import com.ralnoro.scheduler.model.IRecurrenceInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.util.Locale;

public class TimeEvent
{
    private final TimeEventInfo info;

    public TimeEvent(TimeEventInfo info) { this.info = info; }

    public TimeEventInfo getInfo() { return info; }
    public IRecurrenceInfo getRecurrence() { return info.getRecurrence(); }
    public String toString(Locale locale) { return info.toString(locale); }
}
