/*
 * Shows the available business contexts in a two-column, single-selection table of name and
 * description, and lets the user confirm one with OK, a double click or Enter. The constructor
 * stores the list, builds the dialog and then selects the first row. The table model reads the
 * shared _contexts list directly, so model row numbers are list indexes. Callers can preselect a
 * context by name with setSelectedContext and read the choice back with getSelectedContext, which
 * maps the view row to a model row before it reads the list. Every selection change updates the OK
 * button through updateControlStates.
 */
package com.ralnoro.analytics.crm.app;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;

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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Class BusinessContextDialog allows a user to pick one of the existing business contexts.
 *
 */
public class BusinessContextDialog extends BaseDialog
{
    /**
     * Backing list for the table; its order defines the model row numbers that both selection
     * methods use.
     */
    private List<BusinessContextConciseInfoDO> _contexts;
    private MATable _contextTable;
    /**
     * When true, Cancel asks for confirmation before the dialog is hidden.
     */
    private boolean _promptOnCancel;
    
    /**
     * Header texts are looked up once, when the class loads, and the column model also uses them
     * as column identifiers.
     */
    private static final String[] COL_NAMES = {
            AppResources.getResource("BusinessContextDialog.nameCol.txt"),
            AppResources.getResource("BusinessContextDialog.descCol.txt") };
    /**
     * Preferred widths in pixels, indexed in step with COL_NAMES, so both arrays need the same
     * length.
     */
    private static final int[] COL_WIDTHS = { 200, 300 };
    
    private static final int NAME_COL    = 0;
    private static final int DESC_COL    = 1;
    
    /**
     * Constructor BusinessContextDialog
     * 
     * @param owner
     * @param contexts List of BusinessContextConciseInfoDO's to pick from
     * @param promptOnCancel true to prompt when user clicks Cancel, false otherwise
     */
    public BusinessContextDialog(Frame owner, List contexts, boolean promptOnCancel)
    {
        super(owner);
        
        _contexts = contexts;
        _promptOnCancel = promptOnCancel;
        
        setTitle(AppResources.getResource("BusinessContextDialog.title"));

        initDialog("maug_business_context");
        
        // _contextTable is assigned only in createTable, so this line needs initDialog to have
        // built the content first. Selecting row 0 fires the selection listener, which sets the OK
        // button state through updateControlStates.
        _contextTable.getSelectionModel().setSelectionInterval(0, 0);
    }

    public String getSelectedContext() {
        String rval = null;
        
        // Returns null when no row is selected. Otherwise the view row is converted to a model
        // row, because the view may order rows differently from _contexts.
        int selRow = _contextTable.getSelectedRow();
        if (selRow>=0) {
            int modelRow = _contextTable.convertMARowIndexToMAModel(selRow);
            rval = _contexts.get(modelRow).getName();
        }
                
        return rval;
    }

    public void setSelectedContext(String selectedContextName) {
        // A null name leaves both the selection and the scroll position unchanged.
        if (selectedContextName==null) return;

        int modelIndex = -1;
        int i = 0;
        
        // Linear search for the first context whose name equals the argument exactly; for example,
        // with names A, B, C and the argument "B", modelIndex becomes 1.
        for (BusinessContextConciseInfoDO concise : _contexts)
        {
            if (concise.getName().equals(selectedContextName)) {
                modelIndex = i;
                break;
            }
            
            i++;
        }
        
        // If no name matches, modelIndex stays -1 and the current selection is kept, but the view
        // still scrolls to that selection below.
        if (modelIndex>= 0) {
            int viewIndex = _contextTable.convertRowIndexToView(modelIndex);
            _contextTable.getSelectionModel().setSelectionInterval(viewIndex, viewIndex);
        }
        
        scrollToSelectedRow();
    }

    protected void updateControlStates() {
        // Runs on every selection change, so OK stays enabled exactly while a row is selected.
        setOKButtonEnabled(_contextTable.getSelectedRow() >= 0);
    }
    
    protected void handleCancelClicked() {
        // Without prompting, Cancel hides the dialog at once; with prompting, it hides the dialog
        // only if the user confirms.
        if (!_promptOnCancel || Message.confirm(this, 
                "BusinessContextDialog.cancelConfirm.txt")) {
            setVisible(false);
        }
    }
    
