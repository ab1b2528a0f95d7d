// Stand-in for the platform's com.ralnoro.scheduler.model.TimeEventInfo (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts and the optimization client call.
package com.ralnoro.scheduler.model;

public class TimeEventInfo implements DisplayInfo, java.io.Serializable
{
    public TimeEventInfo() { }
    public <T> T toStringShortDesc(java.util.Locale locale) { return null; }
    // the event's recurrence and its time of day (hours may list several, "8,12,17"), which the optimization client sets and reads
    private IRecurrenceInfo recurrence;
    private String hours = "0";
    private String minutes = "00";
    public IRecurrenceInfo getRecurrence() { return recurrence; }
    public void setRecurrence(IRecurrenceInfo recurrence) { this.recurrence = recurrence; }
    public String getHours() { return hours; }
    public void setHours(String hours) { this.hours = hours; }
    public String getMinutes() { return minutes; }
    public void setMinutes(String minutes) { this.minutes = minutes; }
    public String toString(java.util.Locale locale)
    {
        return (recurrence == null ? "" : recurrence.getClass().getSimpleName() + " ") + hours + ":" + minutes;
    }
    // members used by the model-management client's scoring schedule: the event's name and duration
    private String name;
    private int duration;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    // members used by the CRM core's scheduling: how many times a recurring event occurs
    private int occur;
    public int getOccur() { return occur; }
}
