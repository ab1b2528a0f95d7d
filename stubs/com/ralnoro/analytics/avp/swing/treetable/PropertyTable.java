/*
 * Stand-in for the platform desktop-application framework's property table
 * (com.ralnoro.analytics.avp.swing.treetable.PropertyTable): a tree table of categories and their properties, with the
 * helpers that make them. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.treetable;

import com.ralnoro.analytics.avp.swing.node.CategoryNode;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.node.PropertyNode;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.BoundData;

public class PropertyTable extends TreeTable
{
    public PropertyTable() { this(new PropertyTableModel(new CategoryNode(""))); }

    public PropertyTable(PropertyTableModel model)
    {
        super(model);
        setDefaultEditor(Object.class, new MultiEditor());
    }

    /** A category (expanded) of the given id and title. */
    public static CategoryNode createCategory(String id, String title)
    {
        CategoryNode node = new CategoryNode(id);
        node.setTitle(title);
        node.getMeta().setExpanded(true);
        return node;
    }

    /** A category under the parent (where given). */
    public static CategoryNode createCategory(String id, String title, NodeInterface parent)
    {
        CategoryNode node = createCategory(id, title);
        if (parent != null) parent.add(node);
        return node;
    }

    /** A property of the category; the description is its tool tip. */
    public static NodeInterface createProperty(String id, String title, Object value, NodeInterface parent,
        String description, boolean editable, boolean required)
    {
        PropertyNode node = new PropertyNode(id, title, value, editable, required);
        node.setSecondaryData(description);
        if (parent != null) parent.add(node);
        return node;
    }

    /** An editable property of the category. */
    public static NodeInterface createProperty(String id, String title, Object value, NodeInterface parent)
    {
        return createProperty(id, title, value, parent, null, true, false);
    }

    public static NodeInterface createNonEditProperty(String id, String title, Object value, NodeInterface parent)
    {
        return createProperty(id, title, value, parent, null, false, false);
    }

    /** An editable property of the category whose value is bound to a bean property. */
    public static NodeInterface createBoundProperty(BoundData data, NodeInterface parent)
    {
        return createProperty(data.getProperty(), data.getLabel(), data, parent, null, true, data.isRequired());
    }

    /** The node of the id under the table's root, or null. */
    private NodeInterface findNode(NodeInterface parent, String id)
    {
        for (int i = 0; i < parent.getChildCount(); i++) {
            NodeInterface child = (NodeInterface) parent.getChildAt(i);
            if (child instanceof com.ralnoro.analytics.avp.swing.node.Node && id.equals(((com.ralnoro.analytics.avp.swing.node.Node) child).getId())) return child;
            NodeInterface found = findNode(child, id);
            if (found != null) return found;
        }
        return null;
    }

    /** The category of the id, or null. */
    public NodeInterface getCategoryNode(String id) { return findNode(getTreeTableModel().getRoot(), id); }

    /** The value of the property of the id, or null. */
    public Object getPropertyValue(String id)
    {
        NodeInterface node = findNode(getTreeTableModel().getRoot(), id);
        return node instanceof PropertyNode ? ((PropertyNode) node).getPropertyValue() : null;
    }

    /** Sets the value of the category's property of the id, adding the property where it has none. */
    public void setProperty(NodeInterface category, String id, Object value)
    {
        NodeInterface node = findNode(category, id);
        if (node instanceof PropertyNode) ((PropertyNode) node).setPropertyValue(value);
        else createProperty(id, id, value, category);
        getTreeTableModel().updateData();
    }
}