    /** Scroll up/down to the location of the current selection. */
    private void scrollToSelectedRow() {
        int selRow = _contextTable.getSelectedRow();

        if (selRow >= 0) {
            // Uses the rectangle of column 0 in the selected row; the true flag includes the
            // intercell spacing.
            _contextTable.scrollRectToVisible(_contextTable.getCellRect(selRow, 0, true));
        }
    }
    
    protected JPanel createContentPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;

        JLabel tableLabel = new JLabel(AppResources.getResource("BusinessContextDialog.tableLabel.txt"));
        // The label sits at gridy 0 with a 2 pixel gap below it.
        gc.insets = new Insets(0, 0, 2, 0);
        panel.add(tableLabel, gc);
        
        JScrollPane scrollPane = new JScrollPane(createTable());
        scrollPane.setPreferredSize(new Dimension(400, 150));

        // The scroll pane row takes all extra space in both directions, so the table grows when
        // the dialog is resized.
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill =  GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(scrollPane, gc);
       
        return panel;
    }
    
    private JComponent createTable() {
        _contextTable = new MATable(new ContextTableModel(), new ContextTableColumnModel());
        
        // Single selection makes getSelectedRow identify the one chosen context.
        _contextTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        _contextTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateControlStates();
            }
        });
        
        // Add listener to handle User double clicks on a table row
        _contextTable.addMouseListener(new TableMouseListener());
        _contextTable.setRowSelectionAllowed(true);
        _contextTable.setColumnSelectionAllowed(false);
        _contextTable.setRowHeight(20);  
                
        _contextTable.setToolTipColumns(new int[] {DESC_COL});
        
        // Handle User hitting ENTER when a row is selected
        Action doRowSelect = new AbstractAction() { 
            public void actionPerformed(ActionEvent e) { 
                doOKClick();
            } 
        };
        
        // Enter is bound in the table's focused input map, so while the table has focus, Enter
        // confirms through doOKClick instead of the table's own Enter handling.
        _contextTable.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "doRowSelect");
        _contextTable.getActionMap().put("doRowSelect", doRowSelect);                
        
        return _contextTable;
    }
    
    /**
     * Inner class ContextTableModel defines the TableModel for the
     * contexts table.
     *
     */
    private class ContextTableModel extends AbstractTableModel
    {
        public int getColumnCount() {
            return COL_NAMES.length;
        }
        
        public String getColumnName(int column) {
            return COL_NAMES[column];
        }

        public int getRowCount() {
            // Row count is read from _contexts at each call; this model fires no change events of
            // its own.
            return _contexts.size();
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
        
        public Object getValueAt(int row, int col) {
            Object rval = null;

            BusinessContextConciseInfoDO context = _contexts.get(row);

            // The column index picks the field; any other index leaves rval null.
            switch (col) {     
                case NAME_COL:
                    rval = context.getName();
                    break;
                case DESC_COL:
                    rval = context.getDescription();
                    break;
            }
        
            return rval;
        }
    }
    
    /**
     * Inner class ContextTableColumnModel defines the TableColumnModel
     * for the context table.
     *
     */
    private class ContextTableColumnModel extends DefaultTableColumnModel
    {
        public ContextTableColumnModel() {
            for (int i=0; i<COL_NAMES.length; i++) {
                // Model index i links view column i to the same index in getValueAt.
                TableColumn col = new TableColumn(i);
                col.setHeaderValue(COL_NAMES[i]);
                col.setIdentifier(COL_NAMES[i]);
                col.setPreferredWidth(COL_WIDTHS[i]);
                col.setCellRenderer(new TextCellRenderer());
                addColumn(col);
            }  
        }
    }

    /**
     * Inner class TableMouseListener is used to detect double clicks on 
     * a table row.
     *
     */
    private class TableMouseListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent event) {
            // Only a left double click with a row selected confirms. The click location is not
            // checked, so OK receives whatever row is currently selected.
            if (SwingUtilities.isLeftMouseButton(event) && 
                    (event.getClickCount() == 2) &&
                    _contextTable.getSelectedRow()>=0) {
                doOKClick();
            }
        }
    }
}
