/*
 * Provides the base SWT composite for editing one InputField's current values, with an optional
 * include/exclude radio pair. setInputField loads the field's possible values, current values,
 * exclusion flag and visibility into setPossibleValues, the abstract setCurrentValues and the
 * radio buttons, with change events suppressed; saveInputField writes the values and flag back.
 * Edits reach registered IChangeListeners through onValueChange. validateEditor parses the values,
 * then checks the maximum and minimum counts, and keeps the message of the first failed check in
 * _validationError. The static createValidationMessage picks a message key from the field's
 * validator type and its bounds.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.commons.ChangeEvent;
import com.ralnoro.analytics.mfg.warranty.app.commons.IChangeListener;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.CurrencyInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.DateInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.DecimalInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.IntegerInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.NumericInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.PercentInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.RangeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.VisibilityType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionAttribute;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Subclasses supply the value widgets and implement setCurrentValues and getCurrentValues;
 * listeners hear of edits only when onValueChange is called by a subclass or by the radio buttons.
 */
public abstract class FieldEditor extends Composite
{
    /**
     * Stored and returned only; no logic in this class reads it.
     */
    private InputFieldHolder _holder;
    private InputField _inputField;
    /**
     * Raw list of IChangeListener with no duplicate check, so a listener added twice is notified
     * twice, and one removeChangeListener call drops only one occurrence.
     */
    private List _listeners = new ArrayList();
    /**
     * True only while setInputField is pushing the field's state into the widgets, so
     * onValueChange does not report those programmatic updates as user edits.
     */
    private boolean _settingInputField = false;
    
    /**
     * Null after a passing validateEditor; set by whichever check failed first.
     */
    private String _validationError = null;
    private Button _includeRB, _excludeRB; // used when marking values for exclusion from the filter query

    public FieldEditor(Composite parent, int style)
    {
        super(parent, style);
    }
    
    public void setInputFieldHolder(InputFieldHolder holder)
    {
        _holder = holder;
    }
    
    public InputFieldHolder getInputFieldHolder()
    {
        return _holder;
    }

    /**
     * The field must be non-null; every getter below also depends on this having been called
     * first.
     */
    public void setInputField(InputField field)
    {
        _settingInputField = true;
        
        _inputField = field;
        // The list is copied before it is handed over, so an editor that changes its list does not
        // alter the field's own possible values; a null list becomes an empty one.
        List possibleValues = field.getPossibleValues();
        if (possibleValues != null)
        {
            setPossibleValues(new ArrayList(possibleValues));
        }
            else
        {
            setPossibleValues(new ArrayList());
        }
        
        // Possible values are pushed before current values and the exclusion flag; keep this order
        // if an override of setCurrentValues reads the possible values.
        setCurrentValues(field.getCurrentValues());
        setExclusionFlag(field.getExclusionFlag());
        
        VisibilityType visibility = field.getVisibility();
        // A null visibility throws a NullPointerException here; any value other than ENABLED or
        // DISABLED hides the editor.
        if (visibility.equals(VisibilityType.ENABLED))
        {
            AppUtil.setEnabled(this, true);
            setVisible(true);
        }
            else
        if (visibility.equals(VisibilityType.DISABLED))
        {
            AppUtil.setEnabled(this, false);
            setVisible(true);
        }
            else
        {
            // Hiding leaves the enabled state as it was.
            setVisible(false);
        }
        
        _settingInputField = false;
    }
    
    public InputField getInputField()
    {
        return _inputField;
    }
    
    /**
     * Reverse of setInputField for the values and the exclusion flag only; nothing is written back
     * for visibility or possible values.
     */
    public void saveInputField()
    {
        _inputField.setCurrentValues(getCurrentValues());
        _inputField.setExclusionFlag(getExclusionFlag());
    }
    
    public ID getFieldId()
    {
        return _inputField.getId();
    }
    
    public String getFieldLabel()
    {
        return _inputField.getLabel();
    }
    
    public void addChangeListener(IChangeListener l)
    {
        _listeners.add(l);
    }
    
    public void removeChangeListener(IChangeListener l)
    {
        _listeners.remove(l);
    }

