/*
 * A Swing panel that keeps a list of ExportDO entries for one flow node. It shows them in a table
 * with name, output, path, destination and append columns, and each table row is the same index in
 * the shared _exports list. Selecting a row loads that export's definition into an
 * ExportTreeTableSelector and writes the selector's edits back into the current definition.
 * Exports are added through SelectExportDefinitionCommand and removed with the remove button.
 * Callers should call getUpdatedExports or validateData, which flush the selector's edits before
 * the list is read or checked.
 */
package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.ChooseBroadcastCommand;
import com.ralnoro.analytics.crm.app.commands.RefineOutputCommand;
import com.ralnoro.analytics.crm.app.commands.SelectExportDefinitionCommand;
import com.ralnoro.analytics.crm.app.commdetails.CommunicationDialog;
import com.ralnoro.analytics.crm.app.diagram.ExportNodeDialog;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.app.table.ComboCellEditor;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.export.client.BroadcastDO;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Panel used to add export definitions to a node.
 */
public class ExportPanel extends JPanel implements ActionListener {
    /**
     * The shared export list that the table model reads row by row. It is replaced by setExports
     * and changed in place by the add and remove buttons.
     */
    private List _exports;
    private MATable _exportTable;
    private JButton _addButton;
    private JButton _removeButton;
    private ExportTreeTableSelector _exportSelector;
    private String _subjectId;
    private String _nodeId;
    private boolean _editable = true;
    private int _nodeType;
    /**
     * Header texts, kept in the same order as the COL_* indexes. The column model builds one
     * column per entry.
     */
    private final String[] COL_NAMES = new String[]{AppResources.getResource("ExportPanel.nameCol.txt"),
            AppResources.getResource("ExportPanel.outputCol.txt"),
            AppResources.getResource("ExportPanel.pathCol.txt"),
            AppResources.getResource("ExportPanel.destinationCol.txt"),
            AppResources.getResource("ExportPanel.appendCol.txt")
    };
    /**
     * Preferred widths, one per COL_* index and in the same order as COL_NAMES.
     */
    private final int[] COL_WIDTHS = new int[]{
            100,
            50,
            100,
            50,
            25
    };
    private static final int COL_NAME = 0;
    private static final int COL_OUTPUT = 1;
    private static final int COL_PATH = 2;
    private static final int COL_DESTINATION = 3;
    private static final int COL_APPEND = 4;

    /**
     * These localized texts are shown in the append column and offered by its combo editor.
     * setValueAt compares against APPEND_VALUE to choose between appending and replacing.
     */
    private static final String APPEND_VALUE = AppResources.getResource("ExportPanel.append.txt");
    private static final String REPLACE_VALUE = AppResources.getResource("ExportPanel.replace.txt");

    /**
     * Creates a new export panel
     * @param flow the flow (not used by the panel)
     * @param exports the list of exports to start with
     * @param model the data model for columns in the selector
     * @param subjectId the subject to use for filtering the exports available for selection
     * @param nodeId the node id that this panel is being used for.
     * @param nodeType the node type that this panel is being used for.
     */
    public ExportPanel(FlowInterface flow, List exports, ExportDataModel model, String subjectId, String nodeId, int nodeType) {
        // A null list becomes an empty, modifiable list, so the table model and addExport can
        // always call size and add. The flow argument is never stored.
        if(exports == null) {
            exports = new ArrayList();
        }
        _exports = exports;
        _subjectId = subjectId;
        _nodeId = nodeId;
        _nodeType = nodeType;
        // init builds the table, so the first row can only be selected after it returns.
        init(model);
        selectFirstRow();
    }

    /**
     * Flushes the selector's pending edits into the current definition first, but only when a
     * subject is set. The live list is returned, not a copy.
     */
    public List getUpdatedExports() {
        if(isSubjectDefined()) {
            updateCurrentExportDef();
        }
        return _exports;
    }

    public void setExports(List exports) {
        // The table model reads _exports on every call, so refreshing the table is enough to show
        // the new list.
        _exports = exports;
        refreshTable();
        selectFirstRow();
    }

