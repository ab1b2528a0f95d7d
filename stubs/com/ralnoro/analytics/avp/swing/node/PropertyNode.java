/*
 * Stand-in for the platform desktop-application framework's property node (a name and its value) of a property sheet
 * (com.ralnoro.analytics.avp.swing.node.PropertyNode). Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.node;

import com.ralnoro.analytics.avp.swing.table.model.Row;

public class PropertyNode extends Node
{
    private final Object propertyId;
    private Object propertyValue;
    private String propertyDesc;

    public PropertyNode(Object id, Object value)
    {
        super(id);
        propertyId = id;
        propertyValue = value;
        setType("Property");
    }

    public Object getPropertyID() { return propertyId; }

    public Object getPropertyValue() { return propertyValue; }

    public void setPropertyValue(Object value)
    {
        propertyValue = value;
        if (row != null) row.setValueAt(value, 1);
    }

    public String getPropertyDesc() { return propertyDesc; }

    public void setPropertyDesc(String desc) { propertyDesc = desc; }

    public com.ralnoro.analytics.avp.swing.table.model.RowInterface getRow()
    {
        if (row == null) row = new Row(new Object[] { propertyId, propertyValue }, this);
        return row;
    }
}
