/*
 * Presents a caller-supplied list of ProcessConciseDO objects in an MATable and lets the user pick
 * one. ProcessTableModel reads rows straight from the shared _processes list, while
 * ProcessTableColumnModel builds the columns from the parallel COL_NAMES and COL_WIDTHS arrays.
 * Selection changes re-evaluate the OK button, and a left double-click or the Enter key both call
 * doOKClick. The modelsOnly flag switches the title, the table label and the help topic between a
 * models variant and a processes variant. getSelectedProcess reads the result back by mapping the
 * selected view row to a list index.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Dialog for selecting a process.
 */
public class SelectProcessDialog extends BaseDialog
{
    /**
     * A raw list that must hold only ProcessConciseDO objects. The table model and both selection
     * methods cast each element, so any other type fails with a ClassCastException.
     */
    private List _processes;
    private boolean _modelsOnly;
    private MATable _table;

    /**
     * Resource keys, used both to look up the localized header text and as each column's
     * identifier. Their order must match the *_COL indices and COL_WIDTHS.
     */
    private static final String[] COL_NAMES =
    {
        "SelectProcessDialog.nameCol.txt",
        "SelectProcessDialog.folderCol.txt",
        "SelectProcessDialog.descCol.txt",
        "SelectProcessDialog.dateModCol.txt",
        "SelectProcessDialog.modByCol.txt"
    };
    /**
     * Preferred pixel widths, parallel to COL_NAMES; for example, index 3 (DATE_MOD_COL) gets 100.
     */
    private static final int[] COL_WIDTHS = { 150, 100, 150, 100, 100 };
    
    // Column indices
    private static final int NAME_COL = 0;
    private static final int FOLDER_COL = 1;
    private static final int DESC_COL = 2;
    private static final int DATE_MOD_COL = 3;
    private static final int MOD_BY_COL = 4;


    public SelectProcessDialog(Frame owner, List processes, boolean modelsOnly)
    {
        super(owner);
        // Both fields must be assigned before init(), because building the table, label and
        // buttons reads them.
        _processes = processes;
        _modelsOnly = modelsOnly;
        setTitle(AppResources.getResource(_modelsOnly ? "SelectProcessDialog.models.title" 
                                                      : "SelectProcessDialog.title"));
        init();
    }
    
    public ProcessConciseDO getSelectedProcess()
    {
        ProcessConciseDO rval = null;
        // getSelectedRow returns -1 when nothing is selected, and in that case the method returns
        // null.
        int selRow = _table.getSelectedRow();
        if (selRow >= 0)
        {
            // The selected index is in view order. Converting it to model order keeps the list
            // lookup correct when the table shows rows in a different order than _processes.
            int modelRow = _table.convertMARowIndexToMAModel(selRow);
            rval = (ProcessConciseDO)_processes.get(modelRow); 
        }
        return rval;
    }
    
    public void setSelectedProcess(String processId)
    {
        // An empty id returns early and keeps the current selection.
        if (AppUtil.isEmpty(processId))
        {
            return;
        }
        
        // A linear scan by id: the first match wins, and an id with no match leaves the selection
        // as it was.
        for (int i=0; i < _processes.size(); i++)
        {
            ProcessConciseDO process = (ProcessConciseDO)_processes.get(i);
            if (processId.equals(process.getId()))
            {
                // i is a list (model) index, so it is mapped to the row the table currently
                // displays before selecting.
                int viewIndex = _table.convertRowIndexToView(i);
                _table.selectRow(viewIndex);
                break;
            }
        }
    }
    
    protected void updateControlStates()
    {
        // OK is enabled only while a row is selected, so an empty process list keeps it disabled.
        setOKButtonEnabled(_table.getSelectedRow() >= 0);
    }
    
    private void init()
    {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        // The center panel must be built first because it creates _table, which the lines below
        // use.
        mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
        mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        
        // Selecting the first row and then refreshing control states gives OK its starting state.
        _table.selectFirstRow();
        updateControlStates();
    }
    
