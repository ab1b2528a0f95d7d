package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.EditLinkCommand;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.table.FilterCriteria;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BottomLineBorder;
import com.ralnoro.analytics.crm.app.utils.DataObjectUtil;
import com.ralnoro.analytics.crm.app.utils.DatePicker;
import com.ralnoro.analytics.crm.app.utils.IconButton;
import com.ralnoro.analytics.crm.app.utils.JLinkLabel;
import com.ralnoro.analytics.crm.app.utils.MAOptionPane;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.NoSelectJList;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A panel to edit UDFs.
 * 
 */
public class FieldInfoDOPanel extends JPanel {

    /**
     * The list of udf data objects
     */
    private List _fieldInfoList;

    /**
     * The field panels, one for each udf
     */
    private List _fieldPanels = new ArrayList();

    /**
     * If true, the panel edits filter criteria.
     */
    private boolean _isFilter;

    /**
     * Pixel width of the label column, recomputed by addFieldPanels and never below 150.
     */
    private int _labelWidth = 150;

    /**
     * The panel to hold all the udf panels
     */
    private JPanel _udfPanel;

    /**
     * If true, immediately validate data to catch errors early
     */
    private boolean _autoValidate = false;

    /**
     * If true, use numeric types
     */
    private boolean _useNumericTypes = false;

    /**
     * The button to select/add udfs
     */
    private JButton _selectButton;

    /**
     * If true, the Select/Add Fields button is to be shown
     */
    private boolean _showSelectButton = false;

    /**
     * The group types to show in FieldInfoTableDialog.
     */
    private String[] _availableGroupTypes = new String[0];

    /**
     * The tag system context.
     */
    private String _tagContext = null;

    /**
     * If true, the panel is read-only
     */
    private boolean _readOnly = false;

    /**
     * If true, display the dynamic fields used indicator.
     */
    private boolean _dynamicFieldsUsed = false;

    /**
     * If true, this is a treatment context
     */
    private boolean _isTreatmentContext = false;

    /**
     * The edit button icon
     */
    public static final Icon EDIT_ICON = AppHelper.getIcon("res/edit.gif");

    /**
     * The required UDF indicator
     */
    public static final Icon REQUIRED_ICON = AppHelper.getIcon("res/RequiredAsterisk.gif");

    /**
     * Indicates that the field is a dynamic field
     */
    public static final Icon DYNAMIC_ICON = AppHelper.getIcon("res/Cell_edit.gif");

    /**
     * The comparator to sort the udf data objects in position order
     * @see FieldInfoDO#getPosition
     */
    private class FieldInfoComparator implements Comparator {

        public int compare(Object obj1, Object obj2) {

            int ret = 0;

            FieldInfoDO field1 = (FieldInfoDO) obj1;
            FieldInfoDO field2 = (FieldInfoDO) obj2;

            // Equal positions compare as 0. Collections.sort is stable, so such fields keep their
            // incoming order.
            if (field1.getPosition() < field2.getPosition())
                ret = -1;
            else if (field1.getPosition() > field2.getPosition())
                ret = 1;

            return ret;
        }
    }

    /**
     * Constructor
     * @param fieldInfo the list of udf objects
     */
    public FieldInfoDOPanel(List fieldInfo) {
        this(fieldInfo, false);
    }

    /**
     * Constructor
     * @param fieldInfo the list of udf objects
     * @param isFilter if true, this is a filter
     */
    public FieldInfoDOPanel(List fieldInfo, boolean isFilter) {
        this(fieldInfo, isFilter, false);
    }

    /**
     * Constructor
     * @param fieldInfo the list of udf objects
     * @param isFilter if true, this is a filter
     * @param showSelectButton if true, the Select/Add Fields button will be shown
     */
    public FieldInfoDOPanel(List fieldInfo, boolean isFilter,
                            boolean showSelectButton) {
        this(fieldInfo, isFilter, showSelectButton, false);
    }

    /**
     * Constructor
     * @param fieldInfo the list of udf objects
     * @param isFilter if true, this is a filter
     * @param showSelectButton if true, the Select/Add Fields button will be shown
     * @param readOnly if true, the panel is read-only
     */
    public FieldInfoDOPanel(List fieldInfo, boolean isFilter,
                            boolean showSelectButton, boolean readOnly) {

        _isFilter = isFilter;
        _showSelectButton = showSelectButton;
        _readOnly = readOnly;

        // init must run first because addFieldPanels fills _udfPanel, which init creates.
        this.init();
        this.setFieldInfoList(fieldInfo);

    }

    /**
     * Set udf auto validation
     * @param autoValidate if true, immediately validate data to catch errors early
     */
    public void setAutoValidate(boolean autoValidate) {
        // Read on each verify, so the change applies to existing editors at once.
        _autoValidate = autoValidate;
    }

    /**
     * If true, use the field's numeric type (integer, long or double)
     * @param flag
     */
    public void setUseNumericTypes(boolean flag) {
        // Read at parse and validation time, so the change takes effect without a rebuild.
        _useNumericTypes = flag;
    }

    /**
     * Set the group types to show in FieldInfoTableDialog.
     * @param groupTypes the group types to show
     */
    public void setAvailableGroupTypes(String[] groupTypes) {
        _availableGroupTypes = groupTypes;
    }

    /**
     * Set the tag system context.
     * @param tagContext the tag system context, if any
     */
    public void setTagContext(String tagContext) {
        _tagContext = tagContext;
    }

    /**
     * If true, display the dynamic fields used indicator.
     * @param flag
     */
    public void setDynamicFieldsUsed(boolean flag) {
        // Read only when labels are built, so it takes effect at the next setFieldInfoList; the
        // constructor has already built the first set.
        _dynamicFieldsUsed = flag;
    }

