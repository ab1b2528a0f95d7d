// Stand-in for the platform's event service client com.ralnoro.svcs.events.client.messages.NotificationVariable: a named
// value that a notification template fills in (a text, or a value of another type such as a table).
package com.ralnoro.svcs.events.client.messages;

public class NotificationVariable implements java.io.Serializable
{
    /** The type of a text value. */
    public static final int TYPE_STRING = 0;

    private final String name;
    private final Object value;
    private final int type;

    public NotificationVariable(String name, String value)
    {
        this(name, value, TYPE_STRING);
    }

    public NotificationVariable(String name, Object value, int type)
    {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() { return name; }
    public Object getValue() { return value; }
    public int getType() { return type; }
}
