/*
 * Mutable holder for one package entry's properties and the transport object that goes with it;
 * every field is set and read through plain getters and setters, with no checks.
 */
package com.ralnoro.analytics.spkviewer.retrieve;

/**
 * One entry of a package: its name, description, type and the transport that reads its data.
 */
public class Entry
{
    protected String name;
    protected String description;
    protected String nameValue;
    protected String userSpecifiedString;
    protected int type;
    protected int version;
    /**
     * Held only by reference; Entry never calls it itself.
     */
    protected TransportInterface transport;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getNameValue() { return nameValue; }
    public void setNameValue(String nameValue) { this.nameValue = nameValue; }
    public String getUserSpecifiedString() { return userSpecifiedString; }
    public void setUserSpecifiedString(String s) { this.userSpecifiedString = s; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public TransportInterface getTransport() { return transport; }
    public void setTransport(TransportInterface transport) { this.transport = transport; }

    /**
     * Shows the entry by its name only, so a display list sees the name; gives null when no name
     * was set.
     */
    public String toString()
    {
        return name;
    }
}
