/*
 * Stand-in for the platform desktop-application framework's list item (com.ralnoro.analytics.avp.util.DisplayDataItem):
 * an id and the text shown for it. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

public class DisplayDataItem
{
    private final Object id;
    private String displayText;

    public DisplayDataItem(Object id) { this(id, String.valueOf(id)); }

    public DisplayDataItem(Object id, String displayText)
    {
        this.id = id;
        this.displayText = displayText;
    }

    public Object getId() { return id; }

    public String getDisplayText() { return displayText; }

    public void setDisplayText(String text) { displayText = text; }

    public boolean equals(Object o) { return o instanceof DisplayDataItem && String.valueOf(id).equals(String.valueOf(((DisplayDataItem) o).id)); }

    public int hashCode() { return String.valueOf(id).hashCode(); }

    public String toString() { return displayText; }

    /** The name of the item: the text shown for it. */
    public String getName() { return displayText; }
}
