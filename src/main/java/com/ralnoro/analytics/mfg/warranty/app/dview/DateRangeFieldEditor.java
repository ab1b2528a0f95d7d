/*
 * Edits a date-range input field in one of three modes: a From/To pair of dates, a single Before
 * date or a single After date, each picked by its own radio button with its own date selectors.
 * setCurrentValues reads the field's range type to choose the button and load up to two dates.
 * getCurrentValues reads back only the selectors of the selected mode, and saveInputField writes
 * the matching range type before the superclass save. After any change of mode, updateRadioButtons
 * leaves exactly one button selected and updateControlStates enables only that mode's selectors.
 * validateValues sets _fromToValuesValid, which createValidationMessage reads, so validation must
 * run before the message is built.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.commons.PastPresentDateSelectionPolicy;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.RangeType;
import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.DateModifyEvent;
import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.DateSelector;
import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.IDateChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

public class DateRangeFieldEditor extends FieldEditor
{
    //-----------------
    // Data Members
    //-----------------

    private DateSelector _fromDateSelector;
    private DateSelector _toDateSelector;
    private DateSelector _beforeDateSelector;
    private DateSelector _afterDateSelector;
    /**
     * getCurrentValues and saveInputField treat From/To as the fallback mode whenever neither
     * Before nor After is selected.
     */
    private Button       _fromToRB;
    private Button       _beforeRB;
    private Button       _afterRB;
    /**
     * Reset to true at the start of every validateValues call; it is false only when From/To is
     * selected and its dates are missing or out of order.
     */
    private boolean      _fromToValuesValid;


    /**
     * Constructor.
     */
    public DateRangeFieldEditor(Composite parent, int style, InputField field)
    {
        super(parent, style);

        // Set the layout for the Editor
        GridLayout layout = new GridLayout();
        setLayout(layout);

        createRadioButtonPanel(this);

        // One bordered panel holds both the From/To row and the Before/After rows, filling the
        // space left below the radio button panel.
        Composite rbPanel =
            new Composite(this, SWT.BORDER);
        rbPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
            true));
        layout = new GridLayout(1, false);
        layout.marginHeight = 10;
        layout.marginWidth  = 10;
        layout.verticalSpacing = 0;
        rbPanel.setLayout(layout);

        createFromToPanel(rbPanel, field);
        createBeforeAfterPanel(rbPanel, field);

        // Called only after every button and selector exists.
        setInputField(field);

        // Disables each selector whose radio button is not selected, so if no button is selected
        // yet, all four are disabled.
        updateControlStates();
    }


    //----------------
    // Public Methods
    //----------------

    public void setCurrentValues(List values)
    {
        // Each entry is an InputFieldValue holding a Date; a missing entry or a null date leaves
        // that selector's current date unchanged.
        Date firstDate  = null;
        Date secondDate = null;

        if (values.size() > 0)
        {
            InputFieldValue firstValue = (InputFieldValue)values.get(0);
            firstDate = (Date)firstValue.getActualValue();
        }

        if (values.size() > 1)
        {
            InputFieldValue secondValue = (InputFieldValue)values.get(1);
            secondDate = (Date)secondValue.getActualValue();
        }

        // Now update the controls
        RangeType type = getInputField().getRangeType();

        // The stored range type picks the mode; for example, BEFORE with two values selects
        // _beforeRB and loads only the first date, ignoring the second.
        if (type.equals(RangeType.FROM_TO))
        {
            updateRadioButtons(_fromToRB);

            if (firstDate != null)
                _fromDateSelector.setDate(firstDate);

            if (secondDate != null)
                _toDateSelector.setDate(secondDate);
        }
        else if (type.equals(RangeType.BEFORE))
        {
            updateRadioButtons(_beforeRB);

            if (firstDate != null)
                _beforeDateSelector.setDate(firstDate);
        }
        else if (type.equals(RangeType.AFTER))
        {
            updateRadioButtons(_afterRB);

            if (firstDate != null)
                _afterDateSelector.setDate(firstDate);
        }
        else
        {
            // Any range type other than the three handled above is rejected here, before any
            // selector is refreshed.
            throw new IllegalStateException("Invalid range type: " + type);
        }

        // Re-applies enablement to match the button selected above.
        updateControlStates();
    }

    public List getCurrentValues()
    {
        // Holds 0 or 1 date for Before/After and 0 or 2 for From/To.
        List rval = new ArrayList(2);

        if (_beforeRB.getSelection()) // "Before" option selected.
        {
            Date beforeValue = _beforeDateSelector.getDate();
            if (beforeValue != null)
                rval.add(beforeValue);
        }
        else if (_afterRB.getSelection()) // "After" option selected.
        {
            Date afterValue = _afterDateSelector.getDate();
            if (afterValue != null)
                rval.add(afterValue);
        }
        else // "From/To" option selected.
        {
            Date fromValue = _fromDateSelector.getDate();
            Date toValue   = _toDateSelector.getDate();

            // Both positions are added together so that index 0 is always "from" and index 1 is
            // "to"; if only the from date is set, the result is [from, null].
            if (fromValue != null || toValue != null)
            {
                rval.add(fromValue);
                rval.add(toValue);
            }
        }

        return rval;
    }

    public void saveInputField()
    {
        // The range type is written to the field before delegating to the superclass save.
        if (_beforeRB.getSelection())
            getInputField().setRangeType(RangeType.BEFORE);
        else if (_afterRB.getSelection())
            getInputField().setRangeType(RangeType.AFTER);
        else
            getInputField().setRangeType(RangeType.FROM_TO);

        super.saveInputField();
    }

    public boolean getFromToSelected()
    {
        return _fromToRB.getSelection();
    }

    public boolean getAfterSelected()
    {
        return _afterRB.getSelection();
    }

    public boolean getBeforeSelected()
    {
        return _beforeRB.getSelection();
    }

    /**
     * Enables or disables both the button and its selectors, independently of the per-mode
     * enableComponents calls made by updateControlStates.
     */
    public void setFromToEnabled(boolean enabled)
    {
        _fromToRB.setEnabled(enabled);
        _fromDateSelector.setEnabled(enabled);
        _toDateSelector.setEnabled(enabled);
    }

    public void setBeforeEnabled(boolean enabled)
    {
        _beforeRB.setEnabled(enabled);
        _beforeDateSelector.setEnabled(enabled);
    }

    public void setAfterEnabled(boolean enabled)
    {
        _afterRB.setEnabled(enabled);
        _afterDateSelector.setEnabled(enabled);
    }


    //-------------------
    // Protected Methods
    //-------------------

    protected boolean validateValues(List values, boolean honorRequiredField)
    {
        // Runs the superclass check first; only if it passes and From/To is selected does it add
        // two checks: at least two values, and the validator's compare of from against to must not
        // be positive.
        boolean rval = true;
        _fromToValuesValid = true;

        if (super.validateValues(values, honorRequiredField))
        {
            if (_fromToRB.getSelection() == true) // "From/To" option selected.
            {
                if (values.size() < 2)
                {
                    rval = false;
                    _fromToValuesValid = false;
                }
                else
                {
                    Object fromValue = values.get(0);
                    Object toValue   = values.get(1);

                    // The "from" date must not be after the "to" date.
                    if (getInputField().getValidator().compare(fromValue, toValue) > 0)
                    {
                        rval = false;
                        _fromToValuesValid = false;
                    }
                }
            }
        }
        else
        {
            // A superclass failure leaves _fromToValuesValid true, so createValidationMessage
            // falls back to the superclass message.
            rval = false;
        }

        return rval;
    }

    protected String createValidationMessage(List values)
    {
        // The choice depends on the flag set by the most recent validateValues call.
        return _fromToValuesValid ?
               super.createValidationMessage(values) :
               AppUtil.format(RB.getStringResource("DateRangeFieldEditor.validate.fromTo.fmt"),
                              getValidationFieldLabel());
    }


    //------------------
    // Private Methods
    //------------------

    private void createFromToPanel(Composite parent, InputField field)
    {
        // SWT.NO_RADIO_GROUP stops this composite from grouping its radio children automatically;
        // selection is managed by updateRadioButtons instead.
        Composite panel = new Composite(parent, SWT.NO_RADIO_GROUP);
        panel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth  = 0;
        layout.marginBottom = 20;
        panel.setLayout(layout);

        _fromToRB = new Button(panel, SWT.RADIO);
        _fromToRB.setText(RB.getStringResource("DateRangeFieldEditor.fromRB.txt"));
        _fromToRB.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                updateRadioButtons(e.widget);
                updateControlStates();
            }
        });


        // The "to" selector defaults to today and the "from" selector to seven days earlier,
        // giving a one-week range.
        Calendar currentDate = Calendar.getInstance();
        Calendar fromDate    = Calendar.getInstance();
        fromDate.add(Calendar.DATE, -7);

        _fromDateSelector =
            new DateSelector(panel, SWT.NONE,
                             fromDate.getTime(),
                             RB.getStringResource("DateRangeFieldEditor.fromDateSelector.dialogTitle.txt"),
                             true,
                             new PastPresentDateSelectionPolicy());
        // Neither selector may be cleared, and every date change is routed to onValueChange.
        _fromDateSelector.setAllowToBeEmpty(false);
        _fromDateSelector.addDateChangedListener(new IDateChangedListener()
            {
                public void dateChanged(DateModifyEvent e)
                {
                    onValueChange();
                }
            });
        GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        _fromDateSelector.setLayoutData(gd);

        Label toLabel = new Label(panel, SWT.NONE);
        toLabel.setText(RB.getStringResource("DateRangeFieldEditor.toLabel.txt"));
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        gd.horizontalIndent = 16;
        toLabel.setLayoutData(gd);

        // Only the "to" selector grabs extra horizontal space, so the From/To row stays packed to
        // the left.
        gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);

        _toDateSelector =
            new DateSelector(panel, SWT.NONE,
                             currentDate.getTime(),
                             RB.getStringResource("DateRangeFieldEditor.toDateSelector.dialogTitle.txt"),
                             true,
                             new PastPresentDateSelectionPolicy());
        _toDateSelector.setAllowToBeEmpty(false);
        _toDateSelector.addDateChangedListener(new IDateChangedListener()
            {
                public void dateChanged(DateModifyEvent e)
                {
                    onValueChange();
                }
            });
        _toDateSelector.setLayoutData(gd);
    }

    private void createBeforeAfterPanel(Composite parent, InputField field)
    {
        // A two-column grid with two rows: the Before button and its selector, then the After
        // button and its selector; verticalSpacing separates the rows.
        Composite panel = new Composite(parent, SWT.NO_RADIO_GROUP);
        panel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight  = 0;
        layout.marginWidth   = 0;
        layout.verticalSpacing = 20;
        panel.setLayout(layout);

        _beforeRB = new Button(panel, SWT.RADIO);
        _beforeRB.setText(RB.getStringResource("DateRangeFieldEditor.beforeRB.txt"));
        _beforeRB.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                updateRadioButtons(e.widget);
                updateControlStates();
            }
        });

        // One Calendar instance supplies today's date as the default for both the Before and After
        // selectors.
        Calendar currentDate = Calendar.getInstance();

        _beforeDateSelector =
            new DateSelector(panel, SWT.NONE,
                             currentDate.getTime(),
                             RB.getStringResource("DateRangeFieldEditor.beforeDateSelector.dialogTitle.txt"),
                             true,
                             new PastPresentDateSelectionPolicy());
        _beforeDateSelector.setAllowToBeEmpty(false);
        _beforeDateSelector.addDateChangedListener(new IDateChangedListener()
            {
                public void dateChanged(DateModifyEvent e)
                {
                    onValueChange();
                }
            });
        GridData gd = new GridData();
        _beforeDateSelector.setLayoutData(gd);

        _afterRB = new Button(panel, SWT.RADIO);
        _afterRB.setText(RB.getStringResource("DateRangeFieldEditor.afterRB.txt"));
        _afterRB.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                updateRadioButtons(e.widget);
                updateControlStates();
            }
        });

        _afterDateSelector =
            new DateSelector(panel, SWT.NONE,
                currentDate.getTime(),
                RB.getStringResource("DateRangeFieldEditor.afterDateSelector.dialogTitle.txt"),
                true,
                new PastPresentDateSelectionPolicy());
        _afterDateSelector.setAllowToBeEmpty(false);
        _afterDateSelector.addDateChangedListener(new IDateChangedListener()
            {
                public void dateChanged(DateModifyEvent e)
                {
                    onValueChange();
                }
            });
        gd = new GridData();
        _afterDateSelector.setLayoutData(gd);
    }

    private void updateControlStates()
    {
        // enableComponents is driven only by which button is selected, so exactly one mode's
        // selectors are active after any mode change.
        _fromDateSelector.enableComponents(_fromToRB.getSelection());
        _toDateSelector.enableComponents(_fromToRB.getSelection());
        _beforeDateSelector.enableComponents(_beforeRB.getSelection());
        _afterDateSelector.enableComponents(_afterRB.getSelection());
    }

    // The radio buttons live in separate panels, so they are grouped by hand.
    private void updateRadioButtons(Widget btn)
    {
        // Example: passing _beforeRB selects it and clears the other two; passing any widget that
        // is not one of the three clears all of them.
        _fromToRB.setSelection(_fromToRB == btn);
        _beforeRB.setSelection(_beforeRB == btn);
        _afterRB.setSelection(_afterRB == btn);
    }
}
