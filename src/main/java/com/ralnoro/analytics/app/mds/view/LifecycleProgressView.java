/*
 * Shows a two-column table of a lifecycle's milestones, each name with its percent complete. The
 * table and its columns are built empty in the constructor. updateData refills it from the
 * perspective's master object, and each row keeps its Milestone next to the displayed values.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.LifeCycle;
import com.ralnoro.analytics.app.mds.api.interfaces.Milestone;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Percentage;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JScrollPane;

/**
 * Initializes the milestone percent complete table and populates it with a
 * lifecycle's milestone names and percentages complete.
 * The view uses the Perspective to get at the Master Obj.
 */
public class LifecycleProgressView extends View {

    AppTable table;
    AppTableModel tableModel;
    LifeCycle lc;

    public LifecycleProgressView(String title, Icon icon, Perspective p) {
        super(title, icon, p);
        initGUI();

    }

    private void initGUI() {
        setLayout(new BorderLayout());

        table = new AppTable();
        tableModel = new AppTableModel();
        // First column holds the name; the second is set up as a percentage column to match the
        // Percentage values added in updateData.
        tableModel.addColumn(RB.getString("LifecycleProgressView.0.txt"));
        tableModel.addColumn(RB.getString("LifecycleProgressView.1.txt"), AppTableModel.INIT_PERCENTAGE, false);
        table.setModel(tableModel);
        table.initAppTable();

        JScrollPane scroll = new JScrollPane(table);
        add(scroll);

    }

    /**
     * Refills the table with the milestones of the master lifecycle.
     */
    @Override
    public void updateData() {
        // Without a master object the table keeps whatever rows it showed before.
        if (perspective.getMasterObj() == null) {
            AppLog.debug("General View has no Master Obj");
            return;
        }

        // The cast needs the master object to be a LifeCycle; isValidDataObjectType accepts
        // objects whose type is "Lifecycle".
        lc = (LifeCycle) perspective.getMasterObj();
        List msList = lc.getMilestones();
        // Old rows are cleared first so they do not pile up across updates; the single
        // fireTableDataChanged after the loop redraws all the new rows at once.
        tableModel.clearRowData();
        
        Iterator iter = msList.iterator();
        while (iter.hasNext()) {
            Milestone element = (Milestone) iter.next();
            // The Row also carries the Milestone itself, so a table row can be traced back to its
            // milestone.
            Object[] rowData = new Object[]{element.getName(), new Percentage(element.getPercentComplete())};
            tableModel.addRow(new Row(rowData, element));
        }
        tableModel.fireTableDataChanged();

    }

    protected boolean isValidDataObjectType(Object selectedObj) {
        // Exact, case-sensitive match on the type string "Lifecycle".
        if (((ServerObj) selectedObj).getType().equals("Lifecycle")) {
            return true;
        } else {
            return false;
        }
    }
}
