/*
 * Configures a two-column property tree table, for name and value, over a Property root, and
 * decides which cells can be edited.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.DynamicTreeTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.TreeTableModel;

public class PropertyBoxModel extends DynamicTreeTableModel {

    /**
     * The four arrays are read by column position, so an entry added to one needs a matching entry
     * in each.
     */
    private static final String[] columnNames = { "Name", "Value" };
    private static final String[] methodNames = { "getName", "getValue" };
    private static final String[] setterMethodNames = { "setName", "setValue" };
    private static final Class[] classes = { TreeTableModel.class, String.class };

    public PropertyBoxModel(Property root) {
        super(root, columnNames, methodNames, setterMethodNames, classes);
    }

    void setPropertyContext (Property prop) {
        this.root = prop;
    }

    public boolean isCellEditable(Object node, int column) {
        switch (column) {
            case 0 :
                // Every node except the root may have its name edited.
                return (node != getRoot());
            case 1 :
                return true;
            default :
                return false;
        }
    }
}
