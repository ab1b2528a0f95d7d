package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.command.ImportFieldValuesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SelectLookupTableItemsCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ValidateLookupTableItemsCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * <p>
 * Title: ImportFieldEditor.java
 * </p>
 * <p>
 * Description: Editor for field values. Values are entered in a text area,
 * imported, or (if the field has a lookup table) selected from and validated
 * against the lookup table.
 * </p>
 * 
 */

public class ImportFieldEditor extends FieldEditor {

    /**
     * Delimitor regex: tab, new line, or carriage return
     */
    private static final String DELIMITOR_REGEX = "[\t\n\r]";

    /**
     * Default delimitor: new line
     */
    private static final String DEFAULT_DELIMITOR = "\n";

    /**
     * Text field shows current values and allows modification
     */
    private Text _textField;

    /**
     * Button to launch import dialog
     */
    private Button _importButton;

    /**
     * Button to clear current values
     */
    private Button _clearButton;

    /**
     * Button to launch select values dialog
     */
    private Button _selectButton;

    /**
     * Button to validate values
     */
    private Button _validateButton;

    /**
     * Radio button: values are optional
     */
    private Button _valsOptionalRB;

    /**
     * Radio button: values are required
     */
    private Button _valsRequiredRB;

    /**
     * Panel containing optional/required radio button controls
     */
    private Composite _optReqPanel;

    /**
     * Panel containing import/select value controls and entry field
     */
    private Composite _contentPanel;

    /**
     * Set of current values
     */
    private Set _currentVals = new HashSet();

    /**
     * Set to the message returned from validating the current value
     */
    private String _validationMessage = null;

    /**
     * Set true if the user has most recently supplied one of more values using
     * the editor widgets and all of those values exactly match a value in a
     * lookup table
     */
    private boolean _lastEnteredValuesValid = true;

    /**
     * Set true if the admin workspace is available
     */
    private boolean _isAdminWorkspace = false;

    /**
     * Create a new editor
     * 
     * @param parent
     *            Parent of this editor.
     * @param style
     *            Style constants.
     * @param field
     *            The field whose values are to be edited.
     */
    public ImportFieldEditor(Composite parent,
                             int style,
                             InputField field,
                             boolean isAdminWorkspace) {
        super(parent, style);

        // When true, setCurrentValues caps the total length of loaded values at 32000 and warns
        // when the cap is hit; when false no cap applies.
        _isAdminWorkspace = isAdminWorkspace;

        // set up layout
        GridLayout layout = new GridLayout();
        setLayout(layout);

        // create optional/required radio buttons panel
        _optReqPanel = createOptionalRequiredPanel(this);
        // This GridData must be attached before setValuesRequiredFlag runs, since that method
        // casts the panel's layout data to GridData.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        _optReqPanel.setLayoutData(gd);

        setValuesRequiredFlag(true);

        // create main panel
        _contentPanel = createContentPanel(this, field);
        // _contentPanel and its text field must exist before setInputField runs, because
        // onRBSelected enables the panel and onModifyText reads the text field and buttons.
        _contentPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // initialize
        setInputField(field);
    }

    /**
     * Create a new editor.
     * 
     * @param parent
     *            Parent of this editor.
     * @param style
     *            Style constants.
     * @param field
     *            The field whose values are to be edited.
     */
    public ImportFieldEditor(Composite parent, int style, InputField field) {
        this(parent, style, field, false);
    }

    /**
     * Required hides the optional/required choice and excludes it from the grid so it takes no
     * space. layout(true, true) lays out all descendants again so the change shows at once.
     */
    public void setValuesRequiredFlag(boolean required) {
        _optReqPanel.setVisible(!required);

        ((GridData) _optReqPanel.getLayoutData()).exclude = required;

        layout(true, true);
    }

    public void setOptionalLabel(String text) {
        _valsOptionalRB.setText(text);
    }