    public abstract void setCurrentValues(List values);
    
    public abstract List getCurrentValues();
    
    /**
     * Appends to the list that getCurrentValues returns and re-sets it, with no removal of
     * duplicates: current [A] plus [A, B] gives [A, A, B].
     */
    public void addCurrentValues(List values)
    {
        List curValues = getCurrentValues();
        curValues.addAll(values);
        
        setCurrentValues(curValues);
    }
    
    public void setPossibleValues(List values)
    {
        // Do nothing for now.
    }
    
    /**
     * Checks values for validity.  Returns true if all values are valid, false otherwise.  If false is returned, an error
     * message is created and can be retrieved by calling getValidationError().  Minimum and maximum numbers of selected
     * values are also checked.  Setting honorRequiredField to false skips the check for empty values on a required field.
     * Validation is skipped when the input field is kept without current values.
     * @param honorRequiredField
     * @return
     */
    public boolean validateEditor(boolean honorRequiredField)
    {
        boolean rval = true;
        // Cleared first so that a message from an earlier failed run does not outlive a passing
        // run.
        _validationError = null;
        // When the field is kept without current values, all checks are skipped and true is
        // returned.
        if (!_inputField.getKeepWhenNoCurrentValues())
        {
            List values = getCurrentValues();
            if (!validateValues(values, honorRequiredField))
            {
                rval = false;
                // Only the parse/required check builds its message here; the count checks set
                // _validationError themselves.
                _validationError = createValidationMessage(values);
            }
            
            // Each later check runs only while rval is still true, so the stored message always
            // belongs to the first check that failed.
            if (rval && !validateMaximumValuesSelected(values))
            {
                rval = false;
            }
            
            if (rval && !validateMinimumValuesSelected(values))
            {
                rval = false;
            }
        }
        
        return rval;
    }
    
    /**
     * Checks values for validity.  Returns true if all values are valid, false otherwise.  If false is returned, an error
     * message is created and can be retrieved by calling getValidationError().
     * @return
     */
    public boolean validateEditor()
    {
        return validateEditor(true);
    }
    
    public String getValidationError()
    {
        return _validationError;
    }
    
    public static String createValidationMessage(InputField field, List values)
    {
        return createValidationMessage(field, field.getLabel(), values);
    }
    
