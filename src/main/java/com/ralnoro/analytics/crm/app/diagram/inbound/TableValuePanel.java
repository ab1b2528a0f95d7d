package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.ComboCellEditor;
import com.ralnoro.analytics.crm.app.table.DateCellEditor;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TableValidator;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * A panel for editing table variables.
 */
public class TableValuePanel extends JPanel implements ValuePanelInterface {
    
    /**
     * The variable type picks the cell renderer and editor, and it also drives parsing in the
     * validator.
     */
    private int _varType;
    private MATable _table;
    private ValueTableModel _tableModel;
    private VarTableValidator _tableValidator;
    private TableButtonPanel _buttonPanel;
    
    /**
     * Supplies the time zone for formatting and parsing dates, and the rule on whether null list
     * entries are kept.
     */
    private VariableTablePanel _varTable;
    
    /**
     * Constructor.
     *
     * @param varType the integer definition of the variable type used for selecting
     *     correct cell editor/renderer.
     * @param varTable the topmost VariableTablePanel, required to determine if empty 
     *     rows of data should be retained or discarded
     */
    public TableValuePanel(int varType, VariableTablePanel varTable) {
        // _varType must be set before init(), because the column model built there reads it.
        _varType = varType;
        _varTable = varTable;
        init();
    }
    
    /**
     * Sets the value to be edited.  If the <code>value</code> is a <code>List</code>,
     * then it is assumed that this is a multi-valued variable, and each value will get
     * entered into a separate row in the table.  Alternatively, if the
     * <code>value</code> is any other <code>Object</code> (including
     * <code>null</code>), then it is assumed that this is a single-valued variable, and
     * that the <code>value</code> entry will get put into the single row of the table.
     *
     * @param value the value to edit.
     */
    public void setValue(Object value) {
        List rowData = new ArrayList();
        
        Object rawValue;
        // A variable value object is unwrapped to its raw value. Anything else is used as given.
        if (value instanceof IBVariableValueDO) {
            rawValue = ((IBVariableValueDO)value).getValue();
        } else {
            rawValue = value;
        }
        
        // A list gives one row per element, null elements included, and an empty list gives no
        // rows. Any other value, even null, gives exactly one row.
        if (rawValue instanceof List) {
            Iterator iter = ((List)rawValue).iterator();
            while (iter.hasNext()) {
                RowObject obj = new RowObject();
                obj.setValue(iter.next());
                rowData.add(obj);
            }
        } else { //rawValue could be null, which can go into a table row
            RowObject obj = new RowObject();
            obj.setValue(rawValue);
            rowData.add(obj);
        }
        
        // All existing rows are replaced.
        _tableModel.setRowData(rowData);
    }
    
    /**
     * The value after editing.  This method will return a List. It will be up to the
     * calling object to format the value list as desired.  If there is no data in the
     * table, this method will return an <b>Empty List</b>.
     *
     * @return the edited variable value.
     */
    public Object getValue() {
        List rval = new ArrayList();
        Iterator iter = _tableModel.getAllRows().iterator();
        while (iter.hasNext()) {
            RowObject obj = (RowObject)iter.next();
            // Null rows are dropped unless the variable table allows null list values.
            // Empty-string rows count as null. For example, rows "a", "" and null give ["a"] when
            // nulls are not allowed, and ["a", null, null] when they are.
            if (!(_varTable.getAllowNullListValues() || (obj.getValue() != null))) {
                continue;
            }
            
            rval.add(obj.getValue());
        }
        
        return rval;
    }
  
    /**
     * Validates the current data.
     *
     * <p>Since the value editor for each data type (e.g. boolean) should always have a
     * valid internal state, there is nothing for us to validate. So, we return
     * <code>true</code> unconditionally.
     *
     * @return <code>true</code> if data is okay, <code>false</code> if data is not
     *     valid.
     */
    public boolean validateData() {
        // nothing to check
        return true;
    }
    
    /**
     * Updates the states of the controls.
     */
    public void updateControlStates() {
        // we shouldn't do anything here
    }
    
    /*
     * (non-Javadoc)
     * @see javax.swing.JComponent#requestFocus()
     */
    public void requestFocus() {
        // With at least one row, editing starts in the first cell. Otherwise the table just takes
        // focus.
        if (_table.getRowCount() > 0) {
            SwingUtil.editCell(_table, 0, 0);
        } else {
            _table.requestFocus();
        }
    }
    
    private void init() {
        // create row data object collection
        _tableModel = new ValueTableModel();
        _table = new MATable(_tableModel, new ValueTableColumnModel());
        _table.setColumnSelectionAllowed(false);
        _table.setRowSelectionAllowed(true);
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _table.setRowHeight(20);
        // Sorting is off, so row order stays the order of the list that getValue returns.
        _table.setAllowSort(false);
        
        // The button panel must exist before the validator, because ignoreParseErrors reads one of
        // its buttons.
        _buttonPanel = new CustomButtonPanel(_table);
        MutableTablePanel tablePanel = new MutableTablePanel(_table, _buttonPanel);
        _buttonPanel.updateButtonStates();
        
        setLayout(new BorderLayout());
        add(tablePanel, BorderLayout.CENTER);
        
        // This is created after _table, because the validator's constructor passes _table to its
        // superclass.
        _tableValidator = new VarTableValidator();
    }
    
    private class ValueTableModel extends MutableTableModel {
        public ValueTableModel() {
            super(new String[] {
                  AppResources.getResource("TableValuePanel.valueCol.txt") });
        }
        
