// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType): the events a service is asked to report.
package com.ralnoro.svcs.workspace.client.types;

public class LanguageServiceEventsProfileType
{
  private LanguageEventEnumList eventTypes;

  public LanguageEventEnumList getEventTypes()
  {
    return eventTypes;
  }

  public void setEventTypes(LanguageEventEnumList eventTypes)
  {
    this.eventTypes = eventTypes;
  }

    // ---- members used by the forecasting parts
    public void setListeningForLanguageEvents(boolean listeningForLanguageEvents) { }
    public void setListeningForLanguageLogEvents(boolean listeningForLanguageLogEvents) { }
}
