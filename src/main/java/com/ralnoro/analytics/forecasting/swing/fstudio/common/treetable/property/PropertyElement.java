/*
 * Models a leaf property that holds one value, an editable flag and a descriptor that checks each
 * new value. setValue asks the descriptor whether a value is valid. When no descriptor is set, a
 * DefaultDescriptor is created lazily. The constructors call setValue before setDescriptor can
 * run, so their values always pass.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;

public class PropertyElement extends Property {

    private Object _value;
    /**
     * Starts false; PropertyTreeTableModelAdapter reads it to decide whether the value column can
     * be edited.
     */
    private boolean _editable;
    private PropertyDescriptor _descriptor;

    public PropertyElement(String name, PropertyGroup parent) {
        // The description stays null here, so getToolTiptext yields the name followed by ": null".
        super(name, null, false, parent);
    }

    public PropertyElement(String name, Object value, String description, PropertyGroup parent) {
        super(name, description, false, parent);
        setValue(value);
    }

    public PropertyElement(String name, Object value, PropertyGroup parent) {
        super(name, null, false, parent);
        setValue(value);
    }

    public Object getValue() {
        return _value;
    }

    public void setValue(Object value) {
        PropertyDescriptor descr = getDescriptor();

        if (descr.isValid(value)) {
            _value = value;
        } else {
            // On rejection the previous value stays in place.
            descr.handleError();
        }
    }

    public boolean isEditable() {
        return _editable;
    }

    public PropertyDescriptor getDescriptor() {
        if (_descriptor == null) {
            _descriptor = new DefaultDescriptor();
        }
        return _descriptor;
    }

    public void setDescriptor(PropertyDescriptor descriptor) {
        _descriptor = descriptor;
    }

    /**
     * A PropertyElement has no Children
     *
     * @return 0
     */
    public int getChildCount() {
        return 0;
    }

    /**
     * A PropertyElement has no Children
     *
     * @return null
     */
    public TreeNode getChildAt(int index) {
        return null;
    }

    /**
     * A PropertyElement has no Children
     *
     * @return -1
     */
    public int getIndex(TreeNode node) {
        return -1;
    }

    /**
     * A PropertyElement has no Children
     *
     * @return null
     */
    public Enumeration children() {
        return null;
    }

    public void setEditable(boolean b) {
        _editable = b;
    }
}