    public ExportDO getSelectedExport() {
        ExportDO rval = null;
        // Sorting is turned off in createTable, so the view row can be used directly as the list
        // index.
        int selRow = _exportTable.getSelectedRow();
        if(selRow >= 0) {
            rval = (ExportDO)_exports.get(selRow);
        }
        return rval;
    }

    public void setSelectedExport(int index) {
        _exportTable.selectRow(_exportTable.convertRowIndexToView(index));
    }

    public String getNodeId() {
        return _nodeId;
    }

    public List getDataPatterns() {
        return _exportSelector.getDataPatterns();
    }

    public void setDataPatterns(List dataPatterns) {
        _exportSelector.refreshDataPatterns(dataPatterns);
    }

    public void setCommunicationDefinition(CommunicationDefinitionDO commDef) {
        _exportSelector.refreshCommunicationDefinition(commDef);
    }

    public void setTreatments(List treatments) {
        _exportSelector.refreshTreatments(treatments);
    }

    public void setCalculatedItemVisible(String itemName) {
        _exportSelector.setCalculatedItemVisible(itemName);
    }

    public BaseDialog getDialog() {
        return (BaseDialog)getTopLevelAncestor();
    }

    /**
     * Disables every control while waiting. Nothing here re-enables them by rule;
     * updateControlStates sets them again from the subject and editable flags.
     */
    public void setWaitingState(boolean waiting) {
        _exportTable.setEnabled(!waiting);
        _addButton.setEnabled(!waiting);
        _removeButton.setEnabled(!waiting);
        _exportSelector.setEnabled(!waiting);
    }

    /**
     * Stops at the first failing export and shows one message. The checks run in this order:
     * missing destination, invalid destination for the output type, duplicate, and then the
     * selector's line-item check. The subject check runs only if all of these pass.
     */
    public boolean validateData() {
        boolean rval = true;
        if(isSubjectDefined()) {
            for(int i = 0; i < _exports.size(); i++) {
                ExportDO export = (ExportDO)_exports.get(i);
                if(export.getDestinationName() == null || export.getDestinationName().equals("")) {
                    Message.showMessage(this, "ExportPanel.missingDestination.txt");
                    rval = false;
                    break;
                }
                if(!ExportHelper.isValidDestinationName(export.getExportDefinitionDO().getOutputType(), export.getDestinationName())) {
                    Message.showMessage(this, "ExportPanel.invalidDestination.txt");
                    rval = false;
                    break;
                }

                // check for duplicate exports
                if(isDuplicateDestination(export)) {
                    Message.showMessage(this, "ExportPanel.duplicateDestination.txt");
                    rval = false;
                    break;
                }

                if(rval && !_exportSelector.validateData(export.getExportDefinitionDO())) {
                    // Selecting row i fires the selection listener, so updateControlStates loads
                    // this export's definition into the selector before it is asked to edit the
                    // invalid line item.
                    _exportTable.setRowSelectionInterval(i, i);
                    _exportSelector.editInvalidLineItem();
                    rval = false;
                    break;
                }
            }
        }
        if(rval) {
            rval = validateExportSubjects();
        }
        return rval;
    }

    /**
     * Skips the entry itself by reference. For example, two entries with path "/out", the same
     * output type and the destination "a" count as duplicates, while a different destination in
     * either one makes them distinct.
     */
    private boolean isDuplicateDestination(ExportDO export) {
        for(int i = 0; i < _exports.size(); i++) {
            ExportDO exp = (ExportDO) _exports.get(i);
            if(export == exp) {
                continue;
            }

            // export matches another in list in path, output type and destination
            if(export.getExportDefinitionDO().getPath().equals(exp.getExportDefinitionDO().getPath()) &&
                    export.getExportDefinitionDO().getOutputType() == exp.getExportDefinitionDO().getOutputType() &&
                    export.getDestinationName().equals(exp.getDestinationName())) {
                return true;
            }
        }
        return false;
    }

