/*
 * Shows a modal, resizable dialog with process summaries in a two-column name and description
 * table and returns the one the user picks. Rows live only in the table model, so getSelectedModel
 * reads them back through getTableModel using the selected model row. setModelList replaces the
 * rows and rechecks the OK button, and refresh hands the dialog to RefreshModels2Command. OK is
 * enabled only while a row is selected, and a double-click on a selected row runs onOK and closes
 * the dialog when onOK returns true.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.RefreshModels2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Select model dialog.
 * 
 */
public class SelectModel2Dialog extends BaseDialog {
    
    //~ Instance fields ------------------------------------------------------------------------------------------
    private MATable _table;
    
    /**
     * Resource keys for the headers, in the same order as NAME_COL, DESC_COL and COL_SIZES.
     */
    private static final String[] COL_NAMES = 
        {"SelectModel2Dialog.nameCol.txt",
                "SelectModel2Dialog.descCol.txt"};
    
    // The default column widths
    private static final int[] COL_SIZES = {150, 200};
    
    // Column indices
    private static final int NAME_COL      = 0;
    private static final int DESC_COL      = 1;

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Constructs a SelectModel2Dialog.
     *
     * @param owner project workspace frame
     * @param models list of ProcessConciseDO objects
     */
    public SelectModel2Dialog(Workspace owner, List models) {
        super(owner);
        // init must run first because setModelList reads the table that createMainPanel builds;
        // reversing the two calls would dereference a null _table.
        init();
        setModelList(models);
    }

    /**
     * Gets the selected model.
     * 
     * @return the selected item, null if nothing is selected
     */
    public ProcessConciseDO getSelectedModel() {
        ProcessConciseDO rval = null;
        // A negative model row means no selection and gives null. Otherwise the row object comes
        // straight from the table model and not from a separate list, so it stays current after
        // setModelList. For example, selected model row 1 returns the second ProcessConciseDO
        // passed to setModelList.
        int index = _table.getSelectedModelRow();
        if (index >= 0) {
            rval = (ProcessConciseDO)getTableModel().getRowObject(index);
        }
        return rval;
    }

    /**
     * Sets the list of models.
     * @param processes List of ProcessConciseDO objects
     */
    public void setModelList(List processes) {
        getTableModel().setRowData(processes);
        // The OK button state is rechecked right after the rows change.
        onSelectionChanged();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#onShow()
     */
    protected void onShow() {
        onSelectionChanged();
    }

    private void init() {
        setResizable(true);
        setModal(true);
        setMainPanel(createMainPanel());
        setTitle(SMCResources.getString("SelectModel2Dialog.window.title"));
        setHelpProduct("masmcpi");
        setHelpTopic("smc_select_model");
        addComponentListener(new MinimumFrameSize());
    }

    /**
     * Refresh the model list.
     */
    protected void refresh() {
        // The command receives this dialog; this method itself does nothing to the table.
        RefreshModels2Command cmd = new RefreshModels2Command();
        cmd.execute(this);
    }

    /**
     * Gets the table model.
     * @return MutableTableModel
     */
    private MutableTableModel getTableModel() {
        // The cast expects the source model to be the ModelTableModel passed to MATable in
        // createMainPanel.
        return (MutableTableModel)_table.getSourceModel();
    }
    
    private WAPanel createMainPanel() {
        WAPanel panel = new WAPanel();
        panel.setLayout(new BorderLayout());
        
        _table = new MATable(new ModelTableModel(), new ModelTableColumnModel());
        // Single selection keeps getSelectedModel tied to one row.
        _table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                onSelectionChanged();
            }
        });
        _table.addMouseListener(
        		new MouseAdapter() {
        			public void mouseClicked(MouseEvent e) {
        				// Double-click selects the OK button
        				if (e.getClickCount() == 2 && getSelectedModel() != null 
        						&& onOK()) {
        					dispose();
        				}
        			}
        		});

        JScrollPane sp = new JScrollPane(_table);
        // The COL_SIZES entries add up to 350, within this 500-pixel preferred width.
        sp.setPreferredSize(new Dimension(500, 200));
        panel.add(sp, BorderLayout.CENTER);
        
        return panel;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#doDataExchange(boolean)
     */
    protected boolean doDataExchange(boolean data) {
        return data;
    }

    private void onSelectionChanged() {
        // m_btnOk is inherited and can be null, in which case nothing changes.
        if (m_btnOk != null) {
            ProcessConciseDO selProcess = getSelectedModel();
            m_btnOk.setEnabled(selProcess != null);
        }
    }
    
    /**
     * Model table model.
     */
    private class ModelTableModel extends MutableTableModel {
        /**
         * Constructs the ModelTableModel.
         */
        public ModelTableModel() {
            // Starts with no rows; the constructor's setModelList call supplies them.
            super(COL_NAMES);
        }
        
        /* (non-Javadoc)
         * @see com.ralnoro.analytics.crm.app.table.MutableTableModel#getColumnValue(java.lang.Object, int)
         */
        public Object getColumnValue(Object rowObject, int col) {
            // Column 0 gives the process name, column 1 its description, and any other index null.
            Object rval = null;
            ProcessConciseDO process = (ProcessConciseDO)rowObject;
            switch (col) {
            case NAME_COL:
                rval = process.getName();
                break;
                
            case DESC_COL:
                rval = process.getDescription();
                break;
                
            default:
                break;
            }
            
            return rval;
        }
    }
    
    /**
     * The column model for the table.
     */
    private class ModelTableColumnModel extends DefaultTableColumnModel {
        /**
         * Constructs the ModelTableColumnModel.
         */
        public ModelTableColumnModel() {
            // Creates one column per key, with model index i, a text renderer, the localized
            // header and the width from COL_SIZES at the same index.
            for (int i=0; i < COL_NAMES.length; ++i) {
                TableColumn col = new TableColumn(i);
                col.setCellRenderer(new TextCellRenderer());
                col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
                col.setPreferredWidth(COL_SIZES[i]);
                addColumn(col);
            }
        }
    }
}