    /**
     * Validates data in editors. If some data is invalid, a dialog showing the error
     * is shown to the user.
     * <p>
     * This will also validate static fields. To only validate dynamic fields, call validateData(false)
     * @return true if data is valid
     */
    public boolean validateData() {
        return this.validateData(true);
    }

    /**
     * Validates data in editors. If some data is invalid, a dialog showing the error
     * is shown to the user.
     * @param checkStaticFields if true, also validate static fields
     * @return true if data is valid
     */
    public boolean validateData(boolean checkStaticFields) {

        boolean rval = true;

        int idx = 0;

        while (idx < _fieldPanels.size()) {
            FieldPanel fieldPanel = (FieldPanel) _fieldPanels.get(idx);
            FieldEditor editor = fieldPanel.getEditor();

            // In filter mode only checked fields are validated, so an unchecked field may hold
            // invalid text.
            if (!_isFilter || fieldPanel.isSelected()) {
                if (!editor.validateField(checkStaticFields)) {
                    rval = false;
                    // Stops at the first invalid field, so the user sees one error message at a
                    // time.
                    break;
                }
            }

            idx++;
        }

        return rval;

    }

    /**
     * Updates the udfs with the current editor values
     * @return the list of udf objects
     */
    public List getFieldInfoList() {

        int idx = 0;

        while (idx < _fieldInfoList.size()) {
            FieldInfoDO field = (FieldInfoDO) _fieldInfoList.get(idx);
            // Panels are found by the same index as fields. This holds only because addFieldPanels
            // sorts _fieldInfoList and then builds one panel per entry in that order, so the two
            // lists must always be rebuilt together.
            FieldPanel fieldPanel = (FieldPanel) _fieldPanels.get(idx);
            FieldEditor editor = fieldPanel.getEditor();
            Object value = editor.getEditorValue();

            // Only TextComboEditor returns a FilterCriteria, and in filter mode every field gets
            // that editor, so every filter row takes this branch.
            if (value instanceof FilterCriteria) { // used for filters
                FilterCriteria data = (FilterCriteria) value;

                field.setOperator(data.getOperator());
                field.setValue(data.getValue());
                field.setFilterField(fieldPanel.isSelected());
            }
            else {
                field.setValue(value);
                // The editor already shows any default that createFieldEditor loaded, so that
                // value is now stored here and the default is dropped.
                field.setDefaultValue(null);
            }

            idx++;
        }

        return _fieldInfoList;
    }

    /**
     * Initializes the panel's values with the values in the list
     * @param fields the list of udf objects
     */
    public void setFieldInfoList(List fields) {

        // Make a copy so value changes made in this panel
        // do not modify values in the original list.
        _fieldInfoList = DataObjectUtil.copyDataObjectList(fields);

        // Rebuilds every row, so values typed into the old editors are dropped; call
        // getFieldInfoList first to keep them.
        this.addFieldPanels();

        // Needed because rows are replaced after the panel may already be laid out.
        this.validate();
        this.repaint();

    }

    /**
     * Set that the udf table should be used in a treatment context
     * @param isTreatmentContext if true, this is a treatment context
     */
    public void setIsTreatmentContext(boolean isTreatmentContext) {
        _isTreatmentContext = isTreatmentContext;
    }

