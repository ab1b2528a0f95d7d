/*
 * Stand-in for the platform desktop-application framework's tree node (com.ralnoro.analytics.avp.swing.node.Node):
 * a small working replacement on DefaultMutableTreeNode. Its value is its user object; a child is found by its id (the
 * text of its value). Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.node;

import java.util.Enumeration;

import javax.swing.Icon;

import javax.swing.tree.DefaultMutableTreeNode;

import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.avp.swing.table.model.RowInterface;
import com.ralnoro.analytics.avp.swing.table.model.RowMetaInterface;

public class Node extends DefaultMutableTreeNode implements NodeInterface
{
    protected String type = "";
    protected Icon icon;
    protected Icon largeIcon;
    protected String title;
    protected Object secondaryData;
    protected RowInterface row;

    public Node() { }

    public Node(Object userObject) { super(userObject); }

    public Object getValue() { return getUserObject(); }

    /** Sets the value; a node of an object (other than a text) keeps it when given a text, the object's new name. */
    public void setValue(Object value)
    {
        if (!(value instanceof String) || getUserObject() == null || getUserObject() instanceof String) setUserObject(value);
    }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public Icon getIcon() { return icon; }

    public void setIcon(Icon icon) { this.icon = icon; }

    public Icon getLargeIcon() { return largeIcon; }

    public void setLargeIcon(Icon icon) { largeIcon = icon; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public Object getSecondaryData() { return secondaryData; }

    public void setSecondaryData(Object data) { secondaryData = data; }

    /** The child whose id (the text of its value) is the given one, or null. */
    public NodeInterface getChildById(String id)
    {
        for (Enumeration e = children(); e.hasMoreElements();)
        {
            Object child = e.nextElement();
            if (child instanceof Node && id.equals(((Node) child).getId())) return (NodeInterface) child;
        }
        return null;
    }

    /** Sets the value of the child property of the id. */
    public void setPropertyValue(String id, Object value)
    {
        NodeInterface child = getChildById(id);
        if (child instanceof PropertyNode) ((PropertyNode) child).setPropertyValue(value);
    }

    public String getId() { return String.valueOf(getValue()); }

    /** The table row that shows this node (a row of its title, or of its value where it has none; made on first use). */
    public RowInterface getRow()
    {
        if (row == null) row = new Row(new Object[] { title != null ? title : getValue() }, this);
        return row;
    }

    public void setRow(RowInterface row) { this.row = row; }

    public RowMetaInterface getMeta() { return getRow().getMeta(); }

    public String toString() { return title != null ? title : String.valueOf(getValue()); }

    // ---- members used by the model-management client
    private final java.util.TreeMap<String, Icon> emblems = new java.util.TreeMap<String, Icon>();

    /** Puts a small icon on the node's icon under a key (the emblems are shown in the order of their keys). */
    public void addEmblem(String key, Icon emblem) { emblems.put(key, emblem); }

    public void removeEmblem(String key) { emblems.remove(key); }

    /** The emblems in the order of their keys. */
    public java.util.Collection<Icon> getEmblems() { return emblems.values(); }

    // ---- members used by the model-management client's template editor
    /** A node of the value, in a tree table of the given number of columns. */
    public Node(Object userObject, int columns) { super(userObject); }
}
