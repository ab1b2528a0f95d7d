/*
 * Shows a modal, resizable dialog that lists identifier summaries in a five-column table and lets
 * the user pick one, with buttons to add, edit or remove entries. The list given to the
 * constructor seeds both the table model and the _identifiers field. getSelectedIdentifier indexes
 * that field by model row, so the field and the model must hold the same list, and setRowData
 * replaces both together. Selection changes and onShow both go through onSelectionChanged, which
 * enables OK only while a row is selected. Add and edit run OpenIdentifier2FromDialogCommand, and
 * remove deletes the identifier through the inbound assets manager.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenIdentifier2FromDialogCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.workspace.WAPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Select identifier dialog.
 * 
 */
public class SelectIdentifier2Dialog extends BaseDialog {
    
    //~ Instance fields ------------------------------------------------------------------------------------------
    private List _identifiers;
    /**
     * Identifier type passed in by the caller; it is stored here and read back only through
     * getVarType.
     */
    private int _varType;
    private MATable _table;
    /**
     * Package-private, unlike the other fields; it is created in createMainPanel and holds the
     * same row list as _identifiers.
     */
    IdentifierTableModel _tableModel;
    
    /**
     * Resource keys for the header text, in column order; the index constants below and COL_SIZES
     * must follow the same order.
     */
    private static final String[] COL_NAMES = 
        {"SelectIdentifier2Dialog.nameCol.txt",
                "SelectIdentifier2Dialog.descCol.txt",
                "SelectIdentifier2Dialog.typeCol.txt",
                "SelectIdentifier2Dialog.modDateCol.txt",
                "SelectIdentifier2Dialog.modByCol.txt"};
    
    // The default column widths
    private static final int[] COL_SIZES = {150, 150, 100, 125, 125};
    
    // Column indices
    private static final int NAME_COL      = 0;
    private static final int DESC_COL      = 1;
    private static final int TYPE_COL      = 2;
    private static final int MOD_DATE_COL  = 3;
    private static final int MOD_BY_COL       = 4;

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Constructs a SelectIdentifier2Dialog with a Dialog as its parent frame.
     *
     * @param owner parent dialog
     * @param identifiers list of identifiers
     */
    public SelectIdentifier2Dialog(Dialog owner, List identifiers, int varType) {
        super(owner);
        // The field is set before init() runs because the table model constructor reads
        // _identifiers to seed its rows; assigning it afterwards would hand the model a null list.
        _identifiers = identifiers;
        _varType = varType;
        init();
    }

    /**
     * Constructs a SelectIdentifier2Dialog with a Frame as its parent frame.
     *
     * @param owner parent frame
     * @param identifiers list of identifiers
     */
    public SelectIdentifier2Dialog(Frame owner, List identifiers, int varType) {
        super(owner);
        _identifiers = identifiers;
        _varType = varType;
        init();
    }

    /**
     * Gets the selected IdentifierConciseInfoDO.
     * 
     * @return IdentifierConciseInfoDO
     */
    public IdentifierConciseInfoDO getSelectedIdentifier() {
        IdentifierConciseInfoDO rval = null;
        // getSelectedModelRow gives a model index, and any negative value means no selection and
        // returns null. For example, if the selected view row maps to model row 3, the result is
        // _identifiers.get(3).
        int index = _table.getSelectedModelRow();
        if (index >= 0) {
            rval = (IdentifierConciseInfoDO)_identifiers.get(index);
        }
        return rval;
    }

    /**
     * Gets list of identifiers shown in the table.
     * @return List of IdentifierConciseInfoDO objects
     */
    public List getIdentifiers() {
        return _identifiers;
    }

    /**
     * Gets the type of identifier to be displayed.
     * @return int
     */
    public int getVarType() {
    	return _varType;
    }

    /**
     * Sets the list of identifiers shown in the table.
     * @param data list of IdentifierConciseInfoDO objects
     */
    public void setRowData(List data) {
    	// The model is updated first and the field second, and both must end up pointing at the
    	// same list, because getSelectedIdentifier indexes _identifiers with a model row number.
    	_tableModel.setRowData(data);
        _identifiers = data;
    }