    /**
     * Initializes UI
     */
    private void init() {

        this.setLayout(new BorderLayout(0, 6));

        _udfPanel = new JPanel();
        _udfPanel.setLayout(new GridBagLayout());

        JScrollPane scrollPane = new JScrollPane(_udfPanel);
        // Scrolls 30 pixels per arrow click.
        scrollPane.getVerticalScrollBar().setUnitIncrement(30);
        this.add(scrollPane, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        _selectButton = new JButton(AppResources.getResource("FieldInfoPanel.selectFieldsBtn.txt"));
        _selectButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                FieldInfoDOPanel.this.onSelect();
            }
        });
        buttonPanel.add(_selectButton);
        buttonPanel.add(Box.createHorizontalGlue());

        // The button is always created, but it is added only when requested in the constructor.
        if (_showSelectButton) {
            this.add(buttonPanel, BorderLayout.SOUTH);
        }

    }

    /**
     * Called to select/add new fields to the table. A dialog with the FieldInfoTable
     * in it is shown to the user.
     */
    private void onSelect() {

        // Make sure data is valid
        if (!this.validateData(false)) {
            // Means some data is wrong; error msg already shown so just return
            return;
        }

        // Pulls the current editor values into the list. fieldList and fieldListCopy share indexes
        // below.
        List fieldList = this.getFieldInfoList();

        // Copy so in case user cancels dialog, no changes will be made
        // to original table.
        List fieldListCopy = DataObjectUtil.copyDataObjectList(fieldList);

        // In the copy, move current values into the default values.
        int i = 0;
        while (i < fieldListCopy.size()) {
            FieldInfoDO copyField = (FieldInfoDO) fieldListCopy.get(i);
            FieldInfoDO field = (FieldInfoDO) fieldList.get(i);
            // Values move into the defaults of the copy. After the dialog, setFieldInfoList
            // rebuilds the editors, and createFieldEditor falls back to the default when the value
            // is null, so these values appear again. Fields with a null value keep their own
            // default.
            if (field.getValue() != null) {
                copyField.setDefaultValue(field.getValue());
                copyField.setValue(null);
            }

            i++;
        }

        // Show dialog to select fields
        FieldInfoTableDialog dialog = new FieldInfoTableDialog((Dialog) this.getTopLevelAncestor(),
                fieldListCopy);
        dialog.setAvailableGroupTypes(_availableGroupTypes);
        dialog.setTagContext(_tagContext);
        dialog.setIsTreatmentContext(_isTreatmentContext);
        dialog.setColumnVisible(3, _dynamicFieldsUsed);

        // Only an accepted dialog replaces the fields; cancelling leaves the panel as it was.
        if (AppHelper.showDialog(dialog)) {
            this.setFieldInfoList(dialog.getFieldInfoList());
        }

    }

    /**
     * Creates the FieldPanels for each udf
     */
    private void addFieldPanels() {

        // Sort udfs according to position
        Collections.sort(_fieldInfoList, new FieldInfoComparator());

        // The width restarts at 150 on every rebuild, so a long label from an earlier field list
        // does not keep the column wide. Example: labels 120, 180 and 185 pixels wide give 150,
        // then 190; 185 does not exceed 190, so the column stays 190.
        _labelWidth = 150; //reset default

        // Get the width of the largest label, so that all value fields are positioned the same
        Iterator iter = _fieldInfoList.iterator();
        while (iter.hasNext()) {
            FieldInfoDO field = (FieldInfoDO) iter.next();
            // These labels are built only to measure them. Their width depends on _isFilter and
            // _dynamicFieldsUsed, just as the real labels do.
            FieldLabel label = new FieldLabel(field);

            int width = label.getPreferredSize().width;
            if (width > _labelWidth) {
                _labelWidth = width + 10;
            }
        }

        //reset
        _udfPanel.removeAll();
        _fieldPanels.clear();

        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.gridx = 0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;

        int row = 0;
        iter = _fieldInfoList.iterator();
        while (iter.hasNext()) {
            FieldInfoDO field = (FieldInfoDO) iter.next();
            FieldPanel panel = new FieldPanel(field);
            panel.setBorder(new BottomLineBorder(new Insets(3, 3, 4, 3)));
            _fieldPanels.add(panel);

            gc.gridy = row++;
            // Only the last row gets vertical weight, so spare height gathers below it and the
            // rows stay packed at the top. An empty list adds no rows.
            if (!iter.hasNext()) {
                gc.weighty = 1.0;
            }

            _udfPanel.add(panel, gc);
        }

    }

    /**
     * Creates a UI to edit udf value
     * @param field the UDF to create the editor for
     * @return the UI to edit the udf value
     */
    private FieldEditor createFieldEditor(FieldInfoDO field) {

        FieldEditor editor = null;
        Object value = null;

        // In filter mode every field gets a TextComboEditor whatever its type. The value is
        // wrapped in a FilterCriteria because TextComboEditor.setEditorValue casts to it.
        if (_isFilter) {
            List ops = new ArrayList();
            ops.add("=");
            ops.add(">");
            ops.add("<");

            // Only type 2 fields get the contains operator; all others have just =, > and <.
            if (field.getDataType() == 2) {
                ops.add(FilterCriteria.OPERATOR_CONTAINS);
            }

            editor = new TextComboEditor(ops.toArray(), field);

            FilterCriteria data = new FilterCriteria();
            data.setOperator(field.getOperator());
            data.setValue(field.getValue());
            value = data;
        }
        else {

            if (field.isList()) {
                // Multi-value and dynamic external lists use the list editor and its value dialog;
                // other lists get a combo box.
                if (field.isAllowMultipleValues() || field.isExternalListRefDynamic()) {
                    editor = new ListEditor(field);
                }
                else {
                    // A read-only single-choice list shows its value as plain text.
                    if (_readOnly) {
                        editor = new TextEditor(field);
                    }
                    else {
                        editor = new ComboEditor(field);
                    }
                }

                value = field.getValue();
                // The default is shown only when the field has no value of its own.
                if (value == null && field.getDefaultValue() != null) {
                    value = field.getDefaultValue();
                }
            }
            else {
                int type = field.getDataType();

                value = field.getValue();
                if (value == null && field.getDefaultValue() != null) {
                    value = field.getDefaultValue();
                }

                if (type == 3) {
                    editor = new BooleanEditor(field);
                }
                else if (type == 1) {
                    editor = new DateEditor(field);
                }
                else if (type == 0) {
                    editor = new TextEditor(field);
                    // NaN is shown as an empty value
                    if (new Double(Double.NaN).equals(value)) {
                        value = null;
                    }
                }
                else if (type == 6) {
                    editor = new LinkEditor(field);
                }
                else {
                    editor = new TextEditor(field);
                }
            }
        }

        editor.setEditorValue(value);

        return editor;
    }

    /**
     * Converts a text-based value to the correct value type
     * @param value the text value of the udf
     * @param fieldInfo the udf data object containing field definition
     * @return the converted value
     */
    private Object parseValue(String value, FieldInfoDO fieldInfo) {

        Object rval = null;
        int type = fieldInfo.getDataType();

        try {
            if (type == 0) {
                if (_useNumericTypes) {
                    // Numeric type 0 parses as integer, 1 as long and any other as double. Without
                    // _useNumericTypes every number is a double.
                    switch (fieldInfo.getNumericType()) {
                        case 0:
                            rval = TextFormatter.parseInteger(value);
                            break;
                        case 1:
                            rval = TextFormatter.parseLong(value);
                            break;
                        default:
                            rval = TextFormatter.parseDouble(value);
                            break;
                    }
                }
                else {
                    rval = TextFormatter.parseDouble(value);
                }
            }
            else if (type == 1) {
                rval = TextFormatter.parseDate(value);
            }
            else {
                if (_isFilter) {
                    rval = value; // don't strip spaces because those may be part of the search criteria
                }
                else {
                    rval = value.trim();
                }
            }
        }
        catch (ParseException e) {
            // Do nothing, value is invalid and validateField() will catch this
        }

        // A parse failure returns null, which callers cannot tell apart from empty text.
        return rval;

    }

    // ------------------------------------------------------
    // Inner interface/classes
    // ------------------------------------------------------

    /**
     * If autoValidate == true, this verifier shows an error message when
     * a field value is invalid and clears the value.
     */
    private class FieldInputVerifier extends InputVerifier {

        /**
         * The udf this verifier is for
         */
        private FieldEditor _editor;

        /**
         * Default ctor
         * @param editor the udf this verifier is for
         */
        public FieldInputVerifier(FieldEditor editor) {
            _editor = editor;
        }

        public boolean verify(JComponent input) {

            boolean rval = true;

            // Clearing the editor keeps invalid text out of getFieldInfoList. Returning false
            // keeps focus in the field, as InputVerifier does in Swing. Nothing is checked while
            // _autoValidate is off.
            if (_autoValidate) {
                rval = _editor.validateField(true);
                if (!rval) {
                    _editor.clearEditorValue();
                }
            }

            return rval;
        }
    }

    /**
     * A panel that holds the value edit field
     */
    private class FieldPanel extends JPanel {

        /**
         * The checkbox to select/deselect the udf
         */
        private JCheckBox _checkBox;

        /**
         * The label to display the udf name
         */
        private FieldLabel _label;

        /**
         * The UI to display/edit the udf value
         */
        private FieldEditor _editor;

        /**
         * Default ctor
         * @param field the udf definition
         */
        public FieldPanel(FieldInfoDO field) {

            this.setLayout(new GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.anchor = GridBagConstraints.WEST;

            // checkbox used to select filter field
            _checkBox = new JCheckBox();
            // The checkbox state is set before the listener is added. The listener uses _editor,
            // which is only created further down, so firing it now would fail.
            _checkBox.setSelected(field.isFilterField());
            // A fixed 35-pixel width keeps the label and editor columns of every row at the same x
            // position.
            _checkBox.setPreferredSize(new Dimension(35, _checkBox.getPreferredSize().height));
            _checkBox.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    _editor.setEditorEnabled(_checkBox.isSelected());
                }
            });

            gc.gridheight = 1;
            this.add(_checkBox, gc);
            // The checkbox is built in every mode so isSelected always has one to read. It is
            // shown and used only in filter mode.
            _checkBox.setVisible(_isFilter);

            _label = new FieldLabel(field);
            // The label size is pinned to _labelWidth, which addFieldPanels computes before any
            // FieldPanel is built, so label and editor columns line up across rows.
            Dimension d = new Dimension(_labelWidth, _label.getPreferredSize().height);
            _label.setPreferredSize(d);
            _label.setMaximumSize(d);
            _label.setMinimumSize(d);

            gc.gridx = 1;
            gc.gridheight = 1;
            // A multi-value list editor is taller than one line, so the label moves to the top
            // with a 3-pixel inset to line up with the first entry instead of being centred.
            if (field.isList() && field.isAllowMultipleValues()) {
                gc.anchor = GridBagConstraints.NORTHWEST;
                gc.insets = new Insets(3, 0, 0, 0);
            }
            else {
                gc.anchor = GridBagConstraints.WEST;
            }
            gc.fill = GridBagConstraints.HORIZONTAL;
            this.add(_label, gc);

            _editor = createFieldEditor(field);
            gc.gridx = 2;
            gc.gridy = 0; //reset
            gc.weightx = 1.0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.BOTH;
            gc.insets = new Insets(0, 0, 0, 0);
            this.add(_editor, gc);

            if (_isFilter) {
                // In filter mode an unchecked field starts disabled, and the item listener keeps
                // it in step afterwards.
                _editor.setEditorEnabled(_checkBox.isSelected());
            }

        }

        /**
         * @return whether the udf is selected for use in a filter
         */
        public boolean isSelected() {
            return _checkBox.isSelected();
        }

        /**
         * Gets the UI to display/edit the udf value
         * @return the UI to display/edit the udf value
         */
        public FieldEditor getEditor() {
            return _editor;
        }

    }

    /**
     * The base class for all udf editors
     */
    private abstract class FieldEditor extends JPanel {

        /**
         * The udf this editor is for
         */
        private FieldInfoDO _fieldInfo;

        /**
         * Default ctor
         * @param fieldInfo the udf definition
         */
        public FieldEditor(FieldInfoDO fieldInfo) {
            _fieldInfo = fieldInfo;
        }

        /**
         * Gets the value of the udf
         * @return the value of the udf
         */
        public abstract Object getEditorValue();

        /**
         * Sets the value of the udf
         * @param value the value of the udf
         */
        public abstract void setEditorValue(Object value);

        /**
         * Sets whether the editor is enabled or not
         * @param enabled if true, editor is enabled
         */
        public abstract void setEditorEnabled(boolean enabled);

        /**
         * Sets the value of the editor to an empty (not null-value) value. This is called when the field value
         * is not valid. By clearing the value, care should be taken so that all checks (such as FieldEditor.validateField)
         * should not have to check for 'null' conditions that exist after this clear.
         */
        public abstract void clearEditorValue();

        /**
         * Gets the value of a udf as a string.
         * The value returned by getEditorValue is converted to a trimmed string value,
         * If the value is null, an empty string is returned.
         * @return the current editor value as a string
         */
        public String getEditorValueAsString() {
            Object value = this.getEditorValue();

            String rval;

            if (value != null) {
                // Any value is reduced to its trimmed text; subclasses that read raw text override
                // this.
                rval = value.toString().trim();
            }
            else {
                rval = "";
            }

            return rval;
        }

        /**
         * Get the udf this editor is for
         * @return the udf this editor is for
         */
        public FieldInfoDO getFieldInfo() {
            return _fieldInfo;
        }

        /**
         * Validates that the udf value is a valid datatype.
         * @param checkStaticFields if true, also validate static fields
         * @return true if udf value is valid
         */
        public boolean validateField(boolean checkStaticFields) {

            boolean rval = true;

            String value = this.getEditorValueAsString();

            // Static fields need a value only when checkStaticFields is set. onSelect passes
            // false, so an empty static field does not block opening the dialog.
            if (checkStaticFields && _fieldInfo.isStaticField() && value.equals("")) {
                Message.showMessage("FieldInfoPanel.requiredDynamicField.error.txt");
                rval = false;
            }
            else if (!value.equals("")) {
                // Only types 0 and 1 are parsed here; any other type passes once it is non-empty.
                int type = _fieldInfo.getDataType();

                try {
                    if (type == 0) {
                        if (_useNumericTypes) {
                            switch (_fieldInfo.getNumericType()) {
                                case 0:
                                    TextFormatter.parseInteger(value);
                                    break;
                                case 1:
                                    TextFormatter.parseLong(value);
                                    break;
                                default:
                                    TextFormatter.parseDouble(value);
                                    break;
                            }
                        }
                        else {
                            TextFormatter.parseNumber(value);
                        }
                    }
                    else if (type == 1) {
                        TextFormatter.parseDate(value);
                    }
                }
                catch (ParseException e) {
                    String msg;
                    if (type == 0) {
                        if (_useNumericTypes) {
                            switch (_fieldInfo.getNumericType()) {
                                case 0:
                                case 1:
                                    // Integer and long failures share one message variant and
                                    // double uses the other. The flag is passed to Message as
                                    // given.
                                    msg = Message.getNumericParseMessage(_fieldInfo.getDisplayLabel(), true);
                                    break;
                                default:
                                    msg = Message.getNumericParseMessage(_fieldInfo.getDisplayLabel(), false);
                                    break;
                            }
                        }
                        else {
                            msg = Message.getNumericParseMessage(_fieldInfo.getDisplayLabel(), false);
                        }
                    }
                    else if (type == 1) {
                        msg = Message.getDateParseMessage(_fieldInfo.getDisplayLabel(),
                                "dateNoTime");
                    }
                    else {
                        msg = Message.getDefaultParseMessage(_fieldInfo.getDisplayLabel());
                    }

                    MAOptionPane.showMessage(FieldInfoDOPanel.this, msg);

                    rval = false;
                }
            }

            return rval;

        }

        /**
         * Add a focus listener to the component that will scroll on focus gained.
         * @param c the component that will scroll on focus
         */
        protected void addScrollingFocusListener(final JComponent c) {

            c.addFocusListener(new FocusAdapter() {

                public void focusGained(FocusEvent e) {

                    // Scroll so the current field is visible
                    JScrollPane scrollPane = (JScrollPane) SwingUtilities
                            .getAncestorOfClass(
                                    JScrollPane.class,
                                    FieldEditor.this);

                    // Scrolls only when the editor sits in a scroll pane and the component is
                    // visible.
                    if ((scrollPane != null) && c.isVisible()) {
                        Point p = c.getLocationOnScreen();
                        SwingUtilities.convertPointFromScreen(p,
                                scrollPane.getViewport());
                        // The rectangle grows 5 pixels above and below so the field's border stays
                        // in view. A field at y=100, 20 pixels high, asks for y=95 through 125.
                        p.y -= 5;

                        Dimension d = c.getSize();
                        d.height += 10;

                        Rectangle r = new Rectangle(p, d);
                        scrollPane.getViewport().scrollRectToVisible(r);
                    }
                }
            });

        }

        /**
         * Gets the possible values for a List udf.
         * @return the possible values
         */
        protected List getPossibleValues() {
            List possibleValues = new ArrayList();

            possibleValues = _fieldInfo.getPossibleValues();

            return possibleValues;
        }
    }

    /**
     * The UI to edit a text value
     */
    private class TextEditor extends FieldEditor {

        /**
         * The text component
         */
        private JTextField _textField;

        /**
         * Default ctor
         * @param fieldInfo the udf definition
         */
        public TextEditor(FieldInfoDO fieldInfo) {
            super(fieldInfo);

            this.setLayout(new BorderLayout());
            _textField = new JTextField(15);
            if (fieldInfo.getDataType() == 0) {
                _textField.setHorizontalAlignment(JTextField.RIGHT);
            }
            this.addScrollingFocusListener(_textField);
            _textField.setInputVerifier(new FieldInputVerifier(this));
            _textField.setEditable(!_readOnly);
            _textField.setOpaque(!_readOnly);

            this.add(_textField, BorderLayout.CENTER);
        }

        public Object getEditorValue() {
            return parseValue(_textField.getText(), this.getFieldInfo());
        }

        public void setEditorValue(Object value) {
            _textField.setText(TextFormatter.formatValue(value));
        }

        public void setEditorEnabled(boolean enabled) {
            _textField.setEnabled(enabled);
        }

        /**
         * Reads the raw text, not the parsed value. parseValue returns null when parsing fails, so
         * the base method would report an empty string and let invalid text pass validateField.
         */
        public String getEditorValueAsString() {
            return _textField.getText().trim();
        }

        @Override
        public void clearEditorValue() {
            _textField.setText("");
        }
    }

    /**
     * The UI to edit a boolean value
     */
    private class BooleanEditor extends FieldEditor {

        /**
         * The check box
         */
        private JCheckBox _checkBox;

        /**
         * Default ctor
         * @param fieldInfo the udf definition
         */
        public BooleanEditor(FieldInfoDO fieldInfo) {
            super(fieldInfo);

            this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            _checkBox = new JCheckBox();
            _checkBox.setEnabled(!_readOnly);
            this.addScrollingFocusListener(_checkBox);
            this.add(_checkBox);
        }

        public Object getEditorValue() {
            // This value is never null, so a boolean field never counts as empty and the
            // static-field check in validateField cannot fail for it. FieldLabel likewise shows no
            // required icon for type 3.
            return new Boolean(_checkBox.isSelected());
        }

        public void setEditorValue(Object value) {
            boolean selected = false;

            if (value != null) {
                if (value instanceof Boolean) {
                    selected = ((Boolean) value).booleanValue();
                }
                else {
                    // A value that is not a Boolean counts as checked only when its text equals
                    // "true", ignoring case; anything else leaves the box unchecked.
                    selected = Boolean.valueOf(value.toString()).booleanValue();
                }
            }

            _checkBox.setSelected(selected);
        }

        public void setEditorEnabled(boolean enabled) {
            _checkBox.setEnabled(enabled);
        }

        @Override
        public void clearEditorValue() {
            _checkBox.setSelected(false);
        }
    }

    /**
     * The UI to edit a list value
     */
    private class ComboEditor extends FieldEditor {

        /**
         * The combox that holds the allowable values
         */
        private JComboBox _comboBox;

        /**
         * Default ctor
         * @param fieldInfo the udf definition
         */
        public ComboEditor(FieldInfoDO fieldInfo) {
            super(fieldInfo);

            this.setLayout(new BorderLayout());

            _comboBox = new JComboBox(this.getPossibleValues().toArray());
            _comboBox.setEnabled(!_readOnly);

            // Option to set no value
            _comboBox.insertItemAt(Const.NONE_VALUE, 0);

            this.addScrollingFocusListener(_comboBox);

            this.add(_comboBox, BorderLayout.CENTER);
        }

        public Object getEditorValue() {
            Object rval = _comboBox.getSelectedItem();
            // Comparing by identity with the none entry maps it back to null, so an unset list
            // field stores null.
            if (rval == Const.NONE_VALUE) {
                rval = null;
            }
            return rval;
        }

        public void setEditorValue(Object value) {
            if (value == null) {
                _comboBox.setSelectedItem(Const.NONE_VALUE);
            }
            else {
                // On a non-editable combo box, a value that is not among the items leaves the
                // current selection unchanged.
                _comboBox.setSelectedItem(value);
            }
        }

        public void setEditorEnabled(boolean enabled) {
            _comboBox.setEnabled(enabled);
        }

        public void clearEditorValue() {
            // Index 0 is the none entry inserted in the constructor.
            _comboBox.setSelectedIndex(0);
        }
    }

    /**
     * The UI to edit a filter value
     */
    private class TextComboEditor extends FieldEditor {

        /**
         * The text component
         */
        private JTextField _textField;

        /**
         * The combobox to hold the filter operators
         */
        private JComboBox _comboBox;

        /**
         * Default ctor
         * @param comboBoxItems the filter operators
         * @param fieldInfo the udf definition
         */
        public TextComboEditor(Object[] comboBoxItems, FieldInfoDO fieldInfo) {
            super(fieldInfo);

            this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

            _comboBox = new JComboBox(comboBoxItems);
            _comboBox.setEnabled(!_readOnly);
            _comboBox.setPreferredSize(new Dimension(this.computeComboWidth(), _comboBox
                    .getPreferredSize().height));
            this.addScrollingFocusListener(_comboBox);
            this.add(_comboBox, BorderLayout.WEST);
            this.add(Box.createHorizontalStrut(5));

            _textField = new JTextField();
            // Types 0 and 1 are right-aligned, matching the editors for those types outside filter
            // mode.
            if (fieldInfo.getDataType() == 0
                    || fieldInfo.getDataType() == 1) {
                _textField.setHorizontalAlignment(JTextField.RIGHT);
            }
            _textField.setInputVerifier(new FieldInputVerifier(this));
            _textField.setEditable(!_readOnly);
            _textField.setOpaque(!_readOnly);
            this.add(_textField);
        }

        public Object getEditorValue() {
            FilterCriteria rval = new FilterCriteria();
            rval.setOperator((String) _comboBox.getSelectedItem());
            // Always returns a FilterCriteria, even for empty text; getFieldInfoList uses this to
            // recognise filter rows.
            rval.setValue(parseValue(_textField.getText(), this.getFieldInfo()));
            return rval;
        }

        /**
         * createFieldEditor always passes a FilterCriteria here, never null.
         */
        public void setEditorValue(Object value) {
            FilterCriteria data = (FilterCriteria) value;
            _comboBox.setSelectedItem(data.getOperator());
            _textField.setText(TextFormatter.formatValue(data.getValue()));
        }

        public void setEditorEnabled(boolean enabled) {
            _textField.setEnabled(enabled);
            _comboBox.setEnabled(enabled);
        }

        /**
         * Raw text for the same reason as TextEditor: a parse failure would otherwise look empty
         * and skip validation.
         */
        public String getEditorValueAsString() {
            return _textField.getText().trim();
        }

        public void clearEditorValue() {
            _textField.setText("");
            // Resets the operator to the first entry, "=".
            _comboBox.setSelectedIndex(0);
        }

        /**
         * Computes how wide the combobox should be
         */
        private int computeComboWidth() {

            FontMetrics metrics = _comboBox.getFontMetrics(_comboBox.getFont());
            // Fits the contains operator text plus 30 pixels of room, so each of the offered
            // operators fits.
            return metrics.stringWidth(FilterCriteria.OPERATOR_CONTAINS) + 30;

        }
    }

    /**
     * The UI to edit a date value
     */
    private class DateEditor extends FieldEditor {

        /**
         * The text component
         */
        private JTextField _textField;

        /**
         * Default ctor
         * @param fieldInfo the udf definition
         */
        public DateEditor(FieldInfoDO fieldInfo) {
            super(fieldInfo);

            this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

            _textField = new JTextField(10);
            // The picker is created even when read-only but is added only when the field is
            // editable.
            DatePicker picker = new DatePicker(_textField);
            this.addScrollingFocusListener(_textField);
            _textField.setInputVerifier(new FieldInputVerifier(this));

            _textField.setHorizontalAlignment(JTextField.RIGHT);
            _textField.setEditable(!_readOnly);
            _textField.setOpaque(!_readOnly);

            this.add(_textField);
            if (!_readOnly) {
                this.add(Box.createHorizontalStrut(5));
                this.add(picker);
                this.add(Box.createHorizontalStrut(5));
            }
        }

        public Object getEditorValue() {
            return parseValue(_textField.getText(), this.getFieldInfo());
        }

        public void setEditorValue(Object value) {
            _textField.setText(TextFormatter.formatValue(value));
        }

        public void setEditorEnabled(boolean enabled) {
            _textField.setEnabled(enabled);
        }

        /**
         * Raw text for the same reason as TextEditor: an unparsable date would otherwise look
         * empty and pass validation.
         */
        public String getEditorValueAsString() {
            return _textField.getText().trim();
        }

        public void clearEditorValue() {
            _textField.setText("");
        }
    }

    /**
     * The UI to edit a link value
     */
    private class LinkEditor extends FieldEditor {

        /**
         * The label to display the current value
         */
        private JLinkLabel _linkLabel;

        /**
         * A plain string value shown when no link object is held
         */
        private String _stringValue;

        /**
         * Default ctor
         * @param fieldInfo the udf definition
         */
        public LinkEditor(FieldInfoDO fieldInfo) {
            super(fieldInfo);

            this.setLayout(new GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();

            _linkLabel = new JLinkLabel();
            _linkLabel.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    LinkEditor.this.gotoLink();
                }
            });
            _linkLabel.setFocusable(true);
            this.addScrollingFocusListener(_linkLabel);
            gc.anchor = GridBagConstraints.WEST;
            this.add(_linkLabel, gc);

            JPanel spacer = new JPanel();
            // The spacer takes the spare width (weightx 1) so the edit button stays at the right
            // edge. Its 21-pixel minimum sets the least height of the row.
            spacer.setMinimumSize(new Dimension(5, 21));
            spacer.setPreferredSize(new Dimension(5, 21));
            gc.gridx = 1;
            gc.weightx = 1.0;
            this.add(spacer, gc);

            IconButton editButton = new IconButton(EDIT_ICON);
            editButton.setToolTipText(AppResources
                    .getResource("FieldInfoPanel.editLink.tip"));
            editButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    LinkEditor.this.editLink();
                }
            });
            gc.gridx = 2;
            gc.weightx = 0;
            gc.insets = new Insets(0, 0, 0, 5);
            if (!_readOnly) {
                this.add(editButton, gc);
            }
        }

        public Object getEditorValue() {
            Object rval = _linkLabel.getUserObject();
            if (rval == null) {
                rval = _stringValue;
            }
            return rval;
        }

        public void setEditorValue(Object value) {
            Object userObj = null;
            String text = "";
            _stringValue = null;

            if (value != null) {
                if (value instanceof LinkDO) {
                    LinkDO link = (LinkDO) value;
                    userObj = link;
                    text = link.toString();;
                }
                else if (value instanceof String) {
                    text = (String) value;
                    _stringValue = text;
                }
            }

            _linkLabel.setUserObject(userObj);
            _linkLabel.setText(text);
        }

        public void setEditorEnabled(boolean enabled) {
            _linkLabel.setEnabled(enabled);
        }

        public String getEditorValueAsString() {
            String rval = "";

            // setEditorValue stores only a LinkDO as the user object. A String value is shown as
            // text and kept separately, so it is read back as that text.
            Object value = this.getEditorValue();
            if (value instanceof LinkDO) {
                rval = ((LinkDO) value).getLink();
            }
            else if (value != null) {
                rval = value.toString().trim();
            }

            return rval;
        }

        public void clearEditorValue() {
            _linkLabel.setUserObject(null);
            _stringValue = null;
            _linkLabel.setText("");
        }

        /**
         * Allows the user to edit the link value. Shows a dialog.
         */
        private void editLink() {
            EditLinkCommand cmd = new EditLinkCommand();
            cmd.execute(_linkLabel);
        }

        /**
         * Shows the link value in the application
         */
        private void gotoLink() {

            LinkDO link = (LinkDO) _linkLabel.getUserObject();
            // Clicking the label with no link stored does nothing.
            if (link != null) {
                AppUtil.showURLInApplication(link.getLink());
            }

        }
    }

    /**
     * The UI to edit a list value
     */
    private class ListEditor extends FieldEditor {

        /**
         * The button to edit the list of value (opens up the FieldValuesDialog)
         */
        private IconButton _editButton;

        /**
         * The list that holds the list of value
         */
        private JList _list;

        /**
         * The label that indicates that the list does not have any values
         */
        private JLabel _noValueLabel;

        /**
         * The panel that holds either the list or label depending on the current value
         */
        private JPanel _valuePanel;

        /**
         * The scroll pane that holds the list
         */
        private JScrollPane _scrollPane;

        /**
         * Default ctor
         * @param fieldInfo the udf definition
         */
        public ListEditor(FieldInfoDO fieldInfo) {
            super(fieldInfo);

            // Add field editing components
            this.setLayout(new GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();

            _valuePanel = new JPanel(new GridBagLayout());
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.NORTHWEST;
            gc.insets = new Insets(0, 0, 0, 5);
            this.add(_valuePanel, gc);

            _editButton = new IconButton(EDIT_ICON);
            _editButton.setToolTipText(AppResources
                    .getResource("FieldInfoPanel.editList.tip"));
            _editButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    ListEditor.this.editList();
                }
            });
            gc.gridx = 1;
            gc.weightx = 0.0;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.NONE;
            gc.insets = new Insets(0, 0, 0, 5);
            if (!_readOnly) {
                this.add(_editButton, gc);
            }
            this.addScrollingFocusListener(_editButton);

            _list = new NoSelectJList();
            _list.setFocusable(false);
            _list.setBackground(this.getBackground());
            // Multi-value lists scroll within 200 by 75 pixels. Single-value lists borrow a scroll
            // pane border so they look like the other fields.
            if (fieldInfo.isAllowMultipleValues()) {
                _list.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
                _scrollPane = new JScrollPane(_list);
                _scrollPane.setPreferredSize(new Dimension(200, 75));
            }
            else {
                // Because scroll pane is not used, need to make list same size as other fields
                _list.setBorder(BorderFactory.createCompoundBorder(new JScrollPane().getBorder(),
                        BorderFactory.createEmptyBorder(0, 2, 0, 2)));
            }

            _noValueLabel = new JLabel(AppResources
                    .getResource("FieldInfoPanel.noSelectionsLabel.txt"));
        }

        public Object getEditorValue() {
            List rval = null;

            int numValues = _list.getModel().getSize();
            // An empty list yields null, not an empty list. updateValuePanel relies on this to
            // show the no-value label, and getFieldInfoList stores it as no value.
            if (numValues > 0) {
                rval = new ArrayList();
                for (int i = 0; i < numValues; i++) {
                    rval.add(_list.getModel().getElementAt(i));
                }
            }

            return rval;
        }

        public void setEditorValue(Object value) {
            List valueList;

            // A single non-list value becomes a one-entry list, and null becomes an empty list.
            if (value instanceof List) {
                valueList = (List) value;
            }
            else {
                valueList = new ArrayList();
                if (value != null) {
                    valueList.add(value);
                }
            }

            _list.setListData(valueList.toArray());

            this.updateValuePanel();
        }

        public void setEditorEnabled(boolean enabled) {
            _list.setEnabled(enabled);
            _editButton.setEnabled(enabled);
        }

        public void clearEditorValue() {
            _list.setListData(new Object[0]);
            this.updateValuePanel();
        }

        // Shows the list, or the no-value label when the list is empty.
        private void updateValuePanel() {
            _valuePanel.removeAll();
            GridBagConstraints gc = new GridBagConstraints();
            gc.anchor = GridBagConstraints.WEST;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.fill = GridBagConstraints.BOTH;

            if (this.getEditorValue() == null) {
                _valuePanel.add(_noValueLabel, gc);
            }
            else if (_scrollPane != null) {
                _valuePanel.add(_scrollPane, gc);
            }
            else {
                _valuePanel.add(_list, gc);
            }

            // Children were swapped, so the layout must be redone.
            this.revalidate();
        }

        /**
         * Allow the user to edit the list of value. A dialog is opened to edit the value.
         */
        private void editList() {

            // The dialog receives this same list object, and the new value is read back from it
            // after OK, so the dialog's changes must be made to this list in place.
            List selectedValues = (List) this.getEditorValue();
            if (selectedValues == null) {
                selectedValues = new ArrayList();
            }

            Container owner = this.getTopLevelAncestor();

            try {
                FieldValuesDialog dialog;
                // The dialog constructor needs the owner's window kind; any owner that is not a
                // Dialog is cast to Frame.
                if (owner instanceof Dialog) {
                    dialog = new FieldValuesDialog((Dialog) owner,
                            selectedValues, this.getFieldInfo());
                }
                else {
                    dialog = new FieldValuesDialog((Frame) owner,
                            selectedValues, this.getFieldInfo());
                }

                dialog.pack();
                dialog.setLocationRelativeTo(owner);
                dialog.setVisible(true);
                if (dialog.okClicked()) {
                    // Only set value if user clicked OK button
                    this.setEditorValue(selectedValues);
                }
                // Disposed only after okClicked has been read.
                dialog.dispose();
            }
            catch (Exception e) {
                ErrorHandlerFactory.getInstance().handleException(e);
            }

        }
    }

    /**
     * A panel to show the name of the udf
     */
    private class FieldLabel extends JPanel {

        /**
         * The text label
         */
        private JLabel _nameLabel;

        /**
         * A label to display an optional icon
         */
        private JLabel _iconLabel;

        /**
         * Default ctor
         * @param field the udf definition
         */
        public FieldLabel(FieldInfoDO field) {
            this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

            _iconLabel = new JLabel();
            // Filter labels have no icon slot.
            if (!_isFilter) {
                boolean isBoolean = field.getDataType() == 3;

                // The dynamic icon takes precedence over the required icon when both apply.
                if (_dynamicFieldsUsed && !field.isStaticField()) {
                    _iconLabel.setIcon(DYNAMIC_ICON);
                    _iconLabel.setToolTipText(AppResources
                            .getResource("FieldInfoPanel.dynamicField.tip"));
                    this.add(_iconLabel);
                }
                else if (field.isRequired() && !isBoolean) {
                    _iconLabel.setIcon(REQUIRED_ICON);
                    _iconLabel.setToolTipText(AppResources
                            .getResource("FieldInfoPanel.requiredField.tip"));
                    this.add(_iconLabel);
                }
                else {
                    // A 16-pixel gap stands in for an icon, so names without one line up with
                    // names that have one.
                    this.add(Box.createHorizontalStrut(16));
                }
                this.add(Box.createHorizontalStrut(3));
            }

            _nameLabel = new JLabel(field.getDisplayLabel());
            _nameLabel.setToolTipText(createToolTip(field));
            this.add(_nameLabel);

            this.add(Box.createHorizontalStrut(3));
        }

        /**
         * Create the tooltip for the label
         * @param field the field data object
         * @return the tooltip
         */
        private String createToolTip(FieldInfoDO field) {
            String rval = null;

            FieldInfoTagDO tag = field.getTag();
            // With no tag the tooltip is null, so the name shows none.
            if (tag != null) {
                rval = AppResources.getResource("FieldInfoPanel.tagField.tip.fmt",
                        new Object[] { tag });
            }

            return rval;
        }
    }

}
