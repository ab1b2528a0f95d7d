package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.ComboCellEditor;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TableValidator;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A panel which contains a table that displays instances of IBVariableDO objects. The panel can
 * be customized to display different columns and provide for varying degrees of editing available
 * to the end-user.
 */
public class VariableTablePanel extends JPanel implements DataPatternCache {
    // Resource keys of the column headers, also used as column identifiers
    private static final String COL_NAMES[] = { "VariableTablePanel.selectCol.txt",
                                                "VariableTablePanel.nameCol.txt",
                                                "VariableTablePanel.errorValueCol.txt",
                                                "VariableTablePanel.expectedValueCol.txt",
                                                "VariableTablePanel.valueCol.txt",
                                                "VariableTablePanel.descCol.txt",
                                                "VariableTablePanel.identifierCol.txt",
                                                "VariableTablePanel.requiredCol.txt",
                                                "VariableTablePanel.typeCol.txt",
                                                "VariableTablePanel.levelCol.txt",
                                                "VariableTablePanel.physicalNameCol.txt", };

    /**
     * Widths are indexed by the column constants, in step with COL_NAMES. Both arrays must keep
     * the same length, or building the column model fails with an index error.
     */
    private static final int COL_WIDTHS[] = { 50, 100, 100, 100, 100, 125, 100, 75, 75, 75, 100 };

    /**
     * The selected column which represents the column containing boolean values for the variable's
     * "selected" property.
     */
    public static final int SELECT_COL = 0;

    /**
     * The name column which dislays the name of the variable.
     */
    public static final int NAME_COL = 1;

    /**
     * The error value column which displays the error value of the variable.
     */
    public static final int ERROR_VALUE_COL = 2;

    /**
     * The expected value column which displays the expected value of the variable.
     */
    public static final int EXPECTED_VALUE_COL = 3;

    /**
     * The value column which displays the value of the variable.
     */
    public static final int VALUE_COL = 4;

    /**
     * The description column which displays a description of the variable.
     */
    public static final int DESC_COL = 5;

    /**
     * The identifier column which displays the identifier of the variable.
     */
    public static final int IDENTIFIER_COL = 6;

    /**
     * The required column which displays whether the variable is required.
     */
    public static final int REQUIRED_COL = 7;

    /**
     * The type column which displays the variable's type.
     */
    public static final int TYPE_COL = 8;

    /**
     * The level column which displays the variable's level (nominal, interval, ordinal, etc.).
     */
    public static final int LEVEL_COL = 9;

    /**
     * The physical name column which displays the variable's physical name.
     */
    public static final int PHYSICAL_NAME_COL = 10;

    // The table
    private MATable      _varTable;

    // The validator
    private VarTableValidator _tableValidator;

    // Label panel and label
    private JLabel       _tableLabel;
    private JPanel       _labelPanel;

    // The list of variables
    private List         _varList = new ArrayList();

    // Flag indicating whether the table should show the default value of a variable
    // which has no value
    private boolean      _useDefaultValue = true;

    // The columns which are editable
    private int          _editableColumns[] = { SELECT_COL, ERROR_VALUE_COL, EXPECTED_VALUE_COL, VALUE_COL };
    /**
     * Rows whose index is below this count are never editable, whatever the column. A value of 0
     * locks no rows.
     */
    private int          _readOnlyRows = 0;

    // Cached data patterns
    private List         _cachedDataPatterns = new ArrayList();

    // The time zone in which to interpret date and time fields
    private TimeZone     _timeZone = null;

    // Whether null values should be allowed in list value cells
    private boolean      _allowNullListValues = false;

    /**
     * Default constructor which creates the variable table.
     */
    public VariableTablePanel() {
        init();
    }

    /**
     * The count is stored after init() because init() resets it to 0. For example, 2 locks rows 0
     * and 1.
     */
    public VariableTablePanel(int readOnlyRows) {
        init();
        _readOnlyRows = readOnlyRows;
    }

