package com.ralnoro.analytics.crm.plugins.masmcpi.diagram;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListStoredProcessesCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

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
 * Dialog for selecting a stored process.
 */

public class SelectStoredProcessDialog extends BaseDialog {

    // UI components
    private MATable _processTable;
    /**
     * Scopes the stored process list that refresh loads.
     */
    private String _infoMapURL;
  
    // Table information
    private static final String[] COL_NAMES = { "SelectStoredProcessDialog.table.nameCol.txt", // Column labels for table in Select Stored Process dialog.
            "SelectStoredProcessDialog.table.descriptionCol.txt", };
    /**
     * Indexed in parallel with COL_NAMES, so both arrays must keep the same length and order.
     */
    private static final int[] COL_WIDTHS = { 80, 120 }; // Column widths for table in Select Stored process dialog
    private static final int NAME_COL = 0;
    private static final int DESCRIPTION_COL = 1;

    private StoredProcDetailDO _process; // Holds a reference to the stored process
    
    public SelectStoredProcessDialog(Dialog parent, StoredProcDetailDO process, String infoMapURL) {
        super(parent, true);

        setResizable(true);
        setHelpProduct("masmcpi"); //$NON-NLS-1$
        setHelpTopic("smc_select_storedprocess"); //$NON-NLS-1$
        setTitle(SMCResources.getString("SelectStoredProcess.dialog.txt")); // Select Stored Process Dialog
        addComponentListener(new MinimumFrameSize());

        this._process = process;
        this._infoMapURL = infoMapURL;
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
        // Reloads the list for _infoMapURL on every show, before the associated process is looked
        // up.
        refresh();

        // With no associated stored process, OK starts disabled until the user picks a row.
        if (_process == null) {
            m_btnOk.setEnabled(false);
        }

        // select associated stored process if any
        if (_process != null) {
            // View rows are read and selected with view indexes. Name and description are compared
            // ignoring case, and the first matching row is selected.
            for (int i = 0; i < _processTable.getRowCount(); i++) {
                String name = (String) _processTable.getValueAt(i, NAME_COL);
                String desc = (String) _processTable.getValueAt(i, DESCRIPTION_COL);
                if (name.equalsIgnoreCase(_process.getName()) && (desc == null ? _process.getDescription() == null : desc.equalsIgnoreCase(_process.getDescription()))) {
                    _processTable.setRowSelectionInterval(i, i);
                    break;
                }
            }
        }
    }

    /**
     * Refresh the list of Stored Processes.
     */
    protected void refresh() {

    	// Populates the stored process list for the information map URL.
        ListStoredProcessesCommand cmd = new ListStoredProcessesCommand();
        cmd.execute(_infoMapURL);
        ((MutableTableModel) _processTable.getSourceModel()).setRowData(cmd.getList());
    }

    /**
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#onOK()
     */
    protected boolean onOK() {

        return super.onOK();
    }

    /**
     * getSelectedStoredProcess - Gets the selected Stored Process from the list.
     */
    public StoredProcDetailDO getSelectedStoredProcess() {

        return getCurrentSelection();
    }

    /**
     * createProcessTablePanel - Create table panel.
     */
    private JPanel createProcessTablePanel() {
        BorderLayout layout = new BorderLayout();
        layout.setVgap(2);
        JPanel panel = new JPanel(layout);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        _processTable = new MATable(new ProcessTableModel(), new ProcessTableColumnModel()); // Table
        // Single selection keeps exactly one row behind getCurrentSelection.
        _processTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Listeners for OK button
        _processTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                onSelectionChanged();
            }
        });
        _processTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only a double click on a selected row that onOK accepts closes the dialog.
                if (e.getClickCount() == 2 && getSelectedStoredProcess() != null && onOK()) {
                    dispose(); // Dispose the dialog if the OK button was successful
                }
            }
        });

        JScrollPane scrollPane = new JScrollPane(_processTable);
        scrollPane.setPreferredSize(new Dimension(300, 200));
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        panel.add(new JLabel(SMCResources.getString("SelectStoredProcess.label.txt")), BorderLayout.NORTH); // message Stored Processes:
        panel.add(scrollPane, BorderLayout.CENTER);

        return panel;
    }
    
    /*
     * getCurrentSelection - Gets the currently selected Stored Process from the list.
     */
    public StoredProcDetailDO getCurrentSelection() {

        StoredProcDetailDO rval = null;

        // A model row index, independent of the view order; a negative value means nothing is
        // selected.
        int index = _processTable.getSelectedModelRow();
        if (index >= 0) {
            rval = (StoredProcDetailDO) ((MutableTableModel) _processTable.getSourceModel()).getRowObject(index);
        }

        return rval;
    }

    /**
     * onSelectionChanged - Enables or disables controls based on selection.
     */
    private void onSelectionChanged() {
        // Selection events can arrive while m_btnOk is still null, and this guard stops them from
        // failing.
        if (m_btnOk != null) {
            // OK button is disabled if nothing is selected in the table (either because
            // there are no rows or just no selection).
            m_btnOk.setEnabled(getCurrentSelection() != null);
        }
    }

    private class ProcessTableColumnModel extends DefaultTableColumnModel {
        public ProcessTableColumnModel() {
            for (int i = 0; i < COL_NAMES.length; i++) { // two columns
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
         * getColumnValue method.
         */
        public Object getColumnValue(Object rowObject, int col) {

            Object rval = null;
            StoredProcDetailDO info = (StoredProcDetailDO) rowObject;
            // Columns other than name and description yield null.
            switch (col) {
            case NAME_COL: // name of a stored process
                rval = info.getName();
                break;

            case DESCRIPTION_COL: // description of a stored process
                rval = info.getDescription();
                break;
            }

            return rval;
        }
    }

}
