package com.ralnoro.analytics.simulation.block.resources.planning;

import com.ralnoro.analytics.simulation.schedule.AgendaEntry;

/**
 * Each agenda entry has a value and a duration.
 * 
 * also a type field to determine what type of agenda entry it is, ie is it a capacity in the number of units sense,
 * a units offset, or a state.
 * 
 */
public class ResourceAgendaEntry implements AgendaEntry {
	public enum Type {
		UNITS, UNITS_OFFSET, STATE
	};
	private Type _type;
	private Number _duration;
	private Object _value;

	/**
	 * constructor  
	 * 
	 * @param type the entry type
	 * @param duration the entry duration, null or NaN if not set
	 * @param value the entry value
	 */
	public ResourceAgendaEntry(Type type, Number duration, Object value) {
		_type = type;
		_duration = duration;
		_value = value;
	}

	/** only use to initialize a new entry, uses type UNITS, a NaN duration and no value */
	public ResourceAgendaEntry() {
		// A NaN duration marks the duration as not set; AgendaHolder treats such an entry's
		// duration as dynamic.
		this(Type.UNITS, Double.NaN, null);
	}

	/** returns a new entry with the same type, duration and value */
	public ResourceAgendaEntry clone() {
		// The value object is shared between the original and the copy, not copied.
		return new ResourceAgendaEntry(_type, _duration, _value);
	}

	/** set always the duration regardless of setting dynamic */
	public void setDuration(Number duration) {
		_duration = duration;
	}

	/** set the entry duration.*/
	public void setDuration(double duration) {
		_duration = duration;
	}

	public double getDuration() {
		// A null duration reads as NaN, so null and NaN both mean "not set".
		return _duration != null ? _duration.doubleValue() : Double.NaN;
	}

	/** set always the value regardless of setting dynamic */
	public void setValue(Object value) {
		_value = value;
	}

	public Object getValue() {
		return _value;
	}

	/**
	 * set the entry type
	 */
	public void setType(Type type) {
		_type = type;
	}

	/**
	 * return the entry type
	 */
	public Type getType() {
		return _type;
	}

	/** 
	 * does nothing for a plain entry.
	 */
	public void refresh() {
	}

	public String toString() {
		return "(" + getDuration() + ",  " + getValue() + ")";
	}

	/**
	 * equality based on contents
	 * 
	 */
	public boolean equals(Object obj) {
		if (super.equals(obj)) {
			return true;
		}
		if (obj instanceof ResourceAgendaEntry) {
			ResourceAgendaEntry entry = (ResourceAgendaEntry) obj;
			// Durations are compared with ==, so two entries whose duration is NaN are equal only
			// when they are the same object.
			if (getType() == entry.getType() && getDuration() == entry.getDuration()) {
				// The same reference, including both values null, counts as equal; otherwise the
				// value's own equals decides.
				if (getValue() == entry.getValue())
					return true;
				else if (getValue() != null && getValue().equals(entry.getValue()))
					return true;
				else
					return false;
			}
		}
		return false;
	}
}
