/*
 * Shows a process's IBVariableDO variables in an eight-column MATable and lets the user edit them
 * in place. VarTableModel maps each column index to a getter or setter on the row's variable,
 * VarTableColumnModel gives each column its renderer and editor, and the combo editors look up the
 * row's variable when an edit starts to decide which choices to offer. The process type passed to
 * the constructor decides whether the table gets ProcessButtonPanel, which creates rows with
 * unique generated names and guards move and remove, or a panel with no buttons and sorting turned
 * on. The read-only row count, the two editable-column flags and the time zone live on the outer
 * panel, and the inner classes read them on every call, so changing one takes effect on the next
 * edit or check without rebuilding the table.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.ComboCellEditor;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class AddProcessVariable2Panel extends JPanel {
    /**
     * Resource keys that serve three roles: column identifiers for setColumnVisible, keys that
     * SMCResources resolves into header text, and the source of the column count. Entry i must
     * match the *_COL constant with value i and COL_WIDTHS[i].
     */
    private static final String[] COL_NAMES = {
        "AddProcessVariableTablePanel.selectCol.txt",
        "AddProcessVariableTablePanel.physicalNameCol.txt",
        "AddProcessVariableTablePanel.nameCol.txt",
        "AddProcessVariableTablePanel.descCol.txt",
        "AddProcessVariableTablePanel.typeCol.txt",
        "AddProcessVariableTablePanel.identifierCol.txt",
        "AddProcessVariableTablePanel.requiredCol.txt",
        "AddProcessVariableTablePanel.levelCol.txt"};
    /**
     * Preferred pixel widths, indexed like COL_NAMES; VarTableColumnModel reads COL_WIDTHS[i] for
     * every column, so this array must be at least as long as COL_NAMES.
     */
    private static final int[] COL_WIDTHS = {100, 100, 100, 125, 100, 100, 100, 100};

    /**
     * Model column indexes used by the model's switch statements and as indexes into COL_NAMES;
     * methods that take one of these convert it to a view position before touching the column
     * model.
     */
    public static final int SELECT_COL = 0;
    public static final int PHYSICAL_NAME_COL = 1;
    public static final int NAME_COL = 2;
    public static final int DESC_COL = 3;
    public static final int TYPE_COL = 4;
    public static final int IDENTIFIER_COL = 5;
    public static final int REQUIRED_COL = 6;
    public static final int LEVEL_COL = 7;


    MATable _varTable;
    MutableTablePanel _mutableTablePanel;
    VarTableModel _varModel;
    
    private javax.swing.JLabel _tableLabel;
    private javax.swing.JPanel _labelPanel;
    
    private String _baseName;
    private String _displayNameKey;
    /**
     * Null until setTimeZone is called; copied into every row variable and read by
     * ValueCellRenderer when it formats a value.
     */
    private TimeZone _timeZone = null;
    private int _processType;
    private boolean _typeColumnEditable = true;
    private boolean _physicalNameColumnEditable = true;
    /**
     * Count of leading rows that cannot be edited or removed; for example 2 locks rows 0 and 1 and
     * makes row 2 the first editable one.
     */
    private int _readOnlyRows = 0;
    /**
     * Chooses the input or the output type list in populateTypesModel; the input list has one
     * extra type, 10.
     */
    private boolean _inputTableFlag;

    public AddProcessVariable2Panel(String baseName, String displayNameKey, int processType, boolean inputTableFlag) {
        _baseName = baseName;
        _displayNameKey = displayNameKey;
        _processType = processType;
        _inputTableFlag = inputTableFlag;
        // init runs last because it reads _processType to choose the button panel.
        init();
    }
    
    public MATable getTable() {
        return _varTable;
    }
  
    public TimeZone getTimeZone() {
        return _timeZone;
    }
  
    public void setTimeZone(TimeZone timeZone) {
        // The field is assigned before updateVarTimeZones reads it, and the refresh afterwards
        // makes rendered cells pick up the new zone.
        _timeZone = timeZone;
        updateVarTimeZones();
        _varTable.refreshTable();
    }
    
    public void refreshTable() {
        _varTable.refreshTable();
    }
    
    public MutableTablePanel getMutableTablePanel() {
        return _mutableTablePanel;
    }
    
    /**
     * Sets the number of read-only rows at the top of the table.
     * 0 means all rows are editable.
     * 
     * @param readOnlyRows int
     */
    public void setReadOnlyRows(int readOnlyRows) {
        // No refresh or button update happens here; the new count applies on the next
        // isCellEditable call or button-state check.
        _readOnlyRows = readOnlyRows;
    }
    
    /**
     * Sets the header label of the specified column.
     * 
     * @param col int
     * @param label String
     */
    public void setColumnHeaderLabel(int col, String label) {
        // col is a model index, but the column model is indexed by view position; JTable returns
        // -1 when no view column shows that model column, and then the call does nothing.
        int viewCol = _varTable.convertColumnIndexToView(col);
        if (viewCol >= 0) {
            TableColumn tc = _varTable.getColumnModel().getColumn(viewCol);        
            tc.setHeaderValue(label);
        }
    }
    
    public void setRequiredColumnVisible(boolean visible) {
        // The column is found by its resource key, which VarTableColumnModel set as its
        // identifier.
        _varTable.setColumnVisible(COL_NAMES[REQUIRED_COL], visible);
    }
    
    public void setLevelColumnVisible(boolean visible) {
        _varTable.setColumnVisible(COL_NAMES[LEVEL_COL], visible);
    }
    
    public void setSelectColumnVisible(boolean visible) {
        _varTable.setColumnVisible(COL_NAMES[SELECT_COL], visible);
    }
    
    public void setIdentifierColumnVisible(boolean visible) {
        _varTable.setColumnVisible(COL_NAMES[IDENTIFIER_COL], visible);
    }
    
    /**
     * Sets whether the Type column can be edited.
     *   
     * @param state
     */
    public void setTypeColumnEditable(boolean state) {
        // Read on each isCellEditable call, so an edit that is already open is not affected.
        _typeColumnEditable = state;
    }
    
    /**
     * Sets whether the Physical Name column can be edited.
     *   
     * @param state
     */
    public void setPhysicalNameColumnEditable(boolean state) {
        _physicalNameColumnEditable = state;
    }
    
    /**
     * Sets a special label text that is displayed above the
     * variables table.
     * 
     * @param label String
     */
    public void setTableLabel (String label) {
      // The label panel stays hidden from init until the first call here, and nothing hides it
      // again afterwards.
      _tableLabel.setText(label);
      _labelPanel.setVisible(true);
    }
    
    /**
     * Returns the variable that is presently selected
     * in the Variables table.
     * If no variable is selected, null is returned.
     * 
     * @return IBVariableDO
     */
    public IBVariableDO getSelectedVariable() {
        IBVariableDO rval = null;
        
        // A negative index means no selection; the model index is needed because _varModel is
        // addressed by model row.
        int selRow = _varTable.getSelectedModelRow();
        if (selRow >= 0) {
            rval = (IBVariableDO)_varModel.getRowObject(selRow);
        }
        
        return rval;
    }
    
    /**
     * Returns the list of variables for the process.
     * 
     * @return List
     */
    public List getVariables() {
        // The same list that setSelectedState and updateVarTimeZones walk through.
        return _varModel.getAllRows();
    }
    
    /**
     * Sets the list of variables for the process.
     * 
     * @param v List
     */
    public void setVariables(List v) {
        _varModel.setRowData(v);
    }
    
    /**
     * Set the CellEditor for the specified column.
     * 
     * @param col int
     * @param editor TableCellEditor
     */
    public void setColumnCellEditor(int col, TableCellEditor editor) {
        int viewCol = _varTable.convertColumnIndexToView(col);
        if (viewCol >= 0) {
            TableColumn tc = _varTable.getColumnModel().getColumn(viewCol);        
            tc.setCellEditor(editor);    
        }
    }
    
    public void commitChanges() {
        // Pushes a half-finished cell edit into the row object so callers reading getVariables see
        // it; when the editor rejects its value the edit is cancelled, so the table always leaves
        // edit mode.
        if (_varTable.isEditing()) {
            TableCellEditor editor = _varTable.getCellEditor();
            // The standard JTable terminateEditOnFocusLost property is off while the editor stops
            // or cancels, and it is set back to TRUE afterwards whatever it held before.
            _varTable.putClientProperty("terminateEditOnFocusLost",Boolean.FALSE);
            if (!editor.stopCellEditing()) {
                editor.cancelCellEditing();
            }
            _varTable.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
        }
    }
    
    
    /**
     * Initializes the panel
     */
    private void init() {
        setLayout(new BorderLayout(0,2));

        _varModel = new VarTableModel();
        // The custom column model supplies every column, renderer and editor before the table is
        // placed in any panel.
        _varTable = new MATable(_varModel, new VarTableColumnModel());
        _varTable.setCellSelectionEnabled(false);
        _varTable.setRowHeight(20);
        // Only the description column shows tooltips.
        _varTable.setToolTipColumns(new int[]{DESC_COL});

        // With auto-resize off, JTable keeps the preferred widths from COL_WIDTHS instead of
        // stretching the columns to fit the table's width.
        _varTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        _labelPanel = new javax.swing.JPanel();
        _labelPanel.setLayout(new BoxLayout(_labelPanel, BoxLayout.X_AXIS));
        _tableLabel = new javax.swing.JLabel();
        _labelPanel.add(_tableLabel);
        _labelPanel.add(Box.createHorizontalGlue());
        add(_labelPanel, BorderLayout.NORTH);
        // Stays hidden until setTableLabel supplies text.
        _labelPanel.setVisible(false);
        
        // Process types 6 and 1 get a read-only, sortable table without buttons
        if (_processType != 6 && _processType != 1) {
            // Every other process type gets the add, move and remove buttons of
            // ProcessButtonPanel, and sorting is turned off.
            _mutableTablePanel = new MutableTablePanel(_varTable, new ProcessButtonPanel());
            add(_mutableTablePanel, BorderLayout.CENTER);
            _varTable.setAllowSort(false);
        }
        else {
            // NoButtonPanel passes 0 to TableButtonPanel instead of the 99 that ProcessButtonPanel
            // passes.
            _mutableTablePanel = new MutableTablePanel(_varTable, new NoButtonPanel());
            add(_mutableTablePanel, BorderLayout.CENTER);
            _varTable.setAllowSort(true);
        }
        
        // Every row starts editable, so a setReadOnlyRows call only has effect after construction.
        _readOnlyRows = 0;
    }
    
    public void setSelectedState(boolean state) {
        List lst = _varModel.getAllRows();
        // When the model holds no list, nothing is changed and the table is not refreshed.
        if (lst != null) {
            Iterator it = lst.iterator();
            while (it.hasNext()) {
                IBVariableDO item = (IBVariableDO)it.next();
                item.setSelected(state);
            }
            // One refresh after all rows have changed, not one per row.
            _varTable.refreshTable();
        }
    }
    
    private void updateVarTimeZones() {
        List rows = _varModel.getAllRows();
        Iterator iter = rows.iterator();
        while (iter.hasNext()) {
            IBVariableDO var = (IBVariableDO)iter.next();
            var.setTimeZone(_timeZone);
        }
    }
    
    private boolean isReadOnlyRow(int row) {
        // Rows are zero-based, so with a count of 3 rows 0 to 2 are locked and row 3 is editable.
        return row < _readOnlyRows;
    }
    
    private int firstEditableRow() {
        // Equals the read-only count because rows are numbered from zero.
        return _readOnlyRows;
    }
    
    /**
     * An inner class, so it reads the outer panel's flags and read-only count each time it is
     * called.
     */
    private class VarTableModel extends MutableTableModel {
        
        /**
         * Returns the number of columns.
         * 
         * @return int
         */
        public int getColumnCount() {
            return AddProcessVariable2Panel.COL_NAMES.length;
        }

        /**
         * Returns the name of the column specified.
         * 
         * @param column int
         * @return String
         */
        public String getColumnName(int column) {
            // The header name is looked up through SMCResources on every call.
            return SMCResources.getString(AddProcessVariable2Panel.COL_NAMES[column]);
        }

        /**
         * Indicates if the cell at row/column is editable.
         * 
         * @param row int
         * @param column int
         * @return boolean
         */
        public boolean isCellEditable(int row, int column) {
            
            // Read-only rows are tested first, so they stay locked even in the select column.
            if (isReadOnlyRow(row)) return false;
            
            if (column == TYPE_COL) {
                return _typeColumnEditable;
            }
            else if (column == PHYSICAL_NAME_COL) {
                return _physicalNameColumnEditable;
            }
            else {
                // Every other column, including select, description, identifier, required and
                // level, is always editable on an unlocked row.
                return true;
            }
        }

        /**
         * Returns the value associated with the specified column of obj
         * 
         * @param obj
         * @param columnIndex
         * @return Object
         */
        public Object getColumnValue(Object obj, int columnIndex) {
            // Select and required come back as Boolean, type as a VariableType and level as a
            // LevelItem, so the combo editors can match the cell value against their entries with
            // equals; an unknown column index gives null.
            Object rval = null;
            
            IBVariableDO data = (IBVariableDO)obj;
            
            switch(columnIndex) {
                case SELECT_COL:
                      rval = new Boolean(data.getSelected());
                      break;
                case NAME_COL:
                    rval = data.getName();
                    break;
                case PHYSICAL_NAME_COL:
                    rval = data.getPhysicalName();
                      break;
                case DESC_COL:
                      rval = data.getDescription();
                      break;
                case TYPE_COL:
                    rval = new VariableType(data.getType());
                    break;
                case IDENTIFIER_COL:
                    rval = data.getIdentifier();
                    break;
                case REQUIRED_COL:
                    rval = new Boolean(data.isRequired());
                    break;
                case LEVEL_COL:
                    rval = new LevelItem(data.getLevel());
                    break;
                default:
                   break;
            }
            
            return rval;
        }

        /**
         * Sets the value associated with the specified column of obj
         * 
         * @param rowObject Object
         * @param col int
         * @param aValue Object
         */
        public void setColumnValue(Object rowObject, int col, Object aValue) {
            IBVariableDO data = (IBVariableDO)rowObject;
            
            switch(col) {
                case SELECT_COL:
                        data.setSelected((Boolean)aValue);
                        break;
                case PHYSICAL_NAME_COL:
                      data.setPhysicalName((String)aValue);
                      break;
                case NAME_COL:
                      data.setName((String)aValue);
                      break;
                case DESC_COL:
                      data.setDescription((String)aValue);  
                    break;
                case TYPE_COL:
                    // The type is compared before it is stored, so the identifier is cleared only
                    // on a real change; picking the same type again keeps it, and the fire call
                    // repaints the identifier cell of that row.
                    if (((VariableType)aValue).getType() != data.getType())
                        { //if type changes, reset identifier as well
                        data.setIdentifier((IdentifierDO)null);
                        fireTableCellUpdated(indexOf(rowObject), IDENTIFIER_COL);
                    }
                    data.setType(((VariableType)aValue).getType());
                    // Types 1 and 6 do not allow the Ordinal or Interval level
                    if((data.getType() == 1 || data.getType() == 6) &&
                        ((data.getLevel().equals("Ordinal")) || (data.getLevel().equals("Interval")))){
                        // Example: a row at level "Interval" whose type changes to 6 is moved to
                        // "Nominal" and its level cell is repainted, which agrees with the
                        // restricted list in LevelCellEditor.
                        data.setLevel("Nominal");
                        fireTableCellUpdated(indexOf(rowObject), LEVEL_COL);
                      }  
                    break;
                case IDENTIFIER_COL:
                    data.setIdentifier((IdentifierDO)aValue);
                    break;
                case REQUIRED_COL:
                    // The value must be a String; the flag becomes true only when it equals the
                    // resource yes text, and any other string gives false.
                    data.setRequired(((String)aValue).equals(SMCResources.getString("AddProcessVariableTablePanel.yesValue.txt")));  //$NON-NLS-1$
                    break;
                case LEVEL_COL:
                    // A null value leaves the current level unchanged.
                    if(aValue != null)
                        data.setLevel(((LevelItem)aValue).getLevel());
                    break;
                default:
                break;
            }
        }
    }
    
    /**
     * Builds one TableColumn per COL_NAMES entry, and column i reads model column i.
     */
    private class VarTableColumnModel extends DefaultTableColumnModel {
        public VarTableColumnModel() {
           
           for (int i = 0; i<COL_NAMES.length; i++) {
              TableColumn col = new TableColumn(i);
              // Each column starts with a TextCellRenderer that marks editable cells; the select
              // column then replaces it with BooleanTableCell.
              TextCellRenderer tcr = new TextCellRenderer();
              tcr.setEditableCellsMarked(true);          
              col.setCellRenderer(tcr);
              if(i == SELECT_COL) {    
                  col.setCellEditor(new BooleanTableCell());
                  col.setCellRenderer(new BooleanTableCell());
              }
              else if (i == LEVEL_COL) {
                col.setCellEditor(new LevelCellEditor());
              }
              else if (i == REQUIRED_COL) {
                col.setCellEditor(new RequiredCellEditor());
              }
              else if (i == TYPE_COL) {
                col.setCellEditor(new TypeCellEditor());
              }
              else {
                // Physical name, name, description and identifier get a plain text editor;
                // setColumnCellEditor can swap one out later.
                col.setCellEditor(new TextCellEditor());
              }
              // Using the resource key as the identifier is what lets setColumnVisible find the
              // column through COL_NAMES.
              col.setIdentifier(COL_NAMES[i]);
              col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
              col.setPreferredWidth(COL_WIDTHS[i]);
              addColumn(col);
           }
        }
    }
    
    
    /**
     * Value cell renderer which formats values using the panel's time zone.
     */
    private class ValueCellRenderer extends TextCellRenderer {
        public ValueCellRenderer() {
            super();
            setEditableCellsMarked(true);
        }
        
        protected String convertValueToString(Object value) {
            // The time zone is read when each cell is painted, so a later setTimeZone affects the
            // next paint.
            return TextFormatter.formatValue(value, _timeZone);
        }
    }
    
    
    /**
     * Rebuilds its two choices each time an edit starts, and sets the selection from the row's
     * variable, not from the cell value.
     */
    private class RequiredCellEditor extends ComboCellEditor {
        public RequiredCellEditor() {
            super(new DefaultComboBoxModel());
        }
        
        /**
         * Initializes the combo box based on the required state of the row's variable.
         * 
         * @param table JTable
         * @param value Object
         * @param isSelected boolean
         * @param row int
         * @param column int
         * @return Component
         */
        public Component getTableCellEditorComponent(JTable table, Object value, 
            boolean isSelected, int row, int column) {
            DefaultComboBoxModel model = (DefaultComboBoxModel)((JComboBox)editorComponent).getModel();
            // Clearing first stops the entries piling up on each edit.
            model.removeAllElements();
            // DefaultComboBoxModel selects the first element added to an empty model, so "no" is
            // the selection unless the variable is required.
            model.addElement(SMCResources.getString("AddEventVariableTablePanel.noValue.txt"));  //$NON-NLS-1$
            model.addElement(SMCResources.getString("AddEventVariableTablePanel.yesValue.txt"));  //$NON-NLS-1$
            
            MATable mat = (MATable)table;
            // The row comes from the view and is converted to a model index before the variable is
            // fetched.
            int index = mat.convertMARowIndexToMAModel(row);
            IBVariableDO var = (IBVariableDO)_varModel.getRowObject(index);
            
            if(var.isRequired()) {
                model.setSelectedItem(SMCResources.getString("AddEventVariableTablePanel.yesValue.txt"));  //$NON-NLS-1$
            }
            
            return super.getTableCellEditorComponent(table,value,isSelected,row,column);    
        }
        
    }
    
    /**
     * Keeps two preloaded lists and swaps between them by the row's type; the restricted one
     * leaves out Interval and Ordinal for types 1 and 6, the same rule setColumnValue enforces.
     */
    private class LevelCellEditor extends ComboCellEditor {
        private DefaultComboBoxModel _restrictedListModel  = new DefaultComboBoxModel();
        private DefaultComboBoxModel _fullListModel = new DefaultComboBoxModel();
        
        public LevelCellEditor() {
            super(new DefaultComboBoxModel());
            
            _restrictedListModel.addElement(new LevelItem("Nominal"));
            _restrictedListModel.addElement(new LevelItem("Binary"));
            _restrictedListModel.addElement(new LevelItem("Unary"));
            
            _fullListModel.addElement(new LevelItem("Nominal"));
            _fullListModel.addElement(new LevelItem("Interval"));
            _fullListModel.addElement(new LevelItem("Ordinal"));
            _fullListModel.addElement(new LevelItem("Binary"));
            _fullListModel.addElement(new LevelItem("Unary"));
        }
        
        public Component getTableCellEditorComponent(JTable table, Object value, 
            boolean isSelected, int row, int column) 
        {
            MATable mat = (MATable)table;
            int index = mat.convertMARowIndexToMAModel(row);
            IBVariableDO var = (IBVariableDO)_varModel.getRowObject(index);
            
            JComboBox combo = (JComboBox)editorComponent;
            // LevelItem equality compares only the level string, so this new item can be found in
            // either list with getIndexOf.
            Object selected = new LevelItem(var.getLevel());
            
            if(var.getType() == 1 || var.getType() == 6) {
                
                // The model is swapped only when the row's type group differs from what the combo
                // already shows; after a swap a level missing from the list falls back to index 0,
                // so an "Ordinal" level on a type 1 row opens on "Nominal".
                if(!combo.getModel().equals(_restrictedListModel)) {
                    combo.setModel(_restrictedListModel);
                    int i = _restrictedListModel.getIndexOf(selected);
                    if(i>=0)
                        combo.setSelectedIndex(i);
                    else
                        combo.setSelectedIndex(0);
                }
                else
                    combo.setSelectedItem(selected);
                
            }
            else {
                if(!combo.getModel().equals(_fullListModel)) {
                    combo.setModel(_fullListModel);
                    int i = _fullListModel.getIndexOf(selected);
                    if(i>=0)
                        combo.setSelectedIndex(i);
                    else
                        combo.setSelectedIndex(0);
                }
                else
                    combo.setSelectedItem(selected);
            }
                 
            return super.getTableCellEditorComponent(table,value,isSelected,row,column);
        }
        
    }
    
    /**
     * The type list is filled on first use only; _inputTableFlag is fixed at construction, so the
     * list never needs rebuilding.
     */
    private class TypeCellEditor extends ComboCellEditor {
        public TypeCellEditor() {
            super(new DefaultComboBoxModel());
        }
        
        /**
         * Fills the type list on first use, then returns the editor component.
         * 
         * @param table JTable
         * @param value Object
         * @param isSelected boolean
         * @param row int
         * @param column int
         * @return Component
         */
        public Component getTableCellEditorComponent(JTable table, Object value, 
                                                     boolean isSelected, int row, int column) {
          JComboBox combo = (JComboBox)editorComponent;
          DefaultComboBoxModel model = (DefaultComboBoxModel)combo.getModel();
          // An empty model means this editor has not been opened yet.
          if (model.getSize() == 0) {
            populateTypesModel(model);
          }
          
          return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    /**
     * Variables table button panel.
     */
  private class ProcessButtonPanel extends TableButtonPanel {
    
        ProcessButtonPanel() {
            super(_varTable, 99, true);
        }
        
        /**
         * Creates and returns a new IBVariableDO object to be
         * placed in a new row in the table.  A unique name
         * is assigned to the new object.
         * 
         * @return Object
         */
        protected Object newRowObject() {
            IBVariableDO var = new IBVariableDO();
            // Display name and physical name are made unique separately, so their numbers can
            // differ.
            var.setName(getUniqueFieldDisplayName(_displayNameKey));
            var.setPhysicalName(sanitizeName(getUniqueFieldName(_baseName)));
            return var;
        }
        
        protected boolean shouldEnableMoveUp() {
            boolean ok = super.shouldEnableMoveUp();
            // Moving up is refused for the first editable row, so no editable row can swap into
            // the locked range; with 2 locked rows, row 2 cannot move up.
            ok = ok && (getTable().getSelectedRow() > firstEditableRow());
            return ok;
        }
        
        protected boolean shouldEnableMoveDown() {
            boolean ok = super.shouldEnableMoveDown();
            // Moving down is allowed from the first editable row onward.
            ok = ok && (getTable().getSelectedRow() >= firstEditableRow());
            return ok;
        }
        
        protected boolean shouldEnableRemove() {
            boolean ok = super.shouldEnableRemove();
            // Removal is refused while the selection lies in the locked range.
            ok = ok && !(isReadOnlyRow (getTable().getSelectedRow()));
            return ok;
        }
        
        /**
         * Returns a field name that is unique to the model, made of the
         * given name followed by " #" where "#" is a number.  For example, if
         * the model already has a "Field 1" then "Field 2" will be returned.
         * 
         * @param fieldName String
         * @return String
         */
        private String getUniqueFieldName(String fieldName) {
          // Checks rows case-insensitively against the sanitized candidate; on a match the number
          // goes up and the scan starts again from row 0, and it ends only after a full pass with
          // no match. Example: base "Var" with rows "Var_1" and "var_2" tries " 1", then " 2",
          // then returns "Var 3", which the caller sanitizes to "Var_3".
          String suffix = " 1";
          int rowCount = _varModel.getRowCount();
          boolean unique = false;

          // With no rows the first suffix is already unique.
          while (!unique && (rowCount > 0)) {
            int i;
            
            for (i = 0; i<rowCount; i++) {
              IBVariableDO var = (IBVariableDO)_varModel.getRowObject(i);
              if (var.getPhysicalName().equalsIgnoreCase(sanitizeName(fieldName + suffix))) {
                suffix = " "+Integer.toString(Integer.parseInt(suffix.trim()) + 1); //$NON-NLS-1$
                break;
              }
              if (i == rowCount-1) { //last iteration
                unique = true;
              }
            }
          }
          
          // The result is not sanitized here; newRowObject sanitizes it.
          return fieldName + suffix;
        }
        
        /**
         * Same search as getUniqueFieldName, but it compares the name column against the resource
         * message built from key and suffix; with no rows the message for " 1" is returned as is.
         */
        private String getUniqueFieldDisplayName(String key) {
            String suffix = " 1"; //$NON-NLS-1$
            String current = SMCResources.getMessageString(key, suffix);
            int rowCount = _varModel.getRowCount();
            boolean unique = false;

            while (!unique && (rowCount > 0)) {
              int i;
              
              for (i = 0; i<rowCount; i++) {
                IBVariableDO var = (IBVariableDO)_varModel.getRowObject(i);
                // Rebuilt inside the loop so that after a match the next pass compares against the
                // new suffix.
                current = SMCResources.getMessageString(key, suffix);
                if (var.getName().equalsIgnoreCase(current)) {
                  suffix = " "+Integer.toString(Integer.parseInt(suffix.trim()) + 1); //$NON-NLS-1$
                  break;
                }
                if (i == rowCount-1) { //last iteration
                  unique = true;
                }
              }
            }
            return current;
        }
        
          /**
           * Returns the name with every character that is not a letter,
           * digit or underscore replaced by an underscore.
           * 
           * @param name
           * @return the sanitized name, empty if name is null
           */
          private String sanitizeName(String name) {
            
            // Character.isLetterOrDigit also accepts non-ASCII letters; each rejected character
            // becomes one underscore, so the length never changes.
            StringBuffer buf = new StringBuffer();
            char ch;
          
            if (name != null) {
                
                for (int i = 0; i < name.length(); i++){
                    
                    ch = name.charAt(i);
                    
                    if (!Character.isLetterOrDigit(ch) && ch != '_') {
                        buf.append("_"); //$NON-NLS-1$
                    }
                    else
                        buf.append(ch);
                }
            }
            
            return buf.toString();
          }
    }
    
    /**
     * Null implementation which contains no buttons.
     */
    private class NoButtonPanel extends TableButtonPanel {
        NoButtonPanel() {
            super(_varTable, 0, true);
        }
    }
    
    /**
     * Pairs a numeric type code with its label from AppHelper; toString gives the label for the
     * combo, and equals compares only the code, so a fresh instance from getColumnValue matches
     * the entry already in the list.
     */
    private class VariableType {
        private int _type;
        private String _label;

        VariableType(int type) {
            _type = type;
            _label = AppHelper.getVariableTypeLabel(type);
        }

        public int getType() {
            return _type;
        }

        public String getLabel() {
            return _label;
        }

        public String toString() {
            return _label;
        }

        public boolean equals(Object var) {
            if (var instanceof VariableType)
                return _type == ((VariableType)var).getType();
            else
                return false;
        }

    }

    private void populateTypesModel(DefaultComboBoxModel model) {
        VariableType[] inputVarTypes = {new VariableType(2),
            new VariableType(9),
            new VariableType(10),
            new VariableType(4),
            new VariableType(8),
            new VariableType(3),
            new VariableType(7),
            new VariableType(0),
            new VariableType(5),
        };

        
        VariableType[] outputVarTypes = {new VariableType(2),
            new VariableType(9),
            new VariableType(4),
            new VariableType(8),
            new VariableType(3),
            new VariableType(7),
            new VariableType(0),
            new VariableType(5),
        };

        // The input list is the output list plus type 10.
        VariableType[] varTypes = _inputTableFlag ? inputVarTypes : outputVarTypes;

        for (int i = 0; i < varTypes.length; i++)
            model.addElement(varTypes[i]);
        
        // Types 1 and 6 always come after the chosen list, and 1 starts as the selected entry.
        VariableType defaultItem = new VariableType(1);
        model.addElement(defaultItem);
        model.addElement(new VariableType(6));
        model.setSelectedItem(defaultItem);

    }

    
    /**
     * Wraps a level string; toString shows the label from AppHelper, and equals compares the raw
     * level string, which is what getIndexOf in LevelCellEditor depends on.
     */
    class LevelItem {
        private String _level;
        
        public LevelItem(String level) {
            _level = level;
        }
        
        public String getLevel() {
            return _level;
        }
        
        public String toString() {
            return AppHelper.getVariableLevelLabel(_level);
        }
        
        public boolean equals(Object var) {
            if (var instanceof LevelItem)
                return _level.equals(((LevelItem)var).getLevel());
            else
                return false;
        }
    }
    
}
