package com.ralnoro.svcs.workspace.client.types;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's ArrayOfLanguageEventsType: the list of a language service's events. */
public class ArrayOfLanguageEventsType {
    private List<LanguageWorkspaceEvent> listOfEvents = new ArrayList<LanguageWorkspaceEvent>();

    public List<LanguageWorkspaceEvent> getListOfEvents() { return listOfEvents; }
    public void setListOfEvents(List<LanguageWorkspaceEvent> listOfEvents) { this.listOfEvents = listOfEvents; }
}
