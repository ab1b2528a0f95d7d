/*
 * Does for trees what the table version does: every resizable column of the tree gets a listener
 * that stores its new width into the given TreeMetadata at that column's index.
 */
package com.ralnoro.analytics.mo.common.table;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class TreeColumnResizeListenerUtil {

    public static void createColumnResizeListeners(Tree tree, final TreeMetadata treeMetadata)
    {
        for (int i=0; i<tree.getColumnCount(); i++)
        {
            // A final copy per iteration so each listener keeps its own column index.
            final int columnIndex = i;
            TreeColumn column = tree.getColumn(i);
            if (column.getResizable()) {
                column.addControlListener(new ControlAdapter() {
                    public void controlResized(ControlEvent event){
                        TreeColumn tc = (TreeColumn)event.widget;
                        int width = tc.getWidth();
                        treeMetadata.setColumnWidth(columnIndex, width);
                    }
                });
            }
        }
    }
}
