package com.ralnoro.analytics.simulation.block.resources.planning;

import com.ralnoro.analytics.simulation.schedule.Agenda;
import com.ralnoro.analytics.simulation.schedule.AgendaChangeListener;
import com.ralnoro.analytics.simulation.schedule.AgendaEntry;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * an agenda for use with resource capacities.  Each agenda entry has a value and a duration.
 * 
 */
public class ResourceAgenda implements Agenda {
	/**
	 * Each instance gets a distinct random default id; copies keep the source id through setID.
	 */
	private String _id = "ResourceAgenda" + UUID.randomUUID().toString();
	private LinkedList<AgendaEntry> _appointments = new LinkedList<AgendaEntry>();

	public void setID(String id) {
		_id = id;
	}

	public String getID() {
		return _id;
	}

	/**
	 * set agenda entries, copies the given entries into this agenda
	 * 
	 */
	public void setEntries(List<AgendaEntry> appointments) {
		_appointments.clear();
		// Only references are copied, so the entries stay shared with the caller's list.
		_appointments.addAll(appointments);
	}

	public List<AgendaEntry> getEntries() {
		// Returns the live list; adding or removing entries here changes this agenda.
		return _appointments;
	}

	/**
	 * listeners are not supported, does nothing
	 * 
	 */
	public void addChangeListener(AgendaChangeListener listener) {
	}

	/**
	 * listeners are not supported, does nothing
	 * 
	 */
	public void removeChangeListener(AgendaChangeListener listener) {
	}
}