    /**
     * Sets the list of variables to display in the table.
     * @param variables the list of variables as instances of IBVariableDO objects.
     */
    public void setVariables(List variables) {
        // A null list becomes an empty list, so the row count and time-zone loop never see null. A
        // non-null list is kept as given, so edits and removeRow change the caller's list.
        _varList = (variables != null ? variables : new ArrayList());
        // Apply the time zone to the variables.
        updateVarTimeZones();
        // The time zone is applied before the refresh, so the redrawn values already use it.
        _varTable.refreshTable();
    }

    /**
     * Returns the list of displayed variables.
     * @return the list of variables
     */
    public List getVariables() {
        return _varList;
    }

    /**
     * Returns the variable table contained in the panel.
     * @return the variable table
     */
    public MATable getTable() {
        return _varTable;
    }

    /**
     * Returns the time zone in which date and time values should be interpreted.
     * @return the time zone
     */
    public TimeZone getTimeZone() {
        return _timeZone;
    }

    /**
     * Sets the time zone in which date and time values should be interpreted.
     * @param timeZone the time zone
     */
    public void setTimeZone(TimeZone timeZone) {
        _timeZone = timeZone;
        // This pushes the new zone into every variable, then redraws so dates are formatted and
        // parsed with it.
        updateVarTimeZones();
        _varTable.refreshTable();
    }

    /**
     * Sets the variable table columns which are editable.
     * @param editableColumns a list of columns which should be editable, specified as column
     * constants of this class (e.g. NAME_COL, REQUIRED_COL, IDENTIFIER_COL, etc.)
     */
    public void setEditableColumns(int[] editableColumns) {
        // Set the column which are editable
        _editableColumns = editableColumns;
    }

    /**
     * Sets which columns in the variable table are visible.
     * @param columns an array of column indexes, referring to column constants of this class,
     * which should be visible.
     */
    public void setVisibleColumns(int[] columns) {
        // Show only the listed columns
        int colCount = _varTable.getModel().getColumnCount();
        // Every model column is shown or hidden first. Any column not listed in columns ends up
        // hidden.
        for (int i = 0; i < colCount; i++) {
            setColumnVisible(i,AppUtil.arrayContains(columns,i));
        }
        // Now set order -- work through columns in increasing sequence and move the appropriate
        // column to the target column
        for (int i = 0; i < columns.length; i++) {
            // Each listed column is moved to view position i, in increasing i. For example,
            // {VALUE_COL, NAME_COL} puts the value column at position 0 and the name column at
            // position 1.
            _varTable.moveColumn(_varTable.convertColumnIndexToView(columns[i]),i);
        }
    }

    /**
     * Sets whether the specified column is visible or not.
     * @param col the column, which should be specified in terms of a column constant of this class
     * @param visible whether the specified column should be visible
     */
    public void setColumnVisible(int col, boolean visible) {
        // The column is looked up by its identifier, the resource key, rather than its view
        // position, so this still works after columns are moved or hidden.
        _varTable.setColumnVisible(COL_NAMES[col],visible);
    }

    /**
     * Returns whether the specified column is visible.
     * @param col the column, which should be specified in terms of a column constant of this class
     * @return whether the column is visible
     */
    public boolean isColumnVisible(int col) {
        return _varTable.isColumnVisible(COL_NAMES[col]);
    }

    /**
     * Sets the specified column header text.
     * @param col the column to adjust, specified as a column constant of this class
     * @param label the label for the column header
     */
    public void setColumnHeaderLabel(int col, String label) {
        // A negative view index means the column is not in the view, and nothing is changed.
        int viewCol = _varTable.convertColumnIndexToView(col);
        if (viewCol >= 0) {
            TableColumn tc = _varTable.getColumnModel().getColumn(viewCol);
            tc.setHeaderValue(label);
        }
    }

    /**
     * Sets the label which appears above the table.
     * @param label the label to display above the table
     */
    public void setTableLabel(String label) {
        _tableLabel.setText(label);
        // The label area stays hidden until a label is first set. Nothing here hides it again.
        _labelPanel.setVisible(true);
    }