    /**
     * The label is normalised to end with a colon and is always argument {0}; the key, and any
     * bounds or pattern added as further arguments, depend on the field and its validator.
     */
    public static String createValidationMessage(InputField field, String fieldLabel, List values)
    {
        String msgKey, validationFieldLabel = getValidationFieldLabel(fieldLabel);
        Object[] msgArgs = new Object[] {validationFieldLabel};
        
        // Empty values on a required field or a DataSelectionAttribute take the no-values message,
        // whatever the validator.
        if (((field instanceof DataSelectionAttribute) || field.isFieldRequired()) && values.isEmpty())
        {
            // If values are empty for a required field or data selection attribute, advise
            // with this message.
            msgKey = "FieldEditor.validate.noValues.fmt";
        }
           else
        {
            // A null validator matches none of the instanceof tests below and falls through to the
            // default message.
            InputFieldValidator validator = field.getValidator();
            
            if (validator instanceof DateInputFieldValidator)
            {
                String pattern = ((DateInputFieldValidator)validator).getStylePattern();
                
                // A null or empty style pattern uses the plain date message without the pattern
                // argument.
                if ((pattern != null) && (pattern.length() > 0))
                {
                    msgKey = "FieldEditor.validate.datePattern.fmt";
                    msgArgs = new Object[] {validationFieldLabel, pattern};
                }
                    else
                {
                    msgKey = "FieldEditor.validate.date.fmt";
                }
            }
                else
            if (validator instanceof NumericInputFieldValidator)
            {
                NumericInputFieldValidator numValidator = (NumericInputFieldValidator)validator;
                Number minVal = numValidator.getMinValue();
                Number maxVal = numValidator.getMaxValue();
                
                // Subtypes are tested in the order currency, decimal, integer, percent; each has
                // four variants: min only, max only, both, or neither. For example, an integer
                // validator with min 1 and max 10 on label "Qty" gives key
                // numeric.integer.minMaxValue.fmt with arguments {"Qty:", 1, 10}.
                if (validator instanceof CurrencyInputFieldValidator)
                {
                    if (minVal != null && maxVal == null)
                    {
                        msgKey = "FieldEditor.validate.numeric.currency.minValue.fmt";
                        msgArgs = new Object[] {validationFieldLabel, minVal};
                    }
                        else
                    if (minVal == null && maxVal != null)
                    {
                        msgKey = "FieldEditor.validate.numeric.currency.maxValue.fmt";
                        msgArgs = new Object[] {validationFieldLabel, maxVal};
                    }
                        else
                    if (minVal != null && maxVal != null)
                    {
                        msgKey = "FieldEditor.validate.numeric.currency.minMaxValue.fmt";
                        msgArgs = new Object[] {validationFieldLabel, minVal, maxVal};
                    }
                        else
                    {
                        msgKey = "FieldEditor.validate.numeric.currency.fmt";
                    }
                }
                    else
                if (validator instanceof DecimalInputFieldValidator)
                {
                    if (minVal != null && maxVal == null)
                    {
                        msgKey = "FieldEditor.validate.numeric.decimal.minValue.fmt";
                        msgArgs = new Object[] {validationFieldLabel, minVal};
                    }
                        else
                    if (minVal == null && maxVal != null)
                    {
                        msgKey = "FieldEditor.validate.numeric.decimal.maxValue.fmt";
                        msgArgs = new Object[] {validationFieldLabel, maxVal};
                    }
                        else
                    if (minVal != null && maxVal != null)
                    {
                        msgKey = "FieldEditor.validate.numeric.decimal.minMaxValue.fmt";
                        msgArgs = new Object[] {validationFieldLabel, minVal, maxVal};
                    }
                        else
                    {
                        msgKey = "FieldEditor.validate.numeric.decimal.fmt";
                    }
                }
                    else
                if (validator instanceof IntegerInputFieldValidator)
                {
                    if (minVal != null && maxVal == null)
                    {
                        msgKey = "FieldEditor.validate.numeric.integer.minValue.fmt";
                        msgArgs = new Object[] {validationFieldLabel, minVal};
                    }
                        else
                    if (minVal == null && maxVal != null)
                    {
                        msgKey = "FieldEditor.validate.numeric.integer.maxValue.fmt";
                        msgArgs = new Object[] {validationFieldLabel, maxVal};
                    }
                        else
                    if (minVal != null && maxVal != null)
                    {
                        msgKey = "FieldEditor.validate.numeric.integer.minMaxValue.fmt";
                        msgArgs = new Object[] {validationFieldLabel, minVal, maxVal};
                    }
                        else
                    {
                        msgKey = "FieldEditor.validate.numeric.integer.fmt";
                    }
                }
                    else
                if (validator instanceof PercentInputFieldValidator)
                {
                    if (minVal != null && maxVal == null)
                    {
                        msgKey = "FieldEditor.validate.numeric.percent.minValue.fmt";
                        msgArgs = new Object[] {validationFieldLabel, minVal};
                    }
                        else
                    if (minVal == null && maxVal != null)
                    {
                        msgKey = "FieldEditor.validate.numeric.percent.maxValue.fmt";
                        msgArgs = new Object[] {validationFieldLabel, maxVal};
                    }
                        else
                    if (minVal != null && maxVal != null)
                    {
                        msgKey = "FieldEditor.validate.numeric.percent.minMaxValue.fmt";
                        msgArgs = new Object[] {validationFieldLabel, minVal, maxVal};
                    }
                        else
                    {
                        msgKey = "FieldEditor.validate.numeric.percent.fmt";
                    }
                }
                    else
                if (minVal != null && maxVal == null)
                {
                    msgKey = "FieldEditor.validate.numeric.minValue.fmt";
                    msgArgs = new Object[] {validationFieldLabel, minVal};
                }
                    else
                if (minVal == null && maxVal != null)
                {
                    msgKey = "FieldEditor.validate.numeric.maxValue.fmt";
                    msgArgs = new Object[] {validationFieldLabel, maxVal};
                }
                    else            
                if (minVal != null && maxVal != null)
                {
                    msgKey = "FieldEditor.validate.numeric.minMaxValue.fmt";
                    msgArgs = new Object[] {validationFieldLabel, minVal, maxVal};
                }
                    else
                {
                    msgKey = "FieldEditor.validate.numeric.fmt";
                }
            }
                else
            {
                msgKey = "FieldEditor.validate.default.fmt";
            }
        }
        
        // The text for the chosen key is fetched and filled in by MessageFormat, so msgArgs must
        // supply every placeholder that text uses.
        return MessageFormat.format(RB.getStringResource(msgKey), msgArgs);
    }
    
