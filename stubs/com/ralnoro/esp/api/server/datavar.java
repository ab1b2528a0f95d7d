// Stand-in for the event stream processing client API (com.ralnoro.esp.api.server.datavar): a typed field value of an event, which may
// be null.
package com.ralnoro.esp.api.server;

public abstract class datavar {
    public enum FieldTypes { INT32, INT64, DOUBLE, MONEY, DATETIME, TIMESTAMP, UTF8STR }

    private final FieldTypes type;
    private Object value;

    protected datavar(FieldTypes type, Object value) {
        this.type = type;
        this.value = value;
    }

    public FieldTypes getType() { return type; }

    public Object getValue() { return value; }

    public void makeNull() { value = null; }

    public boolean isNull() { return value == null; }
}
