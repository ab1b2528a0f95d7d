/*
 * Builds an editable table of inbound variables (IBVariableDO rows), with a hidden label strip
 * above it and a button panel beside it that creates new rows. VarTableModel maps each column
 * index to a getter and a setter on the variable. It wraps type and level in VariableType and
 * LevelItem so the combo editors and renderers show labels while comparing raw codes. The custom
 * editors fetch the row object back through _varModel to decide what to offer. Columns are reached
 * either by the model index constants or by their resource keys, which double as column
 * identifiers for showing and hiding. The panel time zone is shared by every variable row and by
 * value formatting, so setTimeZone pushes it into all rows before refreshing the table.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.SelectIdentifierCommand;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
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

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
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

public class AddVariablePanel extends JPanel {  

    /**
     * Resource keys for the column headers. Each key is also set as its TableColumn identifier,
     * which is how the set...Visible methods find a column, so the order must match the *_COL
     * constants below.
     */
    private static final String[] COL_NAMES = {
        "AddVariableTablePanel.physicalNameCol.txt",
        "AddVariableTablePanel.nameCol.txt",
        "AddVariableTablePanel.descCol.txt",
        "AddVariableTablePanel.typeCol.txt",
        "AddVariableTablePanel.identifierCol.txt",
        "AddVariableTablePanel.requiredCol.txt",
        "AddVariableTablePanel.levelCol.txt"
    };

    /**
     * Preferred widths read by column index in VarTableColumnModel; that loop runs to
     * COL_NAMES.length, so only the first seven entries are read.
     */
    private static final int[] COL_WIDTHS = { 100, 100, 125, 75, 100, 100, 75, 100 };

    /**
     * Model column indexes: they index COL_NAMES and COL_WIDTHS and select the cases in
     * getColumnValue and setColumnValue, so they must stay in step with those arrays.
     */
    public static final int PHYSICAL_NAME_COL = 0;
    public static final int NAME_COL = 1;
    public static final int DESC_COL = 2;
    public static final int TYPE_COL = 3;
    public static final int IDENTIFIER_COL = 4;
    public static final int REQUIRED_COL = 5;
    public static final int LEVEL_COL = 6;

    /**
     * Package-visible table and model; the model holds the IBVariableDO row objects that the
     * editors and the button panel read back by model index.
     */
    MATable _varTable;
    VarTableModel _varModel;
    private JLabel              _tableLabel;
    private JPanel              _labelPanel;

    /**
     * Prefix for names of rows created by VariableButtonPanel, e.g. base "Var" gives "Var_1" on an
     * empty table.
     */
    private String _baseName;

    /**
     * Null until setTimeZone is called; ValueCellRenderer reads it at render time and
     * updateVarTimeZones copies it into each row.
     */
    private TimeZone _timeZone = null;

    /**
     * init() builds the model, table, label strip and editors, so the panel is usable as soon as
     * the constructor returns.
     */
    public AddVariablePanel(String baseName) {
        
        _baseName = baseName;
        init();   
    }

    public MATable getTable() {
        return _varTable;
    }

    public TimeZone getTimeZone() {
        return _timeZone;
    }
    
    /**
     * The field is stored before updateVarTimeZones runs because that method copies _timeZone, not
     * the argument, into the rows.
     */
    public void setTimeZone(TimeZone timeZone) {

        _timeZone = timeZone;
        
        //
        // update the time zone on any existing vars also:
        //
        updateVarTimeZones();
        
        // repaint the table to reformat and render the default variable values
        // when the time zone changes.
        _varTable.refreshTable();
    }
    
    /**
     * col is a model index; convertColumnIndexToView returns -1 when that column is not in the
     * table's column model, and then the call does nothing.
     */
    public void setColumnHeaderLabel(int col, String label) {
        
        int viewCol = _varTable.convertColumnIndexToView(col);

        if (viewCol >= 0) {
            TableColumn tc = _varTable.getColumnModel().getColumn(viewCol);
            tc.setHeaderValue(label);
        } 
    }
    
    /**
     * Looks the column up by its resource-key identifier, not by index; init hides this column, so
     * it stays hidden until this is called with true.
     */
    public void setRequiredColumnVisible(boolean visible) {
        
        _varTable.setColumnVisible(COL_NAMES[REQUIRED_COL], visible);
    }

    public void setLevelColumnVisible(boolean visible) {
        
        _varTable.setColumnVisible(COL_NAMES[LEVEL_COL], visible);
    }

    public void setDisplayNameVisible(boolean visible) {
 
        _varTable.setColumnVisible(COL_NAMES[NAME_COL], visible);
    }

    /**
     * The label strip is hidden in init and becomes visible on the first call here, even when the
     * label is empty.
     */
    public void setTableLabel(String label) {
        _tableLabel.setText(label);
        _labelPanel.setVisible(true);
    }
    
    /**
     * Uses the selected model row, not the view row, to fetch the row object; returns null when no
     * row is selected.
     */
    public IBVariableDO getSelectedVariable() {

        IBVariableDO rval = null;

        int selRow = _varTable.getSelectedModelRow();
        if (selRow >= 0) {
            
            rval = (IBVariableDO)_varModel.getRowObject(selRow);
        }

        return rval;
    }

    /**
     * Returns the model's rows, which are IBVariableDO objects; call commitChanges first so an
     * edit in progress is included.
     */
    public List getVariables() {

        return _varModel.getAllRows();
    }

    /**
     * Replaces the rows without pushing the panel time zone into them; only setTimeZone does that.
     */
    public void setVariables(List v) {

        _varModel.setRowData(v);
    }    

    /**
     * Same model-to-view lookup as setColumnHeaderLabel; init uses it to replace the identifier
     * column's TextCellEditor with IdentifierCellEditor.
     */
    public void setColumnCellEditor(int col, TableCellEditor editor) {

        int viewCol = _varTable.convertColumnIndexToView(col);

        if (viewCol >= 0) {
            TableColumn tc = _varTable.getColumnModel().getColumn(viewCol);
            tc.setCellEditor(editor);
        } 
    }

    public void commitChanges() {
 
        // commit any changes if currently editing the table:
        if (_varTable.isEditing()) {
            TableCellEditor editor = _varTable.getCellEditor();

            // The Swing client property is switched off while stopping the edit and set back to
            // TRUE afterwards, leaving it TRUE whatever it was before.
            _varTable.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
            // stopCellEditing writes the edited value through setColumnValue; if the editor
            // rejects the value, the edit is cancelled so the table never stays in editing mode.
            if (!editor.stopCellEditing()) {
                editor.cancelCellEditing();
            }
            _varTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);         
        }
    }

    private void init() {
        
        setLayout(new BorderLayout(0, 2));

        _varModel = new VarTableModel();       
        // The column model supplies each column's renderer, editor, identifier and preferred
        // width; auto-resize is turned off below so those widths are kept.
        _varTable = new MATable(_varModel, new VarTableColumnModel());
        _varTable.setCellSelectionEnabled(false);
        _varTable.setRowSelectionAllowed(true);
        _varTable.setRowHeight(20);
        _varTable.setToolTipColumns(new int[] {DESC_COL});
        _varTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _varTable.setAllowSort(false);


        //
        // create the initial table label panel:
        //
        _labelPanel = new JPanel();
        _labelPanel.setLayout(new BoxLayout(_labelPanel, BoxLayout.X_AXIS));
        
        //
        // create the table label:
        //
        _tableLabel = new JLabel();
        _labelPanel.add(_tableLabel);
        _labelPanel.add(Box.createHorizontalGlue());

        //
        // add the label panel to the north part of this:
        //
        add(_labelPanel, BorderLayout.NORTH);
        // Hidden until setTableLabel is called.
        _labelPanel.setVisible(false);

        // MutableTablePanel pairs the table with VariableButtonPanel, whose newRowObject creates
        // the new rows.
        MutableTablePanel panel = new MutableTablePanel(_varTable, 
                                                        new VariableButtonPanel());
        add(panel, BorderLayout.CENTER);

        // hide the required column by default:
        setRequiredColumnVisible(false);
        
        // set the identifier editor
        setColumnCellEditor(IDENTIFIER_COL, new IdentifierCellEditor());
    }   

    // update the time zone for all variables to match current panel time zone.
    private void updateVarTimeZones() 
    {
        // Sets the zone on each row object in place; with an empty model nothing happens.
        List rows = _varModel.getAllRows();

        Iterator iter = rows.iterator();
        while (iter.hasNext()) {
            IBVariableDO var = (IBVariableDO)iter.next();
       
            var.setTimeZone(_timeZone);      
        }        
    }   
    
    /**
     * Adapts IBVariableDO rows to table columns. getColumnValue reads one field per column index,
     * and setColumnValue casts the editor's value back to what that column's editor yields, so
     * each editor must return that type.
     */
    private class VarTableModel extends MutableTableModel {

        /**
         * All seven columns stay in the model even when some are hidden in the view.
         */
        public int getColumnCount() {
            return COL_NAMES.length;
        }

        public String getColumnName(int column) {
            return AppResources.getResource(COL_NAMES[column]);
        }

        public boolean isCellEditable(int row, 
                                      int column) {
            return true;
        }

        public Object getColumnValue(Object obj,
                                     int columnIndex) {
            
            Object rval = null;

            IBVariableDO data = (IBVariableDO)obj;

            switch(columnIndex) {

                case PHYSICAL_NAME_COL:
                    rval = data.getPhysicalName();
                    break;
                    
                case NAME_COL:
                    rval = data.getName();
                    break;

                case DESC_COL:
                    rval = data.getDescription();
                    break;

                case TYPE_COL:
                    // Type and level are wrapped so the combo editors show the labels from
                    // VariableType.toString and LevelItem.toString, while their equals methods
                    // compare the raw code or level string.
                    rval = new VariableType(data.getType());
                    break;
                    
                case IDENTIFIER_COL:
                    rval = data.getIdentifier();
                    break;

                case REQUIRED_COL:
                    // This Boolean is turned into the localized yes/no text by
                    // RequiredCellRenderer.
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

        public void setColumnValue(Object rowObject,
                                   int col,
                                   Object aValue) {

            IBVariableDO data = (IBVariableDO)rowObject;

            switch(col) {

                // Editing the physical name also overwrites any display name typed earlier.
                case PHYSICAL_NAME_COL:
                    data.setPhysicalName((String)aValue);
                    
                    // when the physical name changes, default the display name to the physical name.
                    data.setName((String)aValue);
                    break;
                    
                case NAME_COL:
                    data.setName((String)aValue);
                    break;

                case DESC_COL:
                    data.setDescription((String)aValue);
                    break;

                case TYPE_COL:
                    // Types 1 and 6 allow only Nominal, Binary and Unary (see LevelCellEditor).
                    // Example: level Ordinal and new type 6, so the level becomes Nominal and
                    // fireTableCellUpdated repaints the level cell. A Binary level would be left
                    // as it is.
                    data.setType(((VariableType)aValue).getType());

                    // when a new type is selected, default the level to nominal
                    // if the current level is ordinal or interval and the new type
                    // only allows the restricted level list
                    if ((data.getType() == 1 ||
                         data.getType() == 6) &&
                        (data.getLevel().equals("Ordinal") ||
                         data.getLevel().equals("Interval"))) {

                        data.setLevel("Nominal");
                        fireTableCellUpdated(indexOf(rowObject), LEVEL_COL);
                    }
                    break;
                    
                case IDENTIFIER_COL:

                    data.setIdentifier((IdentifierDO)aValue);
                    break;
            
                case REQUIRED_COL:

                    // The editor yields localized text, so the flag is true only when the value
                    // equals the resource yes text; any other text, including the no text, clears
                    // it.
                    data.setRequired((((String)aValue).equals(
                                          AppResources.getResource("AddVariableTablePanel.yesValue.txt"))));
                    break;

                case LEVEL_COL:
                    data.setLevel(((LevelItem)aValue).getLevel());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Creates one TableColumn per COL_NAMES entry, with model index i, a TextCellRenderer that
     * marks editable cells, and an editor chosen by column; the identifier column's editor is
     * replaced later in init.
     */
    private class VarTableColumnModel extends DefaultTableColumnModel {

        public VarTableColumnModel() {

            for (int i = 0; i < COL_NAMES.length; i++) {
    
                TableColumn col = new TableColumn(i);

                TextCellRenderer tcr = new TextCellRenderer(true);
                tcr.setEditableCellsMarked(true);
                col.setCellRenderer(tcr);

                if (i == LEVEL_COL) {
                    col.setCellEditor(new LevelCellEditor());
                } else if (i == TYPE_COL) {
                    col.setCellEditor(new TypeCellEditor());
                }
                else if (i == REQUIRED_COL) {
                    col.setCellEditor(new RequiredCellEditor());
                    // This replaces the text renderer set above, so the Boolean shows as yes/no
                    // text.
                    col.setCellRenderer(new RequiredCellRenderer());
                }
                else {
                    col.setCellEditor(new TextCellEditor());
                }

                // The untranslated resource key, not the header text, is the identifier, so
                // setColumnVisible finds the column whatever the header reads.
                col.setIdentifier(COL_NAMES[i]);

                col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));

                col.setPreferredWidth(COL_WIDTHS[i]);

                addColumn(col);
            }
        }
    }

    /**
     * Formats values with TextFormatter using the panel's _timeZone as it is at render time, so a
     * later setTimeZone changes what is shown.
     */
    private class ValueCellRenderer extends TextCellRenderer {

        public ValueCellRenderer() {

            setEditableCellsMarked(true);
        }
        
        protected String convertValueToString(Object value) {
            
            return TextFormatter.formatValue(value, _timeZone);
        }
    }

    private class RequiredCellRenderer extends TextCellRenderer {

        public RequiredCellRenderer() {

            setEditableCellsMarked(true);
        }

        /**
         * Any value that is not a Boolean, null included, renders as an empty string.
         */
        protected String convertValueToString(Object value) {

            if (value instanceof Boolean) {
                return ((Boolean)value).booleanValue() ? 
                    AppResources.getResource("AddVariableTablePanel.yesValue.txt") :
                    AppResources.getResource("AddVariableTablePanel.noValue.txt");
            }

            return "";
        }

    }

    /**
     * Combo editor offering the localized no and yes texts; setColumnValue turns the chosen text
     * back into the required flag.
     */
    private class RequiredCellEditor extends ComboCellEditor {

        public RequiredCellEditor() {
            super(new DefaultComboBoxModel());
        }

        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column) {

            // add the current combo box values to the editor model:
            DefaultComboBoxModel model = (DefaultComboBoxModel)((JComboBox)editorComponent).getModel();
            // The list is rebuilt on every edit. With DefaultComboBoxModel, the first element
            // added to the emptied model becomes the selection, so the combo starts on no unless
            // the row is required.
            model.removeAllElements();
            model.addElement(AppResources.getResource("AddVariableTablePanel.noValue.txt"));
            model.addElement(AppResources.getResource("AddVariableTablePanel.yesValue.txt"));
            
            // get the variable:
            MATable mat = (MATable)table;
            // The editing row is converted with MATable's convertMARowIndexToMAModel before the
            // row object is fetched from _varModel.
            int index = mat.convertMARowIndexToMAModel(row);

            IBVariableDO var = (IBVariableDO)_varModel.getRowObject(index);

            if (var.isRequired()) {
                model.setSelectedItem(AppResources.getResource("AddVariableTablePanel.yesValue.txt"));
            }

            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    //
    // Level cell editor
    //

    private class LevelCellEditor extends ComboCellEditor {

        /**
         * There are two fixed lists: the restricted one for types 1 and 6 and the full one for all
         * other types. Both hold LevelItem objects, which getIndexOf finds by level string through
         * LevelItem.equals.
         */
        private DefaultComboBoxModel _restrictedListModel = new DefaultComboBoxModel();
        private DefaultComboBoxModel _fullListModel = new DefaultComboBoxModel();
        
        public LevelCellEditor() {
            super(new DefaultComboBoxModel());

            // add the restricted list
            _restrictedListModel.addElement(new LevelItem("Nominal"));
            _restrictedListModel.addElement(new LevelItem("Binary"));
            _restrictedListModel.addElement(new LevelItem("Unary"));

            // add the full list
            _fullListModel.addElement(new LevelItem("Nominal"));
            _fullListModel.addElement(new LevelItem("Interval"));
            _fullListModel.addElement(new LevelItem("Ordinal"));
            _fullListModel.addElement(new LevelItem("Binary"));
            _fullListModel.addElement(new LevelItem("Unary"));
        
        }

        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column) {

            // get the variable:
            MATable mat = (MATable)table;
            int index = mat.convertMARowIndexToMAModel(row);

            IBVariableDO var = (IBVariableDO)_varModel.getRowObject(index);

            // Set the combo to the right list per the given variable's type and level:
            
            JComboBox combo = (JComboBox)editorComponent;
            Object selected = new LevelItem(var.getLevel());

            // Example: a type 6 row with level Interval while the full list is showing. The model
            // switches to the restricted list, Interval is not found there, and index 0, Nominal,
            // is selected.
            if (var.getType() == 1 ||
                var.getType() == 6) {

                // The model is swapped only when the other list is showing; if the right list is
                // already set, the row's level is just selected in it.
                if (!combo.getModel().equals(_restrictedListModel)) {

                    combo.setModel(_restrictedListModel);

                    // only select a current value if it exists in the
                    // restricted list:
                    int i = _restrictedListModel.getIndexOf(selected);
                    if (i >= 0) {
                        combo.setSelectedIndex(i);
                    }
                    else {
                        combo.setSelectedIndex(0);
                    }
                }
                else {
                    combo.setSelectedItem(selected);
                }
            }
            else {
                if (!combo.getModel().equals(_fullListModel)) {

                    combo.setModel(_fullListModel);

                    int i = _fullListModel.getIndexOf(selected);
                    if (i >= 0) {
                        combo.setSelectedIndex(i);
                    }
                    else {
                        combo.setSelectedIndex(0);
                    }
                }
                else {
                    combo.setSelectedItem(selected);
                }
            }

            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    //
    // Type cell editor
    //

    private class TypeCellEditor extends ComboCellEditor {

        public TypeCellEditor() {
            super(new DefaultComboBoxModel());
        }

        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column) {

            // add the current combo box values to the editor model:
            JComboBox combo = (JComboBox)editorComponent;
            DefaultComboBoxModel model = (DefaultComboBoxModel)combo.getModel();

            // The type list is filled on the first edit only and then reused; VariableType.equals
            // matches by type code, so the fresh VariableType from getColumnValue still matches
            // its list entry.
            if (model.getSize() == 0) {
                populateTypesModel(model);
            }

            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    private class VariableButtonPanel extends TableButtonPanel {

        VariableButtonPanel() {
            super(_varTable, 
                  99, 
                  true);
        }

        protected Object newRowObject() {

            // A new row gets the same sanitized unique name as both display and physical name;
            // other fields keep whatever IBVariableDO sets by default, and the panel time zone is
            // not applied here.
            IBVariableDO var = new IBVariableDO();
            String name = getUniqueFieldName(_baseName);
            var.setName(sanitizeName(name));
            var.setPhysicalName(sanitizeName(name));
            return var;
        }

        /**
         * Returns fieldName + "_" + n for the smallest n from 1 upward that matches no row's name
         * or physical name, ignoring case; the for loop restarts at row 0 after each bump.
         * Example: rows Var_1 and Var_2 with base Var, so 1 clashes, 2 clashes, and 3 passes every
         * row, giving Var_3. With no rows the while loop is skipped and the result is Var_1.
         */
        private String getUniqueFieldName(String fieldName) {

            String suffix = "1";
            int rowCount = _varModel.getRowCount();
            boolean unique = false;
            
            while (!unique && rowCount > 0) {

                for (int i = 0; i < rowCount; i++) {
                    IBVariableDO var = 
                        (IBVariableDO)_varModel.getRowObject(i);
                    
                    if (var.getName().equalsIgnoreCase(fieldName + "_" + suffix) ||
                        var.getPhysicalName().equalsIgnoreCase(fieldName + "_" + suffix)) {

                        // name already exists, keep looping:
                        suffix = Integer.toString(Integer.parseInt(suffix.trim()) + 1);
                        break;
                    }
                    else if (i == (rowCount - 1)) {
                        // when we hit the last row and haven't found a matching
                        // variable name, then we have a unique name:
                        unique = true;
                    }
                }
            }

            return fieldName + "_" + suffix;
        }

        /**
         * Replaces each character that is not a letter, digit or underscore with an underscore,
         * keeping the length; e.g. "a-b c" becomes "a_b_c", and null gives an empty string.
         */
        private String sanitizeName(String name) {

            StringBuffer buf = new StringBuffer();

            if (name != null) {

                for (int i = 0; i < name.length(); i++) {
                    
                    char ch = name.charAt(i);

                    if (!Character.isLetterOrDigit(ch) && ch != '_') {
                        buf.append("_");
                    }
                    else {
                        buf.append(ch);
                    }
                }
            }

            return buf.toString();
        }
    }

    /**
     * Combo item wrapping a numeric type code together with its label from AppHelper; equality is
     * by code only, so items built separately still match in getIndexOf and setSelectedItem.
     */
    private class VariableType
    {
        private int _type;
        private String _label;  // user readable string description of type

        // constructor
        VariableType(int type)
        {
            _type = type;
            _label = AppHelper.getVariableTypeLabel(type);
        }

        // get the type
        public int getType() { return _type; }

        // get the user readable variable type label
        public String getLabel() { return _label; }

        // return the label (for comboboxes)
        public String toString() { return _label; }

        public boolean equals(Object var) {
            if (var instanceof VariableType) {
                return ((_type == ((VariableType)var).getType()));
            }
            else {
                return false;
            }
        }
    }

    // Add the type values to the given model
    private void populateTypesModel(DefaultComboBoxModel model) {
        // define an array of the non-default variable types
        VariableType[] varTypes = new VariableType[] {
            new VariableType(2),
            new VariableType(9),
            new VariableType(4),
            new VariableType(8),
            new VariableType(3),
            new VariableType(7),
            new VariableType(0),
            new VariableType(5)
        };

        // add non-default additional types into the model
        for (int i = 0; i < varTypes.length; i++) {
            model.addElement(varTypes[i]);
        }

        // add the default values in last
        VariableType defaultItem = new VariableType(1);
        // Types 1 and 6 go after the others, and 1 is preselected; setSelectedItem finds it
        // through VariableType.equals.
        model.addElement(defaultItem);
        model.addElement(new VariableType(6));
        model.setSelectedItem(defaultItem);

    }

    ///////////////////////////////////////////////////////////
    //
    // visible helper class for displaying level items in lists:
    //
    ///////////////////////////////////////////////////////////
    
    class LevelItem {

        /**
         * Raw level string as stored in IBVariableDO, e.g. "Nominal"; toString returns the display
         * label from AppHelper instead.
         */
        private String _level;
        
        public LevelItem(String level) {
            _level = level;
        }
        
        public String getLevel() 
        {
            return _level;
        }

        public String toString() 
        {
            return AppHelper.getVariableLevelLabel(_level);
        }
        
        public boolean equals(Object var) {
            if (var instanceof LevelItem) {
                return (_level.equals(((LevelItem)var).getLevel()));
            }
            else {
                return false;
            }
        }
    }


    /**
     * Button editor for the identifier column: its action finds the variable being edited and runs
     * SelectIdentifierCommand on it, passing this editor and the enclosing panel.
     */
    private class IdentifierCellEditor extends ButtonCellEditor {
    
        public void actionPerformed(ActionEvent e) {

            int row = _varTable.getEditingRow();

            // getEditingRow is -1 when no cell is being edited, and then nothing happens.
            if (row >= 0) {

                int index = _varTable.convertMARowIndexToMAModel(row);
                IBVariableDO var = 
                    (IBVariableDO)_varModel.getRowObject(index);
 
                SelectIdentifierCommand cmd = 
                    new SelectIdentifierCommand(this, AddVariablePanel.this);
                cmd.execute(var);
            }
        }
    }
}
