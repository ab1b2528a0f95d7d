/*
 * Value object for one agenda step: a type, a duration and a value, compared field by field. In
 * AgendaHolder, STATE entries take a ResourceState value and the other types take a number, while
 * a NaN duration or a null or NaN value marks a field to be filled at run time.
 */
package com.ralnoro.analytics.simulation.block.resources.planning;

import com.ralnoro.analytics.simulation.schedule.AgendaEntry;

/**
 * Supports definition of resource capacity allocation
 */
public class ResourceAgendaEntry implements AgendaEntry
{
	public static enum Type
	{
		UNITS,
		UNITS_OFFSET,
		STATE
	}
	
	private Type _type;
	private Number _duration;
	private Object _value;
	
	public ResourceAgendaEntry (Type type, Number duration, Object value) {
		_type = type;
		_duration = duration;
		_value = value;
	}
	public ResourceAgendaEntry() {
		// A NaN duration and a null value are the unset markers that AgendaHolder treats as
		// dynamic inputs.
		this(Type.UNITS, Double.NaN, null);
	}
	/**
	 * The copy shares the same duration Number and value object with the original.
	 */
	public ResourceAgendaEntry clone() {
		return new ResourceAgendaEntry(_type, _duration, _value);
	}
	public void setDuration (Number duration) {
		_duration = duration;
	}
	public void setDuration (double duration) {
		_duration = duration;
	}
	public double getDuration() {
		// A null duration reads as NaN, the same as an unset one.
		return (_duration!=null)? _duration.doubleValue():Double.NaN;
	}

	public void setValue (Object value) {
		_value = value;
	}
	public Object getValue() {
		return _value;
	}

	public void setType (Type type) {
		_type = type;
	}
	public Type getType() {
		return _type;
	}
	public void refresh() {
		//do nothing
	}
	
	public String toString()
	{
		return "(" + getDuration() + ",  " + getValue() + ")";
	}
	
    public boolean equals( Object o )
    {
        // Object.equals only matches the identical instance; otherwise the fields are compared.
        if( super.equals( o ) )
        {
            return true;
        }
        else if( o instanceof ResourceAgendaEntry )
        {
            ResourceAgendaEntry e = (ResourceAgendaEntry)o;
            // Durations compare with ==, so two distinct entries whose durations are both NaN
            // never compare equal.
            if( getType() == e.getType() && getDuration() == e.getDuration() )
            {
                // Values match when they are the same reference, including both null, or when
                // equals holds on this entry's non-null value.
                if( getValue() == e.getValue() )
                {
                    return true;
                }
                if( getValue() != null && getValue().equals( e.getValue() ) )
                {
                    return true;
                }
            }
        }
        return false;
    }
}