    /**
     * Sets whether the table shows the default value of a variable which has no value.
     * @param flag whether the default value should be shown for variables without a value
     */
    public void setUseDefaultValue(boolean flag) {
        // Only VALUE_COL reads this, in getValueAt. No refresh is triggered, so it shows at the
        // next repaint.
        _useDefaultValue = flag;
    }

    /**
     * Sets the flag indicating whether null values should be allowed in list value cells.
     * @param flag whether null values should be allowed
     */
    public void setAllowNullListValues(boolean flag) {
        _allowNullListValues = flag;
    }

    /**
     * Returns whether null values should be allowed in list value cells.
     * @return whether null values should be allowed
     */
    public boolean getAllowNullListValues() {
        return _allowNullListValues;
    }

    /**
     * Returns the selected variable in the table.
     * @return the selected variable
     */
    public IBVariableDO getSelectedVariable() {
        IBVariableDO rval = null;

        // A model row is used so the index matches _varList even when view and model order differ.
        // With no selection the result is null.
        int selRow = _varTable.getSelectedModelRow();
        if (selRow >= 0) {
            rval = (IBVariableDO)_varList.get(selRow);
        }
        return rval;
    }

    /**
     * Sets the cell editor used for the specified column in the table.
     * @param col the column, which should be specified as a column constant of this class
     * @param editor the new cell editor for the column
     */
    public void setColumnCellEditor(int col, TableCellEditor editor) {
        int viewCol = _varTable.convertColumnIndexToView(col);
        if (viewCol >= 0) {
            TableColumn tc = _varTable.getColumnModel().getColumn(viewCol);
            tc.setCellEditor(editor);
        }
    }

    /**
     * Sets the cell renderer used for the specified column in the table.
     * @param col the column, which should be specified as a column constant of this class
     * @param renderer the new cell renderer for the column
     */
    public void setColumnCellRenderer(int col, TableCellRenderer renderer) {
        int viewCol = _varTable.convertColumnIndexToView(col);
        if (viewCol >= 0) {
            TableColumn tc = _varTable.getColumnModel().getColumn(viewCol);
            tc.setCellRenderer(renderer);
        }
    }

    /**
     * Returns the data pattern cache.
     * @return the list of cached data patterns
     */
    public List getDataPatternCache() {
        return _cachedDataPatterns;
    }

    /**
     * Clears the data pattern cache so that it will be reloaded.
     */
    public void clearDataPatternCache() {
        _cachedDataPatterns.clear();
    }

    /**
     * Submit any edits that are in progress to the table.
     */
    public void commitChanges() {
        if (_varTable.isEditing()) {
            TableCellEditor editor = _varTable.getCellEditor();
            // Focus-loss termination is switched off while the editor is stopped here. It is set
            // back to TRUE afterwards, whatever it was before.
            _varTable.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
            // stopCellEditing returns false when the value is rejected. Cancelling then means the
            // table never stays in editing mode.
            if (!editor.stopCellEditing()) {
                editor.cancelCellEditing();
            }
            _varTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        }
    }

    /**
     * Check before commiting any edits that are in progress to the table.
     * An edited value that cannot be parsed is cancelled and a message is shown.
     */
    public void checkBeforeCommitChanges() {
        boolean bad = false;
        if (_varTable.isEditing()) {
            _varTable.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
            // Only a ValueCellEditor is parsed up front. Any other editor goes straight to
            // commitChanges.
            if (_varTable.getCellEditor() instanceof ValueCellEditor) {
                ValueCellEditor editor = (ValueCellEditor) _varTable.getCellEditor();
                IBVariableDO data = getSelectedVariable();
                // The value is checked against the selected variable's type. When it is bad, the
                // edit is cancelled, a message is shown, and commitChanges is skipped.
                bad = _tableValidator.isBadValue(editor.getCellEditorValue(), data);
                if (bad) {
                    editor.cancelCellEditing();
                    Message.showParseMessage(data.getType());
                }
            }
            _varTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        }
        if (!bad)
            commitChanges();
    }

