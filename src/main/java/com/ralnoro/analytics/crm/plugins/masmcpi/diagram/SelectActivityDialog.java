/*
 * Shows a modal dialog that lists the activities returned by ListActivitiesCommand in a
 * three-column table and lets the user pick exactly one. The constructor turns the incoming
 * activity into a ProcessConciseDO, and layoutWidgets builds the table. On each show, onShow
 * reloads the rows and preselects the row whose name and description match that activity.
 * Selection changes turn the OK button on or off, and a double-click confirms through onOK and
 * then closes the dialog. refresh and onShow both use _activityTable, so they depend on
 * layoutWidgets having created it first.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.diagram;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListActivitiesCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Dialog for selecting an activity.
 */
public class SelectActivityDialog extends BaseDialog {
    // UI components
    private MATable _activityTable;
    // Table information
    private static final String[] COL_NAMES =
            { "SelectActivityDialog.table.nameCol.txt", // Column headers in Select activity dialog
                    "SelectActivityDialog.table.descriptionCol.txt", "SelectActivityDialog.table.typeCol.txt" };
    /**
     * Widths line up with COL_NAMES by position, and ProcessTableColumnModel reads both arrays
     * with the same index, so the two arrays must stay the same length.
     */
    private static final int[] COL_WIDTHS = { 120, 160, 120 }; // Column widths in Select activity dialog
    /**
     * These indexes must match the order of COL_NAMES and the cases in
     * ProcessTableModel.getColumnValue.
     */
    private static final int NAME_COL = 0;
    private static final int DESCRIPTION_COL = 1;
    private static final int TYPE_COL = 2;

    // Holds on to activities
    private List _activityList = new ArrayList(); // List of the activities to be displayed

    /**
     * The constructor always gives this an object, either the one passed in or a new one, so it is
     * only reset by replacing it there.
     */
    private ProcessConciseDO _activity; // Currently associated activity

    public SelectActivityDialog(Dialog parent, Object activity) {
        super(parent, true);
        setResizable(true);
        setHelpProduct("masmcpi"); //$NON-NLS-1$
        setHelpTopic("smc_select_tool_activity"); //$NON-NLS-1$
        setTitle(SMCResources.getString("SelectActivity.dialog.txt")); // Select Activity dialog

        // Convert from the old ProcessDO version if needed
        if (activity instanceof ProcessConciseDO) {
            // A concise activity is used as is, without copying.
            _activity = (ProcessConciseDO) activity;
        } else { // from old version
            // Anything else is treated as an older ProcessDO. For a null argument the new object
            // keeps its default values; otherwise name, description, id and modification date are
            // copied, but not the process type.
            _activity = new ProcessConciseDO();
            if (activity != null) {
                ProcessDO process = (ProcessDO) activity;
                _activity.setName(process.getName());
                _activity.setDescription(process.getDescription());
                _activity.setId(process.getId());
                _activity.setDateModified(process.getDateModified());
            }
        }

        // Uses MinimumFrameSize's default limits, unlike the icon dialog, which passes explicit
        // sizes.
        addComponentListener(new MinimumFrameSize());
        ConsoleLog.logDebug(this.getClass().getName());
    }

    /**
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#layoutWidgets()
     */
    protected void layoutWidgets() {
        super.layoutWidgets();
        getContentPane().add(createProcessTablePanel());
    }

    /**
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#onShow()
     */
    protected void onShow() {
        super.onShow();

        // Rows have to be loaded before the matching loop below, or getRowCount would still be
        // zero.
        refresh();

        // OK starts disabled when there is no id; a selection made later re-enables it through
        // onSelectionChanged.
        if (_activity == null || _activity.getId() == null) {
            m_btnOk.setEnabled(false);
        }

        // select associated activity if any
        if (_activity != null) {
            // Stops at the first row whose name and description both match, ignoring case, where
            // null matches only null; for example, a row "Score" with a null description matches
            // an activity named "SCORE" with no description.
            for (int i = 0; i < _activityTable.getRowCount(); i++) {
                String name = (String) _activityTable.getValueAt(i, NAME_COL);
                String desc = (String) _activityTable.getValueAt(i, DESCRIPTION_COL);
                if ((name == null ? _activity.getName() == null : name.equalsIgnoreCase(_activity.getName()))
                        && (desc == null ? _activity.getDescription() == null : desc.equalsIgnoreCase(_activity.getDescription()))) {
                    // Selecting the row fires the selection listener, which enables OK.
                    _activityTable.setRowSelectionInterval(i, i);
                    break;
                }
            }
        }
    }

    /**
     * Refresh the list of Activities.
     */
    protected void refresh() {
        // Populates the activity list from the data store.
        ListActivitiesCommand cmd = new ListActivitiesCommand();
        cmd.execute();
        // The field is replaced by the new list before it is handed to the model;
        // getCurrentSelection indexes this same list, so the two must stay in step.
        _activityList = cmd.getList();
        ((MutableTableModel) _activityTable.getSourceModel()).setRowData(_activityList);
    }

    /**
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#onOK()
     */
    protected boolean onOK() {

        // Adds no checks of its own, so a double-click closes the dialog whenever the base onOK
        // returns true.
        return super.onOK();
    }

