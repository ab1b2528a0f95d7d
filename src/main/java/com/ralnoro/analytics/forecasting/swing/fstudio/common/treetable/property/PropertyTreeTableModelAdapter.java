/*
 * Narrows tree-table editing so that the value column can be edited only on property elements
 * marked editable.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.TreeTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.TreeTableModelAdapter;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class PropertyTreeTableModelAdapter extends TreeTableModelAdapter {

    public PropertyTreeTableModelAdapter(TreeTableModel treeTableModel,
                                         JTree tree) {
        super(treeTableModel, tree);
    }

    public boolean isCellEditable(int row,
                                  int column) {
        if (column == 1) {
            // The row is mapped through the tree to its node, so the check follows the current
            // expansion state.
            TreePath path = tree.getPathForRow(row);
            Property prop = (Property) path.getLastPathComponent();
            // Groups are never editable in this column; elements follow their own flag, which
            // starts false.
            return ((prop.isGroup()) ? false : ((PropertyElement) prop).isEditable());
        }

        return super.isCellEditable(row, column);
    }

}
