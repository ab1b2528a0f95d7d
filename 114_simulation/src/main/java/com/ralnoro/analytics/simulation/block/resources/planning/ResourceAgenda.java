/*
 * Keeps an ID and an ordered list of entries for a resource; setEntries replaces the contents of
 * the single internal list, getEntries returns that list itself rather than a copy, and listener
 * calls do nothing.
 */
package com.ralnoro.analytics.simulation.block.resources.planning;

import com.ralnoro.analytics.simulation.schedule.Agenda;
import com.ralnoro.analytics.simulation.schedule.AgendaChangeListener;
import com.ralnoro.analytics.simulation.schedule.AgendaEntry;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Implementation of Agenda for resources
 */

public class ResourceAgenda implements Agenda {
	/**
	 * The random UUID suffix gives each new agenda a distinct default ID until setID replaces it.
	 */
	private String _id = "ResourceAgenda"+UUID.randomUUID().toString();
	private LinkedList<AgendaEntry> _appointments = new LinkedList<AgendaEntry>();
	
	public void setID(String id) {
		_id = id;
	}
	public String getID() {
		return _id;
	}
	public void setEntries(List<AgendaEntry> appointments) {
		_appointments.clear();
		_appointments.addAll(appointments);
	}
	
	public List<AgendaEntry> getEntries() {
		return _appointments;
	}
	public void addChangeListener(AgendaChangeListener listener) {
		//nothing
	}
	public void removeChangeListener(AgendaChangeListener listener) {
		//nothing
	}
}
