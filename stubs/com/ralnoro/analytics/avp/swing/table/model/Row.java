/*
 * Stand-in for the platform desktop-application framework's table row (com.ralnoro.analytics.avp.swing.table.model.Row):
 * a small working replacement that holds a row's cell values and the object that the row shows. Only the members that
 * the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table.model;

public class Row implements RowInterface, RowMetaInterface
{
    private Object[] data;
    private Object userObject;
    private boolean expanded;

    public Row() { this(new Object[0], null); }

    public Row(Object[] data) { this(data, null); }

    public Row(Object[] data, Object userObject)
    {
        this.data = data;
        this.userObject = userObject;
    }

    public Object[] getData() { return data; }

    public int getColumnCount() { return data.length; }

    public Object getValueAt(int column) { return column < data.length ? data[column] : null; }

    public void setValueAt(Object value, int column)
    {
        if (column >= data.length)
        {
            Object[] wider = new Object[column + 1];
            System.arraycopy(data, 0, wider, 0, data.length);
            data = wider;
        }
        data[column] = value;
    }

    public Object getUserObject() { return userObject; }

    public Object getUserObj() { return userObject; }

    public void addValue(Object value) { setValueAt(value, data.length); }

    public Object[] getValues() { return data; }

    public void setUserObject(Object o) { userObject = o; }

    public RowMetaInterface getMeta() { return this; }

    public boolean isExpanded() { return expanded; }

    public void setExpanded(boolean expanded) { this.expanded = expanded; }

    // ---- members used by the model-management client
    private String id;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    // ---- members used by the model-management client
    public void setUserObj(Object userObject) { this.userObject = userObject; }

    /** Makes the property the row shows editable or not. */
    public void setEditable(boolean editable)
    {
        if (userObject instanceof com.ralnoro.analytics.avp.swing.node.PropertyNode)
            ((com.ralnoro.analytics.avp.swing.node.PropertyNode) userObject).setEditable(editable);
    }
}
