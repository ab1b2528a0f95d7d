/*
 * Carries one agenda change: the source, the affected entry, a change name and the old and new
 * values, all fixed at construction.
 */
package com.ralnoro.analytics.simulation.schedule;

import java.util.EventObject;

public class AgendaChangeEvent extends EventObject {

	private AgendaEntry _entry;
	private String      _changeName;
	private Object      _newValue;
	private Object      _oldValue;

	/**
	 * The old value comes before the new value in the parameter list.
	 */
	public AgendaChangeEvent(Object source, AgendaEntry entry, String changeName, Object oldValue, Object newValue) {
		super(source);
		_entry = entry;
		_changeName = changeName;
		_oldValue = oldValue;
		_newValue = newValue;
	}
	public AgendaEntry getEntry() {
		return _entry;
	}
	public String getChangeName() {
		return _changeName;
	}
	public Object getNewValue() {
		return _newValue;
	}
	public Object getOldValue() {
		return _oldValue;
	}
}