        public Object getColumnValue(Object rowObject, int col) {
            return ((RowObject)rowObject).getValue();
        }
        
        public void setColumnValue(Object rowObject, int col, Object value) {
            // Typed text is parsed according to the variable type. If parsing fails, the row keeps
            // its previous value. Non-string values, such as a Date or Boolean from the editors,
            // are stored as they are.
            if (value instanceof String) {
                if (_tableValidator.validateValue(value, col, null)) {
                    ((RowObject)rowObject).setValue(_tableValidator.getParsedValue());
                }
            } else {
                ((RowObject)rowObject).setValue(value);
            }
        }
        
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every row is editable.
            return true;
        }
    }

    private class ValueTableColumnModel extends DefaultTableColumnModel {
        public ValueTableColumnModel() {
            TableColumn col = new TableColumn(0);
            col.setHeaderValue(AppResources.getResource("TableValuePanel.valueCol.txt"));
            // Types 6, 8 and 9 get dedicated editors, and type 9 offers only TRUE and FALSE. Every
            // other type uses the renderer and editor built with alignment 4.
            switch (_varType) {
                case 6:
                    col.setCellRenderer(new ValueCellRenderer());
                    col.setCellEditor(new TextCellEditor());
                    break;
                
                case 8:
                    col.setCellRenderer(new ValueCellRenderer());
                    col.setCellEditor(new ValueDateCellEditor());
                    break;
                
                case 9:
                    col.setCellRenderer(new ValueCellRenderer());
                    ComboCellEditor cce = new ComboCellEditor(new Object[] { Boolean.TRUE, Boolean.FALSE });
                    cce.setListCellRenderer(new ValueListCellRenderer());
                    col.setCellEditor(cce);
                    break;
                
                default:
                    col.setCellRenderer(new ValueCellRenderer(SwingConstants.RIGHT));
                    col.setCellEditor(new TextCellEditor(SwingConstants.RIGHT));
                    break;
            }
            
            addColumn(col);
        }
    }

    private class CustomButtonPanel extends TableButtonPanel {
        public CustomButtonPanel(JTable table) {
            super(table, 99);
        }
        
        protected Object newRowObject() {
            return new RowObject();
        }
        
        protected void postAdd(int[] rows) {
            // Editing starts in the first of the rows just added, so rows is expected to be
            // non-empty.
            SwingUtil.editCell(_table, rows[0], 0);
        }
    }
    
    private class RowObject {
        private Object _value = null;
        
        /**
         * The stored value stays "". Only reads map it to null, which getValue then treats as
         * missing.
         */
        public Object getValue() {
        
            // if the value is an empty string we want to return null so that
            // it can be treated as a missing value
            if ((_value instanceof String) && _value.equals("")) {
                return null;
            }
            return _value;
        }
        
        public void setValue(Object value) {
            _value = value;
        }
    }
    
    private class ValueCellRenderer extends TextCellRenderer {
        public ValueCellRenderer() {
            super();
        }
        
        public ValueCellRenderer(int alignment) {
            super(alignment);
        }
        
        protected String convertValueToString(Object value) {
            if (value instanceof Date) {
                // Dates are shown in the variable table's time zone, the same zone used when
                // parsing them.
                return TextFormatter.formatDateTime((Date)value, _varTable.getTimeZone());
            } else {
                return TextFormatter.formatValue(value);
            }
        }
    }

    private class ValueListCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
            
            String formattedValue = TextFormatter.formatValue(value, _varTable.getTimeZone());
            
            return super.getListCellRendererComponent(list, formattedValue,
                    index, isSelected, cellHasFocus);
        }
    }
    
    private class ValueDateCellEditor extends DateCellEditor {
        protected String convertValueToString(Object value) {
            if (value instanceof Date) {
                return TextFormatter.formatDateTime((Date)value, _varTable.getTimeZone());
            } else {
                return TextFormatter.formatValue(value);
            }
        }
        
        /**
         * Text that will not parse, or a value that is neither a String nor a Date, falls back to
         * the current date. The ParseException is swallowed.
         */
        protected Date convertValueToDate(Object value) {
            Date rval = null;
            
            if (value instanceof String) {
                try {
                    // The cast assumes this parse returns a Date.
                    rval = (Date)TextFormatter.parseValue((String)value,
                            4, _varTable.getTimeZone());
                } catch (ParseException pe) {
                    // nothing to do
                }
            } else if (value instanceof Date) {
                rval = (Date)value;
            }
            
            // if the date is not valid then default to current date
            if (rval == null) {
                rval = new Date();
            }
            
            return rval;
        }
    }
    
    /* Private class used to validate an IB variable value cell. */
    private class VarTableValidator extends TableValidator {
        public VarTableValidator() {
            super(_table);
        }
        
        protected Object parseValue(Object value, int col, Object data) throws ParseException {
            // Only strings reach here, because setColumnValue validates String values only.
            // Leading and trailing blanks are trimmed before parsing.
            return TextFormatter.parseValue(((String)value).trim(),
                    _varType, _varTable.getTimeZone());
        }
        
        protected void showParseException(ParseException e, Object value, Object data) {
            // The message depends only on the variable type, not on the exception or the value.
            Message.showParseMessage(_varType);
        }
        
        protected boolean ignoreParseErrors() {
            // if the user clicked on one of the buttons and pressed enter while a cell input has
            // a format error, then this message will appear when attempting to do the button
            // action. so, we need to ignore this message in that case
            
            return (super.ignoreParseErrors() || _buttonPanel.getButton(2).hasFocus());
        }
    }
}