    public void setRequiredLabel(String text) {
        _valsRequiredRB.setText(text);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditor#setCurrentValues
     * (java.util.List)
     */
    @Override
    public void setCurrentValues(List values) {

        // getCurrentValues also rebuilds _currentVals from the text, so this comparison parses the
        // text first.
        List curVals = this.getCurrentValues();
        if (Util.unequal(curVals, values)) {

            // The current value is not equal to the value map.
            _currentVals.clear();
            StringBuffer sb = new StringBuffer();
            // lengthThusFar starts at 500, and every kept value adds at least 2, so it equals 500
            // only before the first value is kept. Example: first value "ABC" gives 500 + 0 + 3 +
            // 2 = 505; a second value "DE" gives 505 + 1 + 2 + 2 = 510.
            int lengthThusFar = 500;
            for (Iterator itr = values.iterator(); itr.hasNext();) {
                boolean firstValue = (lengthThusFar == 500);
                int delimLength = firstValue ? 0 : ",".length();
                Object value = itr.next();
                String valueStr, labelStr;
                if (value instanceof InputFieldValue) {
                    valueStr = ((InputFieldValue) value).getActualValue().toString();
                    labelStr = ((InputFieldValue) value).getLabel();
                } else {
                    valueStr = value.toString();
                    labelStr = valueStr;
                }
                int newLengthIfValid = lengthThusFar + delimLength + valueStr.length() + 2;
                // The cap applies only in the admin workspace. On overflow the loop stops, so the
                // value that crossed 32000 and all later ones are dropped, and the message reports
                // how many were kept.
                if (newLengthIfValid > 32000 && _isAdminWorkspace) {
                    Message.showMessage(AppUtil.format(RB.getStringResource("ImportFieldEditor.totalLengthMsg.fmt"), Integer.toString(_currentVals.size()), Integer.toString(32000)));
                    break;
                }
                _currentVals.add(value);

                if (!firstValue) {
                    sb.append(DEFAULT_DELIMITOR);
                }

                // The text shows labels, but getCurrentValues matches each line against toString()
                // of the stored objects, ignoring case. An object whose toString() differs from
                // its label comes back as a plain String.
                sb.append(labelStr);
                lengthThusFar = newLengthIfValid;
            }

            // setText fires the modify listener, so the clear and validate button states are
            // refreshed here as well.
            _textField.setText(sb.toString());
            onValueChange();
        }
    }

    /**
     * Get the current values for this field. If there are currently no values
     * entered, an empty list is returned.
     * 
     * @return Current values for this field as a list
     */
    @Override
    public List getCurrentValues() {
        List rval = new ArrayList();
        // Tokens are split on tab, newline or carriage return and then trimmed. Blank tokens are
        // dropped, so empty text gives an empty list.
        String[] values = _textField.getText().trim().split(DELIMITOR_REGEX);
        for (int i = 0; i < values.length; i++) {
            String value = values[i].trim();
            if (!value.equals("")) {
                // check current values
                boolean valueFound = false;
                // Matching ignores case and stops at the first hit. If two stored objects differ
                // only by case, HashSet iteration order decides which one is returned.
                for (Iterator iter = _currentVals.iterator(); !valueFound && iter.hasNext();) {
                    Object obj = iter.next();
                    valueFound = value.equalsIgnoreCase(obj.toString());
                    if (valueFound) {
                        rval.add(obj);
                    }
                }

                // Unmatched text is kept as a plain String, which validateValues and onModifyText
                // treat as not yet checked against the lookup table.
                if (!valueFound) {
                    // string not found in current values list. Add to values
                    // list
                    rval.add(value);
                }
            }
        }

        // replace the current values with the values read from text field
        _currentVals.clear();
        // rval may hold repeated entries, but _currentVals is a set, so repeats collapse there.
        _currentVals = new HashSet(rval);
        return rval;
    }

    /**
     * 
     * @see com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditor#setInputField(com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField)
     */
    @Override
    public void setInputField(InputField field) {

        super.setInputField(field);

        // Setting a radio selection from code sends no selection event, so onRBSelected is called
        // explicitly below to sync the field and the panel's enablement.
        if (field.getKeepWhenNoCurrentValues()) {
            _valsOptionalRB.setSelection(true);
            _valsRequiredRB.setSelection(false);
        } else {
            _valsRequiredRB.setSelection(true);
            _valsOptionalRB.setSelection(false);
        }

        onRBSelected();
    }

    /**
     * 
     * @see com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditor#setInvalidValues(java.util.List)
     */
    public void setInvalidValues(List invalidValues) {
        // A null message means the last validation found no invalid values; validateValues and
        // createValidationMessage rely on that.
        _validationMessage = null;
        if (!invalidValues.isEmpty()) {
            _lastEnteredValuesValid = false;
            StringBuffer sb = new StringBuffer();
            sb.append(AppUtil.format(RB.getStringResource("ImportFieldEditor.validationUnsuccessful.fmt"), getValidationFieldLabel()));
            sb.append(System.getProperty("line.separator"));
            sb.append(AppUtil.concatenate(invalidValues, null));
            _validationMessage = sb.toString();
        } else {
            _lastEnteredValuesValid = true;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditor#validateValues(java
     * .util.List, boolean)
     */
    @Override
    protected boolean validateValues(List values, boolean honorRequiredField) {
        boolean valid = true;

        // no values are never valid
        if (values.isEmpty()) {
            valid = false;
        }

        if (valid) {

            // validate values

            InputField field = getInputField();

            // With a lookup table, honorRequiredField is not used. Values pass only if every one
            // is an InputFieldValue and the last validation found nothing invalid.
            if (field.getLookupTable() != null) {

                // select or import values
                if (_lastEnteredValuesValid) {
                    // make sure all values are lookup table values. If not,
                    // then force validation of values.
                    for (Iterator iter = values.iterator(); valid && iter.hasNext();) {
                        valid = iter.next() instanceof InputFieldValue;
                    }
                } else {
                    valid = false;
                }

                if (!valid) {
                    // Some values are not lookup table values. Force
                    // validation of the values against the lookup table.
                    field.setCurrentValues(new ArrayList(values));
                    if (!values.isEmpty()) {
                        // The values are copied into the field first so the command sees them. The
                        // outcome is read back from _validationMessage.
                        ValidateLookupTableItemsCommand cmd = new ValidateLookupTableItemsCommand(this);
                        cmd.run();
                        valid = (_validationMessage == null);
                    }
                }
            } else {
                // edit values
                valid = super.validateValues(values, honorRequiredField);
            }

        }

        return valid;
    }

    /**
     * 
     * @see com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditor#createValidationMessage(java.util.List)
     */
    @Override
    protected String createValidationMessage(List values) {
        String msg;
        if (values.isEmpty()) {
            msg = AppUtil.format(RB.getStringResource("FieldEditor.validate.noValues.fmt"), getValidationFieldLabel());
        } else {
            // With a lookup table this returns _validationMessage, which is null after a
            // successful validation.
            msg = getInputField().getLookupTable() != null ? _validationMessage : super.createValidationMessage(values);
        }
        return msg;
    }

    ///////////////////////////////////////////////////////////////////
    //
    // Event handlers
    //
    ///////////////////////////////////////////////////////////////////

    /**
     * Clear current values
     */
    private void onClear() {
        // setText("") fires the modify listener, which disables the clear and validate buttons.
        _textField.setText("");
        _currentVals.clear();
        // clear the input field's current values also
        getInputField().setCurrentValues(Collections.EMPTY_LIST);
        onValueChange();
    }

    /**
     * Import values
     */
    private void onImport() {
        ImportFieldValuesCommand cmd = new ImportFieldValuesCommand(this);
        cmd.run();
    }

    /**
     * Select values from the lookup table
     */
    private void onSelect() {
        SelectLookupTableItemsCommand cmd = new SelectLookupTableItemsCommand(this);
        cmd.run();
    }

    /**
     * Validate the current set of values
     */
    private void onValidate() {
        if (validateEditor()) {
            Message.showMessage(RB.getStringResource("ImportFieldEditor.validationSuccessful.txt"));
        }
    }

    /**
     * Create panel containing Optional/Required radio buttons
     * 
     * @param parent
     *            Parent of the new panel
     * @return The new panel
     */
    private Composite createOptionalRequiredPanel(Composite parent) {

        Composite panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        panel.setLayout(layout);

        _valsOptionalRB = new Button(panel, SWT.RADIO | SWT.WRAP);
        _valsOptionalRB.setText(RB.getStringResource("ImportFieldEditor.optionalRB.txt"));
        _valsOptionalRB.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        _valsOptionalRB.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                onRBSelected();
            }
        });