   public List<ExportDO> getExports() {
        return _exports;
    }

    /**
     * Subject ids are compared without regard to case. Nothing is checked when the panel has no
     * subject.
     */
    public boolean validateExportSubjects() {
        boolean rval = true;
        if(isSubjectDefined()) {
            for(int i = 0; i < _exports.size(); i++) {
                ExportDO export = (ExportDO)_exports.get(i);
                if(!_subjectId.equalsIgnoreCase(export.getExportDefinitionDO().getSubjectID())) {
                    Message.showMessage(this, "ExportPanel.subjectMismatch.txt");
                    rval = false;
                    break;
                }
            }
        }
        return rval;
    }

    /**
     * Checks only for empty destinations, and it runs even when no subject is defined, unlike
     * validateData.
     */
    public boolean validateDestinationName() {
        boolean rval = true;
        for(int i = 0; i < _exports.size(); i++) {
            ExportDO export = (ExportDO)_exports.get(i);
            if(export.getDestinationName() == null || export.getDestinationName().equals("")) {
                Message.showMessage(this, "ExportPanel.missingDestination.txt");
                rval = false;
                break;
            }
        }
        return rval;
    }

    public void setEditable(boolean editable) {
        _editable = editable;
        updateControlStates();
    }

    /**
     * Sets the enabled state of the buttons, table and selector.
     */
    public void updateControlStates() {
        // This runs on every selection change, so selRow is the row that was just selected.
        int selRow = _exportTable.getSelectedRow();
        _addButton.setEnabled(isSubjectDefined() && _editable);
        _removeButton.setEnabled(isSubjectDefined() && _editable && selRow >= 0);
        _exportTable.setEnabled(isSubjectDefined());
        
        if(isSubjectDefined() && _editable) {
            // The selector's edits are written back before setExportDefinition hands it the newly
            // selected definition below.
            updateCurrentExportDef();
        } else {
            _exportSelector.setEnabled(false);
        }

        if(isSubjectDefined()){
            if(selRow >= 0) {
                ExportDO export = (ExportDO)_exports.get(selRow);
                _exportSelector.setExportDefinition(export.getExportDefinitionDO(), _editable);
            } else {
                // With no selection the selector is cleared and set to read-only.
                _exportSelector.setExportDefinition(null, false);
            }
        }

        // The checkbox is cleared only when the selector is disabled and there are no exports.
        if(!_exportSelector.isEnabled() && (_exports == null || _exports.size() == 0)) {
            _exportSelector.setCheckboxSelected(false);
        }

        // The refine-output flag comes from the dialog's current node data, and only these two
        // dialog types supply it. When the panel has no top-level ancestor yet, as during
        // construction, getDialog returns null and neither branch runs.
        if(getDialog() instanceof CommunicationDialog) {
            CommunicationDO commDO = (CommunicationDO)((CommunicationDialog)getDialog()).getUpdatedNodeData();
            _exportSelector.setHasRefineOutputSelections(commDO.isHasRefineOutputSelections());
        } else if(getDialog() instanceof ExportNodeDialog) {
            ExportNodeDataDO exportNodeDataDO = (ExportNodeDataDO)(Object)((ExportNodeDialog) getDialog()).getUpdatedNodeData();
            _exportSelector.setHasRefineOutputSelections(exportNodeDataDO.isHasRefineOutputSelections());
        }
    }

