/*
 * Holds the named values of one request or response in a single map. Every typed setter stores its
 * value under the name, replacing any earlier value of any type. Every typed getter casts what is
 * stored, so a missing name gives null and a value of another type throws ClassCastException.
 */
package com.ralnoro.rtdm.implementation.activity;

import com.ralnoro.analytics.ph.common.RTDMTable;

import java.io.Serializable;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The values that an activity's request or response carries, by parameter name.
 */
public class Payload implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * LinkedHashMap keeps the order in which names were first put; putting an existing name again
     * changes its value but not its place.
     */
    private final Map<String, Object> _values = new LinkedHashMap<String, Object>();

    public Object getObject(String name)
    {
        return _values.get(name);
    }

    public void setObject(String name, Object value)
    {
        _values.put(name, value);
    }

    public Boolean getBoolean(String name)
    {
        return (Boolean) _values.get(name);
    }

    public void setBoolean(String name, Boolean value)
    {
        _values.put(name, value);
    }

    public Long getLong(String name)
    {
        return (Long) _values.get(name);
    }

    public void setLong(String name, Long value)
    {
        _values.put(name, value);
    }

    public Double getDouble(String name)
    {
        return (Double) _values.get(name);
    }

    public void setDouble(String name, Double value)
    {
        _values.put(name, value);
    }

    public Calendar getCalendar(String name)
    {
        return (Calendar) _values.get(name);
    }

    public void setCalendar(String name, Calendar value)
    {
        _values.put(name, value);
    }

    public String getString(String name)
    {
        return (String) _values.get(name);
    }

    public void setString(String name, String value)
    {
        _values.put(name, value);
    }

    public RTDMTable getRTDMTable(String name)
    {
        return (RTDMTable) _values.get(name);
    }

    public void setRTDMTable(String name, RTDMTable value)
    {
        _values.put(name, value);
    }

    /**
     * Each array setter stores the given list reference as the value. There are no array getters,
     * so lists are read back through getObject and cast by the caller.
     */
    public void setBooleanArray(String name, List<Boolean> value)
    {
        _values.put(name, value);
    }

    public void setLongArray(String name, List<Long> value)
    {
        _values.put(name, value);
    }

    public void setDoubleArray(String name, List<Double> value)
    {
        _values.put(name, value);
    }

    public void setCalendarArray(String name, List<Calendar> value)
    {
        _values.put(name, value);
    }

    public void setStringArray(String name, List<String> value)
    {
        _values.put(name, value);
    }

    @Override
    public String toString()
    {
        // Delegates to the map, so setLong("a", 1L) then setString("b", "x") prints {a=1, b=x}.
        return _values.toString();
    }
}