        _valsRequiredRB = new Button(panel, SWT.RADIO);
        _valsRequiredRB.setText(RB.getStringResource("ImportFieldEditor.requiredRB.txt"));
        _valsRequiredRB.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        _valsRequiredRB.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                onRBSelected();
            }
        });

        // getInputField() may be null while the editor is still being built, in which case the
        // required button starts unselected. setInputField sets the real state later.
        _valsRequiredRB.setSelection(getInputField() != null ? !getInputField().getKeepWhenNoCurrentValues() : false);

        Label separator = new Label(panel, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

        return panel;
    }

    /**
     * Create main content panel
     * 
     * @param parent
     *            Parent of the new panel
     * @param field
     *            The field to be edited
     * @return The new panel
     */
    private Composite createContentPanel(Composite parent, InputField field) {
        Composite panel = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout(2, false);
        panel.setLayout(layout);

        // add radio buttons
        Composite rbPanel = createRadioButtonPanel(panel);
        GridData gd = new GridData();
        gd.horizontalSpan = 2;
        rbPanel.setLayoutData(gd);

        // create text field
        _textField = new Text(panel, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI | SWT.WRAP);
        _textField.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent e) {
                onFocusLost();
            }
        });
        _textField.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent e) {
                onModifyText();
            }
        });
        boolean hasLookupTable = (field.getLookupTable() != null);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        // The text field spans one row per button in the right column: select, import, validate
        // and clear with a lookup table, or import and clear without one. The tip label then falls
        // below it.
        gd.verticalSpan = hasLookupTable ? 4 : 2;
        _textField.setLayoutData(gd);

        if (hasLookupTable) {

            // add select button
            _selectButton = new Button(panel, SWT.PUSH);
            _selectButton.setText(RB.getStringResource("ImportFieldEditor.selectButton.txt"));
            _selectButton.setToolTipText(RB.getStringResource("ImportFieldEditor.selectButton.tip"));
            _selectButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e) {
                    onSelect();
                }
            });
            gd = new GridData(SWT.FILL, SWT.TOP, true, false);
            gd.widthHint = Const.DEFAULT_BUTTON_SIZE.x;
            gd.heightHint = Const.DEFAULT_BUTTON_SIZE.y;
            _selectButton.setLayoutData(gd);
        }

        // add import button
        _importButton = new Button(panel, SWT.PUSH);
        _importButton.setText(RB.getStringResource("ImportFieldEditor.importButton.txt"));
        _importButton.setToolTipText(RB.getStringResource("ImportFieldEditor.importButton.tip"));
        _importButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                onImport();
            }
        });
        gd = new GridData(SWT.FILL, SWT.TOP, false, false);
        gd.widthHint = Const.DEFAULT_BUTTON_SIZE.x;
        gd.heightHint = Const.DEFAULT_BUTTON_SIZE.y;
        _importButton.setLayoutData(gd);

        if (hasLookupTable) {

            // add validate button
            _validateButton = new Button(panel, SWT.PUSH);
            _validateButton.setText(RB.getStringResource("ImportFieldEditor.validateButton.txt"));
            _validateButton.setToolTipText(RB.getStringResource("ImportFieldEditor.validateButton.tip"));
            _validateButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e) {
                   onValidate();
                }
            });
            // Validate and clear start disabled; onModifyText enables them once the text holds
            // values that need them.
            _validateButton.setEnabled(false);
            gd = new GridData(SWT.FILL, SWT.TOP, false, false);
            gd.widthHint = Const.DEFAULT_BUTTON_SIZE.x;
            gd.heightHint = Const.DEFAULT_BUTTON_SIZE.y;
            _validateButton.setLayoutData(gd);
        }

        // add clear button
        _clearButton = new Button(panel, SWT.PUSH);
        _clearButton.setText(RB.getStringResource("ImportFieldEditor.clearButton.txt"));
        _clearButton.setToolTipText(RB.getStringResource("ImportFieldEditor.clearButton.tip"));
        _clearButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                onClear();
            }
        });
        _clearButton.setEnabled(false);
        gd = new GridData(SWT.FILL, SWT.TOP, false, false);
        gd.widthHint = Const.DEFAULT_BUTTON_SIZE.x;
        gd.heightHint = Const.DEFAULT_BUTTON_SIZE.y;
        _clearButton.setLayoutData(gd);

        // add tip label
        Label tipLabel = new Label(panel, SWT.WRAP);
        String rbKey = hasLookupTable ? "ImportFieldEditor.tipLabelSelect.txt" : "ImportFieldEditor.tipLabel.txt";
        tipLabel.setText(RB.getStringResource(rbKey));
        tipLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        return panel;
    }

    /**
     * Event handler: radio button selected
     */
    private void onRBSelected() {
        // The content panel is usable only when values are required. Keep-when-empty is stored as
        // the inverse of the required choice.
        AppUtil.setEnabled(_contentPanel, _valsRequiredRB.getSelection());
        getInputField().setKeepWhenNoCurrentValues(!_valsRequiredRB.getSelection());
        // Button states need refreshing only in the required state, because the panel is disabled
        // otherwise.
        if (_valsRequiredRB.getSelection()) {
            onModifyText();
        }
    }

    /**
     * The change notice goes through AppUtil.runAsyncSWT instead of running inside the focus-lost
     * event.
     */
    private void onFocusLost() {
        FieldEditorChangedRunnable r = new FieldEditorChangedRunnable(this);
        AppUtil.runAsyncSWT(r);
    }

    /**
     * Modify text event handler
     */
    private void onModifyText() {

        _clearButton.setEnabled(!AppUtilShared.isEmpty(_textField.getText()));

        InputField field = getInputField();
        // _validateButton is created only when the field has a lookup table, so this check also
        // keeps the code from touching a null button.
        if (field.getLookupTable() != null) {
            // lookup table linked to field

            List values = getCurrentValues();

            if (values.isEmpty()) {
                _validateButton.setEnabled(false);
            } else {
                // if all values are lookup table values, then no validation
                // is necessary
                boolean allLookupTableValues = true;
                for (Iterator iter = values.iterator(); allLookupTableValues && iter.hasNext();) {
                    allLookupTableValues = iter.next() instanceof InputFieldValue;
                }
                // Validate is offered only when some value is a plain String that matched no
                // stored lookup value.
                _validateButton.setEnabled(!allLookupTableValues);
            }
        }
    }

}