    private JPanel createCenterPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        JLabel tableLabel = new JLabel(AppResources.getResource(_modelsOnly
            ? "SelectProcessDialog.table.models.control.label" 
            : "SelectProcessDialog.table.control.label"));
        // The label goes in grid row 0, left-aligned, with a 2-pixel gap above the table.
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 2, 0);
        panel.add(tableLabel, gc);        
        
        JScrollPane scrollPane =
            new JScrollPane(createTable());
        scrollPane.setPreferredSize(new Dimension(600, 250));
        // The same constraints object is reused, so the insets are reset to zero here. The weights
        // and the BOTH fill make the scroll pane take all extra space when the dialog is resized.
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(scrollPane, gc);
                
        return panel;
    }
    
    
    private JComponent createTable()
    {
       _table = new MATable(new ProcessTableModel(), new ProcessTableColumnModel());
       // Single selection means getSelectedProcess has at most one row to resolve.
       _table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       _table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                updateControlStates();
            }
        });
       _table.addMouseListener(new TableMouseListener());
       _table.setRowSelectionAllowed(true);
       _table.setColumnSelectionAllowed(false);
       _table.setRowHeight(20);
       // The column is given by index, so moving the description column also requires updating
       // DESC_COL.
       _table.setToolTipColumns(new int[] { DESC_COL });
       Action doRowSelect = new AbstractAction()
       {
           public void actionPerformed(ActionEvent e)
           {
               doOKClick();
           }
       };
       // Binds Enter in the focused table's input map to doOKClick, replacing JTable's default
       // Enter action of moving to the next row.
       _table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "doRowSelect");
       _table.getActionMap().put("doRowSelect", doRowSelect);
       
       return _table;
    }
    
    
    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(createOKButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createCancelButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createHelpButton(_modelsOnly ? "maug_select_model" : "maug_select_process"));
        
        return buttonPanel;
    }
  
    
    private class ProcessTableModel extends AbstractTableModel
    {
        public int getColumnCount()
        {
            return COL_NAMES.length;
        }

        public String getColumnName(int column)
        {
            return AppResources.getResource(COL_NAMES[column]);
        }

        public int getRowCount()
        {
            return _processes.size();
        }

        public Object getValueAt(int row, int col)
        {
            Object rval = null;
            
            // Row indices here are model indices, meaning positions in _processes.
            ProcessConciseDO process = (ProcessConciseDO)_processes.get(row);
            switch(col)
            {
                case NAME_COL:
                    rval = process.getName();
                    break;
                    
                case FOLDER_COL:
                    // A process without a folder shows an empty cell. Otherwise AppHelper shortens
                    // the folder name for display.
                    if (process.getFolder() != null)
                    {
                        String folderName = AppHelper.getShortenedProcessFolderName(process.getFolder());
                        rval = folderName;
                    }
                    break;
                
                case DESC_COL:
                    rval = process.getDescription();
                    break;
                    
                case DATE_MOD_COL:
                    rval = process.getDateModified();
                    break;
                    
                case MOD_BY_COL:
                    rval = process.getWhoModified();
                    break;
            }
            
            // Any column outside the five known indices yields null.
            return rval;
        }
    }    
    
    private class ProcessTableColumnModel extends DefaultTableColumnModel
    {
        public ProcessTableColumnModel()
        {
            for (int i=0; i < SelectProcessDialog.COL_NAMES.length; i++)
            {
                // TableColumn(i) ties this view column to model column i, so the column order here
                // must match the switch in getValueAt.
                TableColumn col = new TableColumn(i);
                col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
                col.setIdentifier(COL_NAMES[i]);
                col.setPreferredWidth(COL_WIDTHS[i]);

                // Only the date-modified column is right-aligned; all other columns use the
                // default TextCellRenderer.
                if (i == DATE_MOD_COL)
                {                    
                    col.setCellRenderer(new TextCellRenderer(SwingConstants.RIGHT));                    
                }
                else
                {
                    col.setCellRenderer(new TextCellRenderer());
                }

                addColumn(col);
            }
        }
    }
    
    private class TableMouseListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent event)
        {
            if (SwingUtilities.isLeftMouseButton(event))
            {
                // Because the test is for exactly 2, the third click of a triple click does not
                // call doOKClick again.
                if (event.getClickCount() == 2)
                {
                    doOKClick();
                }
            }
        }
    }
}
