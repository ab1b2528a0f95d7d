package com.ralnoro.tap.controller.batch;

import java.io.Serializable;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A batch job as it was submitted: the event run for each row of the input table, the output and
 * statistics tables, how the output is written and threaded, the time zone override and when the
 * job was created.
 */
public class Job implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** Where the time zone of the rows comes from: none, a column of the input, or one global value. */
    public enum TimeZoneOverride
    {
        NONE, COLUMN, GLOBAL
    }

    private final long _id;
    private final String _eventName;
    private final String _inLibraryName;
    private final String _inTableName;
    private final String _outLibraryName;
    private final String _outTableName;
    private final String _statsLibraryName;
    private final String _statsTableName;
    private final boolean _overwriteOutputTable;
    private final boolean _multithreaded;
    private final TimeZoneOverride _timeZoneOverride;
    private final String _globalTimeZoneOverrideValue;
    private final XMLGregorianCalendar _created;

    public Job(long id, String eventName, String inLibraryName, String inTableName, String outLibraryName,
               String outTableName, String statsLibraryName, String statsTableName, boolean overwriteOutputTable,
               boolean multithreaded, TimeZoneOverride timeZoneOverride, String globalTimeZoneOverrideValue,
               XMLGregorianCalendar created)
    {
        _id = id;
        _eventName = eventName;
        _inLibraryName = inLibraryName;
        _inTableName = inTableName;
        _outLibraryName = outLibraryName;
        _outTableName = outTableName;
        _statsLibraryName = statsLibraryName;
        _statsTableName = statsTableName;
        _overwriteOutputTable = overwriteOutputTable;
        _multithreaded = multithreaded;
        _timeZoneOverride = timeZoneOverride;
        _globalTimeZoneOverrideValue = globalTimeZoneOverrideValue;
        _created = created;
    }

    public long getId() { return _id; }
    public String getEventName() { return _eventName; }
    public String getInLibraryName() { return _inLibraryName; }
    public String getInTableName() { return _inTableName; }
    public String getOutLibraryName() { return _outLibraryName; }
    public String getOutTableName() { return _outTableName; }
    public String getStatsLibraryName() { return _statsLibraryName; }
    public String getStatsTableName() { return _statsTableName; }
    public boolean isOverwriteOutputTable() { return _overwriteOutputTable; }
    public boolean isMultithreaded() { return _multithreaded; }
    public TimeZoneOverride getTimeZoneOverride() { return _timeZoneOverride; }
    public String getGlobalTimeZoneOverrideValue() { return _globalTimeZoneOverrideValue; }
    public XMLGregorianCalendar getCreated() { return _created; }

    @Override
    public String toString()
    {
        return "Job [_id=" + _id + ", _eventName=" + _eventName + ", _in=" + _inLibraryName + "." + _inTableName
            + ", _out=" + _outLibraryName + "." + _outTableName + "]";
    }
}
