// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client.types.DataServiceEventsProfileType): the events a service is asked to report.
package com.ralnoro.svcs.workspace.client.types;

public class DataServiceEventsProfileType
{
  private DataServiceEventEnumList eventTypes;

  public DataServiceEventEnumList getEventTypes()
  {
    return eventTypes;
  }

  public void setEventTypes(DataServiceEventEnumList eventTypes)
  {
    this.eventTypes = eventTypes;
  }

    // ---- members used by the forecasting parts
    public void setListeningForDataEvents(boolean listeningForDataEvents) { }
    public void setListeningForDataMemberEvents(boolean listeningForDataMemberEvents) { }
}
