// Stand-in for the platform's com.ralnoro.scheduler.model.TimeEventInfo (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.scheduler.model;

public class TimeEventInfo implements DisplayInfo
{
    public TimeEventInfo() { }
    public <T> T toStringShortDesc(java.util.Locale a0) { return null; }
}
