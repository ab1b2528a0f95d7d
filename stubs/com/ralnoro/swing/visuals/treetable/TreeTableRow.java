// Stand-in for the platform's tree table (com.ralnoro.swing.visuals.treetable.TreeTableRow), a small working
// replacement on Swing: a node of the tree whose row holds the values of the table's columns.
package com.ralnoro.swing.visuals.treetable;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeTableRow extends DefaultMutableTreeNode {
    private static final long serialVersionUID = 1L;

    private Icon icon;
    private boolean expanded;

    public TreeTableRow(Object[] tableRow) {
        super(tableRow);
    }

    /** The values of the row, one a column of the model. */
    public Object[] getTableRow() {
        return (Object[]) getUserObject();
    }

    public void setIcon(Icon icon) { this.icon = icon; }

    public Icon getIcon() { return icon; }

    /** Whether the children of the row show; the table shows the change when its model is told. */
    public void setExpanded(boolean expanded) { this.expanded = expanded; }

    public boolean isExpanded() { return expanded; }
}