    /**
     * Removes the specified row from the table.
     * @param index the row index
     */
    public void removeRow(int index) {
        // index is a model row, i.e. a position in _varList.
        VarTableModel model = (VarTableModel)_varTable.getSourceModel();
        model.removeRow(index);
        _varTable.refreshTable();
    }

    /**
     * Returns whether the specified cell can be edited based upon row.
     * @param row the row
     * @param col the column
     * @return whether the cell should be editable
     */
    protected boolean isCellRowEditable(int row, int col) {
        // This hook is for subclasses. It is only asked for columns listed in _editableColumns and
        // rows past the read-only count.
        return true;
    }

    /**
     * Initializes the table.
     */
    private void init() {
        setLayout(new BorderLayout(0,2));

        // Create the table and add it to center of this panel
        _varTable = new MATable((new VarTableModel()), (new VarTableColumnModel()));
        _varTable.setCellSelectionEnabled(false);
        _varTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _varTable.setRowHeight(20);
        // Description cells show their text as a tool tip.
        _varTable.setToolTipColumns(new int[] { DESC_COL });
        JScrollPane scrollPane = new JScrollPane(_varTable);
        scrollPane.setPreferredSize(new Dimension(600, 100));
        add(scrollPane, BorderLayout.CENTER);

        // Turn off some columns by default
        setColumnVisible(ERROR_VALUE_COL,false);
        setColumnVisible(EXPECTED_VALUE_COL,false);
        setColumnVisible(LEVEL_COL,false);
        setColumnVisible(PHYSICAL_NAME_COL,false);
        // The select column is hidden too. Callers show it with setVisibleColumns or
        // setColumnVisible.
        setColumnVisible(SELECT_COL,false);

        // Create the table validator
        _tableValidator = new VarTableValidator();

        // Add additional panel to top to provide way to add a label
        _labelPanel = new JPanel();
        _labelPanel.setLayout(new BoxLayout(_labelPanel,BoxLayout.X_AXIS));
        _tableLabel = new JLabel();
        _labelPanel.add(_tableLabel);
        _labelPanel.add(Box.createHorizontalGlue());
        add(_labelPanel, BorderLayout.NORTH);
        // Hidden until setTableLabel is called.
        _labelPanel.setVisible(false);
        _readOnlyRows = 0;
    }

    /**
     * Applies the time zone to all variables in the list.
     */
    private void updateVarTimeZones() {
        // Apply the time zone to the variables.
        Iterator iter = _varList.iterator();
        while (iter.hasNext()) {
            IBVariableDO var = (IBVariableDO) iter.next();
            // This changes each variable itself. setVariables and setTimeZone both call it, so the
            // list and the zone stay in step.
            var.setTimeZone(_timeZone);
        }
    }

    /**
     * Table model for the variable table
     */
    private class VarTableModel extends AbstractTableModel {
        public int getColumnCount() {
            return COL_NAMES.length;
        }

        public String getColumnName(int column) {
            return AppResources.getResource(COL_NAMES[column]);
        }

        public int getRowCount() {
            return _varList.size();
        }

