package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DisplayOptions;

import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The <code>DTreePlotMDIView</code> contains resources shared by the plot views.
 * 
 * The <code>DTreePlotMDIView</code> extends <code>DTreeMDIView</code> and implements the
 * <code>ListSelectionListener</code>.
 * <p>
 * This class maps row selections in a statistics table to node selections in the tree.
 * 
 * @see ListSelectionListener
 */
public abstract class DTreePlotMDIView extends DTreeMDIView implements ListSelectionListener {

    /**
     * Flag indicating if the value of the selection has changed
     */
    protected boolean isValueChanged = false;

    /**
     * The index of the currently selected row
     */
    protected int selectedIndex = 0;

    /**
     * The model used to store the data that will be used by the table
     */
    protected DefaultTableModel tableModel;

    /**
     * Constructor.
     * 
     * @param act The view action defined for all decision tree views.
     * @param dispOps The <code>DisplayOptions</code> for this view
     */
    public DTreePlotMDIView(DTreeMDIViewAction act, DisplayOptions dispOps) {
        super(act, dispOps);
    }

    /**
     * If the user highlights a row in the table, it will result in a node selection event.
     * 
     * @param e The event object associated with the ListSelectionListener
     */
    public void valueChanged(ListSelectionEvent e) {
        // tableModel must be set by the subclass before any selection event arrives.
        Object data = e.getSource();
        if (data instanceof ListSelectionModel) {
            ListSelectionModel model = (ListSelectionModel) data;
            int idx = model.getLeadSelectionIndex();
            if (idx < 0 || idx >= tableModel.getRowCount()) {
                return;
            }

            // Skips a repeat of the row already forwarded. isValueChanged is false only before the
            // first forward, so the first event goes through even for row 0.
            if (isValueChanged && idx == selectedIndex) {
                return;
            }
            
            Vector row = tableModel.getDataVector().get(idx);
            // The first column must hold the node id as integer text, or parsing throws.
            int nodeID = Integer.parseInt(row.get(0).toString());
            
            selectedIndex = idx;
            
            // the first column holds the node id; select that node in the tree
            isValueChanged = true;
            DecisionTreeMDIApp.getDT().getJavaTreeModel().setSelected(nodeID, 1);

        }
    }
}
