/*
 * Holds the settings of one batch simulation as a serializable bean of plain getters and setters
 * over eight fields. There are no checks, defaults or derived values. Each String field starts as
 * null, overwriteOutputTable starts as false, and timeZoneOptions starts as null until a setter is
 * called.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * What a batch simulation runs: the event, its input and output tables, whether the output is
 * replaced, and where the client time zone comes from.
 */
public class SimulationDescriptionType implements java.io.Serializable {

    /**
     * Declared so Java serialization does not compute a version from the class shape; a stream
     * written with a different value is refused when read.
     */
    private static final long serialVersionUID = 1L;

    protected java.lang.String eventName;
    protected java.lang.String inLibraryName;
    protected java.lang.String inTableName;
    protected java.lang.String outLibraryName;
    protected java.lang.String outTableName;
    /**
     * A primitive, so an instance never set reads as false rather than as absent.
     */
    protected boolean overwriteOutputTable;
    /**
     * Kept as one plain string; nothing here checks or parses it.
     */
    protected java.lang.String timeZoneColumnOrId;
    /**
     * Null until set; the getter returns it as stored, with no default.
     */
    protected BatchTimeZoneOverride timeZoneOptions;

    public java.lang.String getEventName() {
        return eventName;
    }

    public void setEventName(java.lang.String value) {
        this.eventName = value;
    }

    public java.lang.String getInLibraryName() {
        return inLibraryName;
    }

    public void setInLibraryName(java.lang.String value) {
        this.inLibraryName = value;
    }

    public java.lang.String getInTableName() {
        return inTableName;
    }

    public void setInTableName(java.lang.String value) {
        this.inTableName = value;
    }

    public java.lang.String getOutLibraryName() {
        return outLibraryName;
    }

    public void setOutLibraryName(java.lang.String value) {
        this.outLibraryName = value;
    }

    public java.lang.String getOutTableName() {
        return outTableName;
    }

    public void setOutTableName(java.lang.String value) {
        this.outTableName = value;
    }

    public boolean isOverwriteOutputTable() {
        return overwriteOutputTable;
    }

    public void setOverwriteOutputTable(boolean value) {
        this.overwriteOutputTable = value;
    }

    public java.lang.String getTimeZoneColumnOrId() {
        return timeZoneColumnOrId;
    }

    public void setTimeZoneColumnOrId(java.lang.String value) {
        this.timeZoneColumnOrId = value;
    }

    public BatchTimeZoneOverride getTimeZoneOptions() {
        return timeZoneOptions;
    }

    public void setTimeZoneOptions(BatchTimeZoneOverride value) {
        this.timeZoneOptions = value;
    }
}