    /**
     * Returns the trimmed label, ending with a colon.
     * @param fieldLabel
     * @return
     */
    public static String getValidationFieldLabel(String fieldLabel)
    {
        // " Part No " becomes "Part No:", while "Qty:" stays as it is; a null label throws a
        // NullPointerException.
        String rval = fieldLabel.trim();
        
        if (!rval.endsWith(":"))
        {
            rval += ":";
        }
        
        return rval;
    }
    
    protected void onValueChange()
    {
        // Suppresses notifications raised while setInputField updates the widgets.
        if (_settingInputField)
        {
            return;
        }
        
        ChangeEvent evt = new ChangeEvent(this);
        
        // Iterating from the end lets a listener remove itself during stateChanged without another
        // listener being skipped; a listener added during the loop is not called until the next
        // change.
        for (int i=_listeners.size()-1; i>=0; i--)
        {
            IChangeListener l = (IChangeListener)_listeners.get(i);
            l.stateChanged(evt);
        }
    }
    
    protected boolean validateValues(List values, boolean honorRequiredField)
    {
        boolean rval = true;
        
        // A DataSelectionAttribute needs at least one value even when honorRequiredField is false;
        // only the required-field rule can be waived.
        if (_inputField instanceof DataSelectionAttribute && values.isEmpty())
        {
            // No values are defined for a data selection attribute.
            rval = false;
        }
        else if (_inputField.isFieldRequired() && honorRequiredField && values.isEmpty())
        {
            // No values are defined for a required field.
            rval = false;
        }
        
        // Loop runs only while rval is true, so an empty-values failure skips parsing.
        Iterator iter = values.iterator();
        while (rval && iter.hasNext())
        {
            // Every string value must be parseable by the field's validator.
            Object value = iter.next();
            // Only String values are parsed; values of any other type are accepted as they are.
            if (value instanceof String)
            {
                InputFieldValidator validator = _inputField.getValidator();
    
                try
                {
                    validator.parseValue((String)value);
                }
                    catch (Exception e)
                {
                    // Any exception from parseValue, whatever its type, counts as an invalid
                    // value.
                    rval = false;
                    break;
                }
            }
        }
        
        return rval;
    }
    
    protected boolean validateMaximumValuesSelected(List values)
    {
        boolean rval = true;
        
        boolean isExcluded = getExclusionFlag();
        int nVals = values.size();
        int maxVals = _inputField.getMaxCurrentValues();
        
        // Integer.MAX_VALUE means no explicit maximum, so one is derived from the lookup table row
        // count or, failing that, from the number of possible values; with neither, it stays
        // Integer.MAX_VALUE.
        if (maxVals == Integer.MAX_VALUE)
        {
            // No explicit maximum; derive it from the lookup table row count or the number of possible values.
            LookupTableMetadata tableMeta = _inputField.getLookupTable();
            if (tableMeta != null)
            {
                maxVals = tableMeta.getPagination().getRowCount();
            }
                else
            if (_inputField.getPossibleValues() != null && !_inputField.getPossibleValues().isEmpty())
            {
                maxVals = _inputField.getPossibleValues().size();
            }
            
            // With a derived maximum, excluding as many values as exist is refused: with 4
            // possible values, excluding 4 fails and excluding 3 passes.
            if (isExcluded && nVals > maxVals-1)
            {
                // Error; the number of values signifies an exclude value condition for all available values.
                rval = false;
                _validationError = AppUtil.format(RB.getStringResource("FieldEditor.validate.allAvailableValuesExcluded.fmt"),
                                                  getValidationFieldLabel());
            }
        }
            else
        if (RangeType.NONE.equals(_inputField.getRangeType()) && isExcluded && nVals < maxVals)
        {
            // For a non-range field, excluding fewer values than the maximum is an error.
            rval = false;
            _validationError = AppUtil.format(RB.getStringResource("FieldEditor.validate.minSelectedValuesExcluded.fmt"),
                                              getValidationFieldLabel(), Integer.toString(maxVals));
        }
        
        // Applies to both cases above, whether included or excluded: with a maximum of 3, four
        // values fail. The rval test keeps an earlier message from being overwritten.
        if (rval && nVals > maxVals)
        {
            rval = false;
            _validationError = AppUtil.format(RB.getStringResource("FieldEditor.validate.maxSelectedValues.fmt"),
                                              getValidationFieldLabel(), Integer.toString(maxVals));
        }
        
        return rval;
    }
    