    /**
     * Handles commands fired by the selector. "sort" needs a selected export and throws otherwise.
     */
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        if(action.equals("refineOutput")) {
            RefineOutputCommand cmd = new RefineOutputCommand();
            cmd.execute(getDialog());
        } else if(action.equals("sort")) {
            ExportDO export = getSelectedExport();
            if(export == null) {
                throw new IllegalStateException("No export selected.");
            }
            // Flushes the selector first so that the sort dialog sees the current line items.
            updateCurrentExportDef();
            ExportDefinitionDO def = export.getExportDefinitionDO();
            ExportSortDialog dialog = new ExportSortDialog(getDialog(), def.getLineItems());
            dialog.pack();
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
            // Line items change only on OK. The selector then reloads the definition as editable
            // so that it shows the new sort.
            if(dialog.okClicked()) {
                dialog.updateLineItems(def.getLineItems());
                _exportSelector.setExportDefinition(def, true);
            }
            dialog.dispose();
        }
    }
    
    /**
     * The grid uses row 1 for the label across both columns, rows 2 to 3 for the table in column
     * 0, and the add and remove buttons in column 1. Row 4 holds the selector across both columns,
     * and extra height is split 0.3 to the table and 0.7 to the selector.
     */
    private void init(ExportDataModel model) {
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTHWEST;

        JLabel selectDefLabel = new JLabel(AppResources.getResource("ExportPanel.selectDefLabel.txt"));
        gc.gridy = 1;
        gc.weightx = 1;
        gc.gridwidth = 2;
        gc.insets = new Insets(0, 0, 2, 0);
        add(selectDefLabel, gc);

        JScrollPane scrollPane = new JScrollPane(createTable());
        scrollPane.setPreferredSize(new Dimension(500, 75));
        scrollPane.setMinimumSize(scrollPane.getPreferredSize());
        gc.gridy = 2;
        gc.gridwidth = 1;
        gc.gridheight = 2;
        gc.weighty = 0.3;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 10, 5);
        add(scrollPane, gc);

        _addButton = new JButton(MAApp.getInstance().getAppView().getIconMap().getIcon("res/add.gif"));
        _addButton.setToolTipText(AppResources.getResource("ExportPanel.addButton.tip"));
        _addButton.setPreferredSize(new Dimension(25, 25));
        _addButton.setMinimumSize(_addButton.getPreferredSize());
        _addButton.setMaximumSize(_addButton.getPreferredSize());
        _addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addExport();
            }
        });
        gc.gridx = 1;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 5, 0);
        add(_addButton, gc);

        _removeButton = new JButton(MAApp.getInstance().getAppView().getIconMap().getIcon("res/remove.gif"));
        _removeButton.setToolTipText(AppResources.getResource("ExportPanel.removeButton.tip"));
        _removeButton.setPreferredSize(new Dimension(25, 25));
        _removeButton.setMinimumSize(_removeButton.getPreferredSize());
        _removeButton.setMaximumSize(_removeButton.getPreferredSize());
        _removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeExport();
            }
        });
        gc.gridy = 3;
        gc.insets = new Insets(0, 0, 0, 0);        
        add(_removeButton, gc);

        gc.gridx = 0;
        gc.gridy = 4;
        gc.weightx = 1;
        gc.weighty = 0.7;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        add(createExportSelector(model), gc);

        // Must come last because it uses the buttons, the table and the selector, which are only
        // now all created.
        updateControlStates();
    }

    private JComponent createTable() {
        _exportTable = new MATable(new ExportTableModel(), new ExportTableColumnModel());
        // Single selection makes getSelectedRow the one export that the selector shows and that
        // remove acts on.
        _exportTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _exportTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateControlStates();
            }
        });
        _exportTable.setRowSelectionAllowed(true);
        _exportTable.setColumnSelectionAllowed(false);
        // Ends any cell edit when the table loses focus, so typed destinations and paths reach
        // setValueAt before validation reads the list.
        _exportTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        _exportTable.setRowHeight(20);
        // Sorting stays off because several methods use view rows directly as list indexes.
        _exportTable.setAllowSort(false);

        return _exportTable;
    }

    private JComponent createExportSelector(ExportDataModel model) {
        _exportSelector = new ExportTreeTableSelector(model, MAApp.getInstance());
        // The panel receives the selector's "refineOutput" and "sort" commands through
        // actionPerformed.
        _exportSelector.addActionListener(this);
        return _exportSelector;
    }

    private void addExport() {
        final SelectExportDefinitionCommand cmd = new SelectExportDefinitionCommand();
        // The command reports back through this listener. A null selection adds nothing, but the
        // control states are still refreshed.
        cmd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                ExportDefinitionDO exportDef = cmd.getSelectedExportDef();
                if(exportDef != null) {
                    ExportDO export = new ExportDO();
                    export.setExportDefinitionDO(exportDef);
                    export.setDefId(exportDef.getId());
                    _exports.add(export);
                    refreshTable();
                    // The new export is appended, so it is the last row. Selecting it fires the
                    // listener, which loads it into the selector.
                    int lastRow = _exportTable.getRowCount() - 1;
                    _exportTable.setRowSelectionInterval(lastRow, lastRow);
                }
                updateControlStates();
            }
        });
        // The command receives its arguments in this order: the owning dialog, the subject id, and
        // a Boolean that is TRUE only when the node type is 15.
        List args = new ArrayList();
        args.add(getDialog());
        args.add(_subjectId);
        args.add(_nodeType == 15 ? Boolean.TRUE : Boolean.FALSE);
        cmd.execute(args);
    }

    private void removeExport() {
        int selRow = _exportTable.getSelectedRow();
        if(selRow >= 0) {
            _exports.remove(selRow);
            refreshTable();
            if(_exportTable.getRowCount() > 0) {
                // Keeps the same index when possible and otherwise moves to the new last row. With
                // 3 rows, removing row 2 leaves 2 rows and selects row 1, while removing row 0
                // selects the new row 0.
                int newRow = selRow < _exportTable.getRowCount() ? selRow : _exportTable.getRowCount() - 1;
                _exportTable.setRowSelectionInterval(newRow, newRow);
            } else {
                // When the list becomes empty there is no row to select, so the selector is reset
                // directly.
                _exportSelector.initSourceAndTarget();
            }
        }
    }

    private void refreshTable() {
        _exportTable.refreshTable();
    }

    private void selectFirstRow() {
        if(_exportTable.getRowCount() > 0) {
            _exportTable.setRowSelectionInterval(0, 0);
        }
    }

    private boolean isSubjectDefined() {
        // A subject id equal to this sentinel string means there is no subject. The id must not be
        // null, because equals is called on it.
        return !_subjectId.equals("sAsSubjectNotDefined");
    }

    /**
     * Updates the current export definition from the selector.
     */
    private void updateCurrentExportDef() {
        _exportSelector.updateExportDefinition();
    }

    private class ExportTableModel extends AbstractTableModel {
        public int getColumnCount() {
            return COL_NAMES.length;
        }

        public String getColumnName(int column) {
            return COL_NAMES[column];
        }

        public int getRowCount() {
            return _exports.size();
        }

        /**
         * The destination column is always editable and the append column only when the panel is
         * editable. The path column is editable unless the output type is 8, and the name and
         * output columns never are.
         */
        public boolean isCellEditable(int row, int col) {
            boolean rval = false;
            if(col == COL_DESTINATION) {
                rval = true;
            } else {
                ExportDO data = (ExportDO)_exports.get(row);
                int outputType = data.getExportDefinitionDO().getOutputType();
                if(col == COL_APPEND && _editable) {
                    rval = true;
                }
                if(col == COL_PATH) {
                    rval = outputType != 8;   // path not editable for SDM exports
                }
            }
            return rval;
        }

        public Object getValueAt(int row, int col) {
            Object rval = null;
            ExportDO data = (ExportDO)_exports.get(row);
            switch(col) {
                case COL_NAME:
                    rval = data.getName();
                    break;
                case COL_OUTPUT:
                    rval = AppHelper.getExportOutputType(data.getExportDefinitionDO().getOutputType());
                    break;
                case COL_PATH:
                    rval = data.getExportDefinitionDO().getPath();
                    break;
                case COL_DESTINATION:
                    rval = data.getDestinationName();
                    break;
                case COL_APPEND:
                    // Shows the localized append or replace text in place of the boolean.
                    rval = data.isAppendToFile() ? APPEND_VALUE : REPLACE_VALUE;
                    break;
            }
            return rval;
        }

        public void setValueAt(Object value, int row, int col) {
            ExportDO data = (ExportDO)_exports.get(row);
            switch(col) {
                case COL_PATH:
                    // A null path is stored as an empty string, and other values are trimmed, so "
                    // /data " becomes "/data".
                    if(value == null) {
                        data.getExportDefinitionDO().setPath("");
                    } else {
                        data.getExportDefinitionDO().setPath(value.toString().trim());
                    }
                    break;
                case COL_DESTINATION:
                    // For SDM definitions the destination is a broadcast: a BroadcastDO sets both
                    // the broadcast and its name, null clears both, and any other value is
                    // ignored.
                    if(data.getExportDefinitionDO().getOutputType() == 8) {
                        if(value instanceof BroadcastDO) {
                            BroadcastDO broadcast = (BroadcastDO)value;
                            data.setBroadcast(broadcast);
                            data.setDestinationName(broadcast.getName());
                        } else if(value == null) {
                            data.setBroadcast(null);
                            data.setDestinationName(null);
                        }
                    } else {
                        if(value == null) {
                            data.setDestinationName("");
                        } else {
                            data.setDestinationName(value.toString().trim());
                        }
                    }
                    break;
                case COL_APPEND:
                    // Any value other than APPEND_VALUE, including REPLACE_VALUE, turns appending
                    // off.
                    data.setAppendToFile(value.equals(APPEND_VALUE));
                    break;
                default:
                    // Only the path, destination and append columns can be set, which matches
                    // isCellEditable for the name and output columns.
                    throw new IllegalArgumentException("Attempted to set value on invalid column.");
            }
        }
    }

    private class ExportTableColumnModel extends DefaultTableColumnModel {
        public ExportTableColumnModel() {
            for(int i = 0; i < COL_NAMES.length; i++) {
                TableColumn col = new TableColumn(i);
                // The name and output columns get no editor of their own, and every column uses
                // the same text renderer.
                if(i == COL_DESTINATION) {
                    col.setCellEditor(new DestinationCellEditor());
                } else if(i == COL_APPEND) {
                    col.setCellEditor(new ComboCellEditor(new Object[]{APPEND_VALUE, REPLACE_VALUE}));
                } else if(i == COL_PATH) {
                	col.setCellEditor(new TextCellEditor());
                }
                col.setCellRenderer(new TextCellRenderer(true));
                col.setHeaderValue(COL_NAMES[i]);
                col.setIdentifier(COL_NAMES[i]);
                col.setPreferredWidth(COL_WIDTHS[i]);
                addColumn(col);
            }
        }
    }

    /**
     * For SDM rows the destination cell shows a button that opens a broadcast chooser. Other rows
     * edit the destination as plain text.
     */
    private class DestinationCellEditor extends ButtonCellEditor {
        protected boolean isEditable( JTable table, Object value, boolean isSelected,
                                      int row, int column) {
            return !isSDMDefinition(row);// Editable if not SDM type
        }
        protected boolean showButtonEditor( JTable table, Object value, boolean isSelected,
                                      int row, int column) {
            return isSDMDefinition(row);// Button editor for SDM type
        }
        public void actionPerformed(ActionEvent e) {
            final ChooseBroadcastCommand cmd = new ChooseBroadcastCommand();
            cmd.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    BroadcastDO broadcast = cmd.getSelectedBroadcast();
                    if(broadcast != null) {
                        // Storing the chosen BroadcastDO as the editor value makes setValueAt take
                        // the broadcast branch once editing stops.
                        setCellEditorValue(cmd.getSelectedBroadcast());
                    }
                    // Editing is stopped even when nothing was chosen.
                    stopCellEditing();
                 }
            });
            cmd.execute(ExportPanel.this);
        }

        private boolean isSDMDefinition(int row) {
            boolean rval = false;
            ExportDO data = (ExportDO)_exports.get(row);
            // A row whose definition is missing is treated as non-SDM, so it gets the text editor.
            if(data != null && data.getExportDefinitionDO() != null) {
                rval = data.getExportDefinitionDO().getOutputType() == 8;
            }
            return rval;
        }

    }
}