        public boolean isCellEditable(int row, int column) {
            // Read-only rows take precedence over the editable-column list.
            if (_readOnlyRows > 0 && row < _readOnlyRows)
                return false;
            for (int i = 0; i < _editableColumns.length; i++) {
                if (_editableColumns[i] == column) {
                    return isCellRowEditable(row,column);
                }
            }
            return false;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            Object rval = null;
            IBVariableDO data = (IBVariableDO)_varList.get(rowIndex);
            switch (columnIndex) {
                case SELECT_COL:
                    rval = new Boolean(data.getSelected());
                    break;
                case NAME_COL :
                    rval = data.getName();
                    break;
                case ERROR_VALUE_COL:
                    rval = data.getErrorValue();
                    break;
                case EXPECTED_VALUE_COL:
                    rval = data.getExpectedValue();
                    break;
                case VALUE_COL:
                    rval = data.getValue();
                    // The default is only displayed. It is never written back to the variable.
                    if (_useDefaultValue && rval == null) {
                        rval = data.getDefaultValue();
                    }
                    break;
                case DESC_COL :
                    rval = data.getDescription();
                    break;
                case IDENTIFIER_COL:
                    rval = data.getIdentifier();
                    break;
                case REQUIRED_COL :
                    // The same two constants are offered by the combo editor of this column, and
                    // setValueAt compares against YES_VALUE.
                    rval = (data.isRequired() ? Const.YES_VALUE : Const.NO_VALUE);
                    break;
                case TYPE_COL:
                    rval = AppHelper.getVariableTypeLabel(data.getType());
                    break;
                case LEVEL_COL:
                    rval = new LevelItem(data.getLevel());
                    break;
                case PHYSICAL_NAME_COL:
                    rval = data.getPhysicalName();
                    break;
            }
            return rval;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            IBVariableDO data = (IBVariableDO)_varList.get(rowIndex);

            // Convert aValue from String if necessary
            if (aValue instanceof String && isValueColumn(columnIndex)) {
                if (!_tableValidator.validateValue(aValue, columnIndex, data)) {
                    // The entered value is not valid
                    return;
                }
                // This holds the result of the validateValue call just made, so it must be read
                // right after it.
                aValue = _tableValidator.getParsedValue();
            }

            // TYPE_COL and PHYSICAL_NAME_COL have no case, so edits to them are ignored.
            switch (columnIndex) {
                case SELECT_COL:
                    data.setSelected(((Boolean)aValue).booleanValue());
                    break;
                case NAME_COL :
                    data.setName((String)aValue);
                    break;
                case ERROR_VALUE_COL:
                    // Force a property update to the values
                    Object oldErrorValue = data.getErrorValue();
                    data.setErrorValue(aValue);
                    // This fires on the enclosing panel, under names varErrorValue,
                    // varExpectedValue and varValue. No event is sent when old and new values are
                    // equal and non-null.
                    firePropertyChange("varErrorValue",oldErrorValue,data.getErrorValue());
                    break;
                case EXPECTED_VALUE_COL:
                    // Force a property update to the values
                    Object oldExpValue = data.getExpectedValue();
                    data.setExpectedValue(aValue);
                    firePropertyChange("varExpectedValue",oldExpValue,data.getExpectedValue());
                    break;
                case VALUE_COL:
                    // Force a property update to the values
                    Object oldValue = data.getValue();
                    data.setValue(aValue);
                    firePropertyChange("varValue",oldValue,data.getValue());
                    break;
                case DESC_COL :
                    data.setDescription((String)aValue);
                    break;
                case IDENTIFIER_COL:
                    data.setIdentifier((IdentifierDO)aValue);
                    break;
                case REQUIRED_COL :
                    data.setRequired(aValue.equals(Const.YES_VALUE));
                    break;
                case LEVEL_COL:
                    data.setLevel(((LevelItem)aValue).getLevel());
                    break;
            }
        }

        private boolean isValueColumn(int col) {
            return (col == ERROR_VALUE_COL || col == EXPECTED_VALUE_COL || col == VALUE_COL);
        }

        public void removeRow(int index) {
            _varList.remove(index);
            // A full data-changed event, since every later row index shifts down by one.
            fireTableDataChanged();
        }
    }