    /**
     * Causes the table to be updated with the current row data.
     */
    public void refreshTable() {
    	_table.refreshTable(true);
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#onShow()
     */
    protected void onShow() {
        // Brings the OK button's enabled state in line with whatever selection exists when the
        // dialog appears.
        onSelectionChanged();
    }

    /**
     * Runs once from each constructor, after _identifiers and _varType are set; createMainPanel
     * builds the table model, which needs _identifiers.
     */
    private void init() {
        setResizable(true);
        setModal(true);
        setMainPanel(createMainPanel());
        setTitle(SMCResources.getString("SelectIdentifier2Dialog.window.title"));
        setHelpProduct("masmcpi");
        setHelpTopic("smc_select_identifier");
        // Registered as a component listener, so it receives the dialog's resize events.
        addComponentListener(new MinimumFrameSize());
    }

    private WAPanel createMainPanel() {
        WAPanel panel = new WAPanel();
        panel.setLayout(new BorderLayout());

        // Table
        _tableModel = new IdentifierTableModel();
        // The column model is passed in separately, so headers, widths and renderers come from
        // IdentifierTableColumnModel and not from the table model.
        _table = new MATable(_tableModel, new IdentifierTableColumnModel());
        // Every selection change re-evaluates the OK button.
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                onSelectionChanged();
            }
        });
        _table.addMouseListener(
        		new MouseAdapter() {
        			public void mouseClicked(MouseEvent e) {
        				// Double-click selects the OK button
        				if (e.getClickCount() == 2 && getSelectedIdentifier() != null 
        						&& onOK()) {
        					dispose();
        				}
        			}
        		});

        // Button panel
        TableButtonPanel btnPanel = new CustomButtonPanel();
        // Sets the buttons' initial enabled states before the panel is shown.
        btnPanel.updateButtonStates();

        // Allow table panel to add/edit/remove
        MutableTablePanel tablePanel = new MutableTablePanel(_table, btnPanel);
        // The COL_SIZES entries add up to 650, which is more than this 600-pixel preferred width.
        tablePanel.setPreferredSize(new Dimension(600, 250));
        panel.add(tablePanel, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Selects the table row whose name and identifier type both equal those of the given
     * identifier; a null argument changes nothing. When the argument is not null, the selection is
     * cleared even if no row matches.
     */
    public void setSelectedIdentifer(IdentifierDO identifier) {

        if (identifier != null) {
            identifier.getId();
            int n = _tableModel.getRowCount();
            int index = -1;
            // The loop condition stops the scan as soon as index is set, so when several rows
            // share a name and type, the earliest model row wins.
            for (int i = 0; i < n && index == -1; i++ ) {
                IdentifierConciseInfoDO concise = (IdentifierConciseInfoDO)_tableModel.getRowObject(i);
                if (concise.getName().equals(identifier.getName())
                        && concise.getIdentifierType() == identifier.getIdentifierType()) {
                    index = i;
                }
            }
            _table.clearSelection();
            if (index >= 0) {
                // index is a model row, so it is mapped to the view row before selecting; the two
                // differ whenever the view order differs from the model order.
                _table.selectRow(_table.convertRowIndexToView(index));
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#doDataExchange(boolean)
     */
    protected boolean doDataExchange(boolean data) {
        // Returns its argument unchanged; no values are moved between the controls and any data in
        // either direction.
        return data;
    }

    private void onSelectionChanged() {
        // m_btnOk is inherited from BaseDialog and can be null, in which case the update is
        // skipped.
        if (m_btnOk != null) {
            IdentifierConciseInfoDO selIdent = getSelectedIdentifier();
            m_btnOk.setEnabled(selIdent != null);
        }
    }
    
    /**
     * Identifier table model.
     */
    private class IdentifierTableModel extends MutableTableModel {
        /**
         * Constructs the IdentifierTableModel.
         */
        public IdentifierTableModel() {
            // Reads the outer _identifiers field at construction time; later list replacements go
            // through setRowData.
            super(COL_NAMES, _identifiers);
        }
        
        /* (non-Javadoc)
         * @see com.ralnoro.analytics.crm.app.table.MutableTableModel#getColumnValue(java.lang.Object, int)
         */
        public Object getColumnValue(Object rowObject, int col) {
            // Maps a row object to one cell: the name, the description, a display label for the
            // identifier type, the modified date, or the modifier. Any column index outside 0 to 4
            // yields null.
            Object rval = null;
            IdentifierConciseInfoDO identifier = (IdentifierConciseInfoDO)rowObject;
            switch (col) {
            case NAME_COL:
                rval = identifier.getName();
                break;
                
            case DESC_COL:
                rval = identifier.getDescription();
                break;
                
            case TYPE_COL:
                // The identifier type is shown as the label returned by
                // AppHelper.getVariableTypeLabel and not as its raw value.
                rval = AppHelper.getVariableTypeLabel(identifier.getIdentifierType());
                break;
                
            case MOD_DATE_COL:
                rval = identifier.getDateModified();
                break;
                
            case MOD_BY_COL:
                rval = identifier.getWhoModified();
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
    private class IdentifierTableColumnModel extends DefaultTableColumnModel {
        /**
         * Constructs the IdentifierTableColumnModel.
         */
        public IdentifierTableColumnModel() {
            // Builds one column per resource key and binds it to model column i. COL_SIZES must
            // have at least as many entries as COL_NAMES.
            for (int i=0; i < COL_NAMES.length; ++i) {
                TableColumn col = new TableColumn(i);
                col.setCellRenderer(new TextCellRenderer());
                col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
                col.setPreferredWidth(COL_SIZES[i]);
                addColumn(col);
            }
        }
    }
    
    /**
     * The button panel for adding, editing, and removing an identifier.
     */
    private class CustomButtonPanel extends TableButtonPanel {
        /**
         * Constructs the ButtonPanel.
         */
        public CustomButtonPanel() {
            // Reads _table, so this panel must be built after the table, as createMainPanel does.
            super(_table, 7, true);
        }
        
        /* (non-Javadoc)
         * @see com.ralnoro.analytics.crm.app.table.TableButtonPanel#onAdd()
         */
        protected void onAdd() {
            // Create new identifier
        	SelectIdentifier2Dialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Calling execute() with no argument is the add path; onEdit below calls execute with
            // the selected identifier instead.
            OpenIdentifier2FromDialogCommand cmd = new OpenIdentifier2FromDialogCommand(SelectIdentifier2Dialog.this);
            cmd.execute();
        }
        
        /* (non-Javadoc)
         * @see com.ralnoro.analytics.crm.app.table.TableButtonPanel#onEdit()
         */
        protected void onEdit() {
            // Open selected identifier
        	 SelectIdentifier2Dialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
             OpenIdentifier2FromDialogCommand cmd = new OpenIdentifier2FromDialogCommand(SelectIdentifier2Dialog.this);
             cmd.execute(getSelectedIdentifier());
        }
        

        protected void onRemove() {
        	 // The selection is read before super.onRemove() runs, so the identifier deleted on
        	 // the server is the one that was selected when removal started.
        	 IdentifierConciseInfoDO ident = getSelectedIdentifier();
        	 super.onRemove();
            try
            {
            	 SelectIdentifier2Dialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	            InboundAssetsInterface mgr = MASession.getInboundAssetsManager();
	            // The server-side delete is keyed by the session id and the identifier's id.
	            mgr.deleteIdentifier(MASession.getSID(), ident.getId());
            } catch(Exception e) {
            	// Any exception goes to the handler chosen for it, with this panel passed along,
            	// and the method returns early.
            	ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException(e, this);
            	return;
            } finally {
            	// Runs on success and failure alike, so the wait cursor set above is always reset.
            	SelectIdentifier2Dialog.this.setCursor(Cursor.getDefaultCursor());
            }
        }
    }
}