    protected boolean validateMinimumValuesSelected(List values)
    {
        // We don't care what's excluded or not, just what's selected.  We simply check the field's minimum
        // current values setting.
        boolean rval = true;
        
        int minVals = _inputField.getMinCurrentValues();
        // Only minimums above 1 are checked here; with a minimum of 3, two values fail and three
        // pass.
        if (minVals > 1 && values.size() < minVals)
        {
            rval = false;
            _validationError = AppUtil.format(RB.getStringResource("FieldEditor.validate.minSelectedValues.fmt"),
                                              getValidationFieldLabel(), Integer.toString(minVals));
        }
        
        return rval;
    }
    
    protected String createValidationMessage(List values)
    {
        return createValidationMessage(_inputField, values);
    }
    
    protected boolean getExclusionFlag()
    {
        // False whenever createRadioButtonPanel has not been called.
        return (_excludeRB != null) ? _excludeRB.getSelection() : false;
    }
    
    /**
     * Sets the exclusion flag.  If there is no radio buttons, does nothing.
     * @param exclude
     */
    protected void setExclusionFlag(boolean exclude)
    {
        // Each button is handled on its own, so this is a no-op until the radio panel exists.
        if (_excludeRB != null)
        {
            _excludeRB.setSelection(exclude);
        }
        
        if (_includeRB != null)
        {
            _includeRB.setSelection(!exclude);
        }
    }
    
    /**
     * Assigns _includeRB and _excludeRB, which the exclusion flag methods depend on; calling it
     * again replaces the references with the new buttons.
     */
    protected Composite createRadioButtonPanel(Composite parent)
    {
        Composite panel = new Composite(parent, SWT.NONE);
        // Two equal-width columns put the include and exclude buttons side by side.
        GridLayout layout = new GridLayout(2, true);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.marginBottom = 5;
        layout.horizontalSpacing = 10;
        panel.setLayout(layout);
        
        // Add radio buttons which allows one to select whether or not to exclude or include
        // the values from the underlying query.
        _includeRB = new Button(panel, SWT.RADIO);
        _includeRB.setText(RB.getStringResource("FieldEditor.includeRB.txt"));
        // SWT sends selection events to both the button that gains and the one that loses
        // selection, so one toggle can call onValueChange twice.
        _includeRB.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                onValueChange();
            }
        });
        
        _excludeRB = new Button(panel, SWT.RADIO);
        _excludeRB.setText(RB.getStringResource("FieldEditor.excludeRB.txt"));
        _excludeRB.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                onValueChange();
            }
        });
        
        return panel;
    }
    
    /**
     * True only when the field's validator is a DateInputFieldValidator; a null validator gives
     * false.
     */
    protected boolean isDateField(InputField field)
    {
        return (field.getValidator() instanceof DateInputFieldValidator);
    }
    
    /**
     * Uses the label of the current input field, so setInputField must have been called.
     */
    protected String getValidationFieldLabel()
    {
        return getValidationFieldLabel(_inputField.getLabel());
    }
}
