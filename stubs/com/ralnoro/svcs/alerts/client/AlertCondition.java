// Stand-in for the platform's alerts service client com.ralnoro.svcs.alerts.client.AlertCondition (outside code that cannot be had here): only the
// members that the suite's callers use; no alert or event service is reached here.
package com.ralnoro.svcs.alerts.client;

/** A condition of an alert: an attribute of the event compared with a value (the comparison by its number). */
public class AlertCondition implements java.io.Serializable
{
    private final String attributeName;
    private final int comparisonType;
    private final Object value;

    public AlertCondition(String attributeName, int comparisonType, Object value)
    {
        this.attributeName = attributeName;
        this.comparisonType = comparisonType;
        this.value = value;
    }

    public String getAttributeName() { return attributeName; }
    public int getComparisonType() { return comparisonType; }
    public Object getValue() { return value; }
}
