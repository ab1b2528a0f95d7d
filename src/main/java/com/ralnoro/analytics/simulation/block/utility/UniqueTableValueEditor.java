package com.ralnoro.analytics.simulation.block.utility;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Constructor;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.table.TableModel;

/**
* An editor to assist in entering unique values in tables.  This only enforces
* a unique value, not that a value has been entered.  Values are built from the
* entered text through the column class's String constructor.
*/
public class UniqueTableValueEditor extends DefaultCellEditor {

    /**
     * A special case for attribute names by using a specialized regex
     */
    public static class AttributeNameEditor extends UniqueTableValueEditor {
        /**
         * matches() needs the whole text to be word characters. Empty text is never checked,
         * because stopCellEditing returns first.
         */
        private static final String VALID_CHAR_REGEX = "\\w*";

        public AttributeNameEditor() {
            // use resources to localize
            setFormatErrorMessage(_resBundle.getString(INVALID_NAME_FORMAT_MSG));
            setUniquenessErrorMessage(_resBundle.getString(NON_UNIQUE_NAME_MSG));
            setErrorDialogTitle(_resBundle.getString(NAME_ERROR_TITLE));
        }

        /**
         * Rejects null before toString, then needs both the base check and the regex.
         */
        protected boolean validateFormat(Object value) {
            // only word characters are allowed in the name
            return value != null && super.validateFormat(value) && value.toString().matches(VALID_CHAR_REGEX) ;
        }
    }


    /**
     * Loaded when the class loads. A missing bundle or key throws MissingResourceException and the
     * class cannot be used.
     */
    protected static ResourceBundle _resBundle = ResourceBundle.getBundle(UniqueTableValueEditor.class.getName());
    public static final String SUBJECT_ATTRIBUTE = _resBundle.getString("subject.attribute.txt");
    public static final String SUBJECT_CASE = _resBundle.getString("subject.case.txt");

    /**
     * These are resource keys, not message text.
     */
    protected static final String INVALID_NAME_FORMAT_MSG = "invalid.name.chars.surfix.txt";
    protected static final String NON_UNIQUE_NAME_MSG = "nonunique.name.surfix.txt";
    protected static final String INVALID_VALUE_FORMAT_MSG = "invalid.value.chars.surfix.txt";
    protected static final String NON_UNIQUE_VALUE_MSG = "nonunique.value.surfix.txt";

    protected static final String NAME_ERROR_TITLE = "name.error.title.surfix.txt";
    protected static final String VALUE_ERROR_TITLE = "value.error.title.surfix.txt";


    /**
     * Defaults use value wording. AttributeNameEditor swaps in name wording.
     */
    private String _msgPrefix = SUBJECT_ATTRIBUTE;
    private String _formatMsg = _resBundle.getString(INVALID_VALUE_FORMAT_MSG);
    private String _uniquenessMsg = _resBundle.getString(NON_UNIQUE_VALUE_MSG);
    private String _errorDlgTitle = _resBundle.getString(VALUE_ERROR_TITLE);


    /**
     * Allow for an inline error message override
     * @param msg the error message to display
     */
    public void setFormatErrorMessage(String msg) {
        _formatMsg = msg;
    }

    /**
     * Allow for an inline error message override
     * @return the error message displayed
     */
    public String getFormatErrorMessage() {
        return _formatMsg;
    }



    /**
     * Allow for an inline error message override
     * @param msg the error message to display
     */
    public void setUniquenessErrorMessage(String msg) {
        _uniquenessMsg = msg;
    }

    /**
     * Allow for an inline error message override
     * @return the error message displayed
     */
    public String getUniquenessErrorMessage() {
        return _uniquenessMsg;
    }


    /**
     * Allow for an inline error message override
     * @param subject the error message subject string
     */
    public void setErrorMessageSubject(String subject) {
        _msgPrefix = subject;
    }

    /**
     * Allow for an inline error message override
     * @return the error message subject
     */
    public String getErrorMessageSubject() {
        return _msgPrefix;
    }

    /**
     * Allow for an inline error dialog title override
     * @param title the error dialog title
     */
    public void setErrorDialogTitle(String title) {
        _errorDlgTitle = title;
    }

    /**
     * @return the error dialog title
     */
    public String getErrorDialogTitle() {
        return _errorDlgTitle;
    }


    /**
     * The column class must have a public constructor taking one String.
     */
    protected Class[] argTypes = new Class[]{String.class};