    /**
     * Column model for the variable table.
     */
    private class VarTableColumnModel extends DefaultTableColumnModel {
        public VarTableColumnModel() {
            super();

            // Column i uses model index i and identifier COL_NAMES[i]. This is what lets the
            // column constants be used as model indexes elsewhere.
            for (int i = 0; i < COL_NAMES.length; i++) {
                TableColumn col = new TableColumn(i);
                TextCellRenderer tcr = new TextCellRenderer();
                tcr.setEditableCellsMarked(true);
                // This default renderer is replaced below for the value and select columns.
                col.setCellRenderer(tcr);
                if (i == ERROR_VALUE_COL || i == EXPECTED_VALUE_COL || i == VALUE_COL) {
                    col.setCellRenderer(new ValueCellRenderer());
                    col.setCellEditor(new TextCellEditor());
                } else if (i == REQUIRED_COL) {
                    col.setCellEditor(new ComboCellEditor(new Object[]{Const.NO_VALUE,Const.YES_VALUE}));
                } else if (i == LEVEL_COL) {
                    col.setCellEditor(new LevelCellEditor());
                } else if (i == SELECT_COL) {
                    col.setCellRenderer(new BooleanTableCell());
                    col.setCellEditor(new BooleanTableCell());
                } else {
                    col.setCellEditor(new TextCellEditor());
                }
                col.setIdentifier(COL_NAMES[i]);
                col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
                col.setPreferredWidth(COL_WIDTHS[i]);
                addColumn(col);
            }
        }
    }

    /**
     * TextCellRenderer which formats the value for display in the table according to the time
     * zone.
     */
    private class ValueCellRenderer extends TextCellRenderer {
        public ValueCellRenderer() {
            super();
            setEditableCellsMarked(true);
        }

        protected String convertValueToString(Object value) {
            // The panel's current time zone is read on every paint, so setTimeZone takes effect
            // without new renderers.
            return TextFormatter.formatValue(value, _timeZone);
        }
    }

    /**
     * Combo box cell editor variance for selecting levels based upon the variable type.
     */
    private class LevelCellEditor extends ComboCellEditor {
        public LevelCellEditor() {
            super(new DefaultComboBoxModel());
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                                                    boolean isSelected, int row, int column) {
            // Setup the proper levels depending upon the type of the variable
            IBVariableDO var = (IBVariableDO)_varList.get(_varTable.convertMARowIndexToMAModel(row));
            int type = var.getType();

            // Setup the combo box model based on the type
            DefaultComboBoxModel model = (DefaultComboBoxModel)((JComboBox)editorComponent).getModel();
            // The choices are rebuilt each time editing starts, because the allowed levels depend
            // on the row's type.
            model.removeAllElements();
            if (type == 1 || type == 6) {
                // Types 1 and 6 only allow nominal, binary, and unary levels
                model.addElement(new LevelItem("Nominal"));
                model.addElement(new LevelItem("Binary"));
                model.addElement(new LevelItem("Unary"));
            } else {
                // Other types allow nominal, interval, ordinal, binary, and unary levels
                model.addElement(new LevelItem("Nominal"));
                model.addElement(new LevelItem("Interval"));
                model.addElement(new LevelItem("Ordinal"));
                model.addElement(new LevelItem("Binary"));
                model.addElement(new LevelItem("Unary"));
            }
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    private class VarTableValidator extends TableValidator {
        public VarTableValidator() {
            // This must be built after _varTable exists; init() creates the table first so the
            // table passed here is non-null.
            super(_varTable);
        }

        protected Object parseValue(Object value, int col, Object data)
                throws ParseException {
            // Parsing depends on the variable's type and the panel's time zone.
            return TextFormatter.parseValue((String) value,
                    ((IBVariableDO) data).getType(), _timeZone);
        }

        protected void showParseException(ParseException e, Object value,
                                           Object data) {
            Message.showParseMessage(((IBVariableDO) data).getType());
        }

        /**
         * This only reports the result and shows no message. Non-string values are never bad.
         */
        public boolean isBadValue(Object value, Object data) {
            boolean bad = false;
            try {
                if (value instanceof String)
                    TextFormatter.parseValue((String) value,
                            ((IBVariableDO) data).getType(), _timeZone);
            } catch (ParseException pex) {
                bad = true;
            }
            return bad;
        }
    }
}
