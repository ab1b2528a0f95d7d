/*
 * Stand-in for the platform desktop-application framework's property node of a property sheet
 * (com.ralnoro.analytics.avp.swing.node.PropertyNode): an id, its title, its value, and whether it may be edited and
 * must be filled. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.node;

import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.avp.swing.table.model.RowInterface;

public class PropertyNode extends Node
{
    private final Object propertyId;
    private Object propertyValue;
    private String propertyDesc;
    private boolean editable;
    private boolean required;

    public PropertyNode(Object id, Object value)
    {
        this(id, String.valueOf(id), value, false, false);
    }

    public PropertyNode(Object id, String desc, Object value, boolean editable, boolean required)
    {
        super(id);
        propertyId = id;
        propertyDesc = desc;
        propertyValue = value;
        this.editable = editable;
        this.required = required;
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

    public boolean isEditable() { return editable; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public boolean isRequired() { return required; }

    public void setRequired(boolean required) { this.required = required; }

    public String getId() { return String.valueOf(propertyId); }

    /** The property's row: its title and its value. */
    public RowInterface getRow()
    {
        if (row == null) row = new Row(new Object[] { propertyDesc, propertyValue }, this);
        return row;
    }

    public String toString() { return propertyDesc; }
}
