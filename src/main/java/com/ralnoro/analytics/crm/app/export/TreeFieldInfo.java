package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

/**
 * TreeFieldInfo wraps a field info together with its parent and grand parent objects.
 */
public class TreeFieldInfo {
    // field data
    private FieldInfoDO _fieldInfo;

    /**
     * Parent and grandparent stay null until their setters are called; they are plain Objects with
     * no type check.
     */
    private Object _parent;

    private Object _grandParent;

    /**
     * A new treeFieldInfo is constructed with the specified field info.
     *
     * @param field the field info data object
     */
    public TreeFieldInfo(FieldInfoDO field) {
        // Stored as given; toString dereferences it, so a null field info fails when the tree
        // renders the node.
        _fieldInfo = field;
    }

    /**
     * Returns the field info object.
     *
     * @return the field info
     */
    public FieldInfoDO getFieldInfoDO() {
        return _fieldInfo;
    }

    /**
     * Returns the parent object.
     *
     * @return the parent
     */
    public Object getParent() {
        return _parent;
    }

    /**
     * Sets the parent object.
     *
     * @param parent the parent object
     */
    public void setParent(Object parent) {
        _parent = parent;
    }

    /**
     * Returns the grand parent object.
     *
     * @return the grand parent
     */
    public Object getGrandParent() {
        return _grandParent;
    }

    /**
     * Sets the grand parent object.
     *
     * @param grandParent the grand parent object
     */
    public void setGrandParent(Object grandParent) {
        _grandParent = grandParent;
    }

    /**
     * Display the field in the tree.
     *
     * @return the field label
     */
    public String toString() {
        // The tree shows this label; neither parent nor grandparent affects it.
        return _fieldInfo.getDisplayLabel();
    }
}