    protected java.lang.reflect.Constructor constructor;
    protected Object value;
    protected JTable _table;
    /**
     * Stays -1 until an edit starts.
     */
    protected int _row = -1;
    protected int _column;

    public UniqueTableValueEditor() {
        super(new JTextField());
    }


    /**
     * Return the index of the row which matches the specified value for the
     * editor's table column, ignoring the row being edited
     *
     * @param value the value to find
     *
     * @return the first row of the match or -1 if no match is found
     *
     */
    protected int findRowFor(Object value) {
        if (_table == null) {
            return -1;
        }
        TableModel tableModel = _table.getModel();
        int modelColumn = _table.convertColumnIndexToModel(_column);
        int editingRow = _table.getEditingRow();
        if (editingRow >= 0) {
            editingRow = _table.convertRowIndexToModel(editingRow);
        }

        // String columns compare trimmed input, so " a" clashes with a stored "a". Stored values
        // are not trimmed.
        if (value != null
            && tableModel.getColumnClass(modelColumn) == String.class) {

            value = value.toString().trim();
        }

        boolean matched = false;
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            // Skips the row being edited so a value never clashes with itself.
            if (row == editingRow) {
                continue;
            }

            Object value0 = tableModel.getValueAt(row, modelColumn);

            // The == test also treats two nulls as a match.
            matched = (value == value0) || ((value != null) && value.equals(value0));

            if (matched) {
                return row;
            }
        }

        return -1;
    }

    protected boolean validateFormat(Object value) {
        return true;
    }

    protected boolean validateUniqueness(Object value) {
        int rowMatched = findRowFor(value);

        // A match on the row this editor was opened for is not a clash.
        if (rowMatched >= 0 && rowMatched != _table.convertRowIndexToModel(_row)) {
            return false;
        }

        return true;
    }

    /**
     * Builds the value from the entered text and checks its format and
     * uniqueness, showing an error dialog if either check fails.
     *
     * @see JTable#editCellAt(int, int)
     *
     * @return <code>true</code> if editing can be stopped, else <code>false</code>
     */
    public boolean stopCellEditing() {
        String s = (String) super.getCellEditorValue();

        boolean isOk = true;

        // Empty text skips the format and uniqueness checks. Only String columns store it; other
        // types build nothing from it.
        if ("".equals(s)) {
            if (constructor.getDeclaringClass() == String.class) {
                value = s;
            }

            return super.stopCellEditing();
        }

        // Any constructor failure counts as a format error, such as Integer built from "x".
        try {
            value = constructor.newInstance(new Object[] { s });
            isOk = validateFormat(value);
        } catch (Exception e) {
            isOk = false;
        }

        // Returning false keeps the editor open so the text can be corrected.
        if (!isOk) {
            ((JComponent) getComponent()).setBorder(new LineBorder(Color.red));

            JOptionPane.showMessageDialog(
                 null,
                 getErrorMessageSubject() + " " + getFormatErrorMessage(),
                 getErrorMessageSubject() + " " + getErrorDialogTitle(),
                JOptionPane.ERROR_MESSAGE
            );
            return false;
        }

        // Uniqueness is checked only for values that passed the format check.
        isOk = validateUniqueness(value);
        if (!isOk) {
            ((JComponent) getComponent()).setBorder(new LineBorder(Color.red));

            JOptionPane.showMessageDialog(
                 null,
                 getErrorMessageSubject() + " " + getUniquenessErrorMessage(),
                 getErrorMessageSubject() + " " + getErrorDialogTitle(),
                JOptionPane.ERROR_MESSAGE
            );
            return false;
        }

        return super.stopCellEditing();
    }

    public Component getTableCellEditorComponent(
         JTable table,
         Object value,
         boolean isSelected,
         int row,
         int column) {
        // Cleared so an abandoned edit does not report an earlier value.
        this.value = null;
        ((JComponent) getComponent()).setBorder(new LineBorder(Color.black));

        try {
            Class type = table.getColumnClass(column);

            // Untyped columns are treated as String columns.
            if (type == Object.class) {
                type = String.class;
            }

            // With no String constructor on the column type, null is returned and the earlier row,
            // column and table stay.
            constructor = type.getConstructor(argTypes);
        } catch (Exception e) {
            return null;
        }
        _row = row;
        _column = column;
        _table = table;

        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /**
     * Returns the object built from the text, not the raw text.
     */
    public Object getCellEditorValue() {
        return value;
    }
}