    /**
     * getSelectedActivity - Gets the selected Activity.
     */
    public Object getSelectedActivity() {
        Object rval = null;

        // Uses a model row index so that view sorting does not change which object is returned; a
        // negative index, meaning no selection, yields null.
        int index = _activityTable.getSelectedModelRow();

        if (index >= 0) {
            // Reads the row object from the table's source model; getCurrentSelection gets the
            // same object from _activityList.
            rval = ((MutableTableModel) _activityTable.getSourceModel()).getRowObject(index);
        }

        return rval;
    }

    /**
     * onSelectionChanged - Enables or disables controls based on selection.
     */
    private void onSelectionChanged() {
        // Skips the update while m_btnOk is still null.
        if (m_btnOk != null) {
            // OK button is disabled if nothing is selected in the table (either because
            // there are no rows or just no selection).
            m_btnOk.setEnabled(getSelectedActivity() != null);
        }
    }

    /**
     * createProcessTablePanel - Create table panel.
     */
    private JPanel createProcessTablePanel() {
        BorderLayout layout = new BorderLayout();
        layout.setVgap(2);
        JPanel panel = new JPanel(layout);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The row model supplies cell values and the column model supplies headers and widths;
        // both are driven by COL_NAMES.
        _activityTable = new MATable(new ProcessTableModel(), new ProcessTableColumnModel());
        _activityTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double-click only acts when a row is selected and onOK accepts; the dialog is
                // disposed only in that case.
                if (e.getClickCount() == 2 && getSelectedActivity() != null && onOK()) {
                    dispose();
                }
            }
        });
        // Single selection guarantees that the getters describe exactly one row.
        _activityTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _activityTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                onSelectionChanged();
            }
        });

        JScrollPane scrollPane = new JScrollPane(_activityTable);
        scrollPane.setPreferredSize(new Dimension(560, 400));
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        panel.add(new JLabel(SMCResources.getString("SelectActivity.label.txt")), BorderLayout.NORTH); // SAS Workflow Activities:
        panel.add(scrollPane, BorderLayout.CENTER);

        return panel;
    }
    
    /**
     * getCurrentSelection - Gets the currently selected Activity from the list.
     */
    public ProcessConciseDO getCurrentSelection() {
        ProcessConciseDO rval = null;

        int selRow = _activityTable.getSelectedRow();
        if (selRow >= 0) {
            // Converts the view row to a model row before indexing _activityList, so the result
            // stays correct when the view order differs from the list order.
            int actualRow = _activityTable.convertMARowIndexToMAModel(selRow);
            rval = (ProcessConciseDO) _activityList.get(actualRow);
        }

        return rval;
    }

    private class ProcessTableColumnModel extends DefaultTableColumnModel {
        public ProcessTableColumnModel() {
            // Builds one column per header key, with model index i and a localized header taken
            // from SMCResources.
            for (int i = 0; i < COL_NAMES.length; i++) {
                TableColumn col = new TableColumn(i);
                col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
                col.setPreferredWidth(COL_WIDTHS[i]);
                addColumn(col);
            }
        }
    }

    private class ProcessTableModel extends MutableTableModel {
        public ProcessTableModel() {
            super(COL_NAMES);
        }

        /**
         * Maps a column index to a field of the row's ProcessConciseDO; any other index returns
         * null.
         */
        public Object getColumnValue(Object rowObject, int col) {
            Object rval = null;
            ProcessConciseDO process = (ProcessConciseDO) rowObject;

            switch (col) {
            case NAME_COL:
                rval = process.getName();
                break;

            case DESCRIPTION_COL:
                rval = process.getDescription();
                break;

            case TYPE_COL:
                rval = getProcessTypeLabel(process.getProcessType());
                break;

            }

            return rval;
        }

        /**
         * Maps a process type code to a resource key; for example, 4 yields the insertdata key,
         * while a code outside 0 to 6 leaves the key null.
         */
        private String getProcessTypeLabel(int type) {
            String key = null;
            if (type == 0) { // identify custom activities
                // Custom
                key = "EventProcessNode.type.custom.txt"; //$NON-NLS-1$              
            } else if (type == 4) {
                key = "EventProcessNode.type.insertdata.txt"; //$NON-NLS-1$
            } else if (type == 2) {
                // Read Decision Data
                key = "EventProcessNode.type.readdata.txt"; //$NON-NLS-1$
            } else if (type == 3) {
                key = "EventProcessNode.type.updatedata.txt"; //$NON-NLS-1$
            } else if (type == 1) {
                // Analytical model
                key = "EventProcessNode.type.model.txt"; //$NON-NLS-1$
            } else if (type == 5) {
                // Score definition
                key = "EventProcessNode.type.sdm.txt"; //$NON-NLS-1$           
            } else if (type == 6) {
                // Web service
                key = "EventProcessNode.type.web.txt"; //$NON-NLS-1$ 
            }
            // An unrecognized type is shown as an empty cell rather than a missing resource.
            if (key != null) {
                return SMCResources.getString(key);
            } else {
                return ""; //$NON-NLS-1$
            }
        }
    }

}
