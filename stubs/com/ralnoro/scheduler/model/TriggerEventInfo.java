// Stand-in for the platform's com.ralnoro.scheduler.model.TriggerEventInfo (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.scheduler.model;

public class TriggerEventInfo implements java.io.Serializable
{
    public TriggerEventInfo() { }
    // the CRM's scheduled flows: a trigger from a file event or a time event of the server given
    private DisplayInfo triggerEvent;
    private SchedulerServerInfo server;
    public TriggerEventInfo(FileEventInfo event, SchedulerServerInfo server) { this.triggerEvent = event; this.server = server; }
    public TriggerEventInfo(TimeEventInfo event, SchedulerServerInfo server) { this.event = event; this.triggerEvent = event; this.server = server; }
    public <T> T setNameDataBinding(java.lang.Object nameDataBinding) { return null; }
    public <T> T setTimeEventDataBinding(com.ralnoro.scheduler.model.TimeEventInfo timeEventDataBinding) { return null; }
    public <T> T setTypeDataBinding(java.lang.String typeDataBinding) { return null; }
    // members used by the model-management client's scoring schedule: the trigger's time event
    private com.ralnoro.scheduler.model.TimeEventInfo event;
    public com.ralnoro.scheduler.model.TimeEventInfo getEvent() { return event; }
    public void setEvent(com.ralnoro.scheduler.model.TimeEventInfo event) { this.event = event; }
}
