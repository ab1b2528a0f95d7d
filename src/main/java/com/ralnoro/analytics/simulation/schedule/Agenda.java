/*
 * Defines an agenda with a string id, a replaceable list of AgendaEntry items and registration of
 * AgendaChangeListener objects.
 */
package com.ralnoro.analytics.simulation.schedule;

import java.util.List;

public interface Agenda {
	public void setID(String id);
	public String getID();
	public void setEntries(List<AgendaEntry> entries);
	public List<AgendaEntry> getEntries();
	public void addChangeListener(AgendaChangeListener listener);
	public void removeChangeListener(AgendaChangeListener listener);
}
