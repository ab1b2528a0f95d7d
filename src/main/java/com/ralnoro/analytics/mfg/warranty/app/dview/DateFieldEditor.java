/*
 * Edits one date value with a DateSelector that starts seven days back from the current time,
 * follows a past-and-present selection policy and cannot be left empty. Each date change calls
 * onValueChange. Values go out as a list with at most one bare Date, but come in as a list whose
 * first element is an InputFieldValue.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.commons.PastPresentDateSelectionPolicy;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.DateModifyEvent;
import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.DateSelector;
import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.IDateChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class DateFieldEditor extends FieldEditor {
    private DateSelector _dateSelector;

    public DateFieldEditor(Composite parent, int style, InputField field) {
        super(parent, style);

        GridLayout layout = new GridLayout();
        setLayout(layout);
        
        // The starting date is the current time minus seven days; a later setCurrentValues call
        // replaces it.
        Calendar d = Calendar.getInstance();
        d.add(Calendar.DATE, -7);
        
        _dateSelector = new DateSelector(this, SWT.NONE, 
                                    d.getTime(), null, true, 
                                    new PastPresentDateSelectionPolicy());
        // The selector cannot be emptied, so getCurrentValues normally returns a one-element list.
        _dateSelector.setAllowToBeEmpty(false);
        _dateSelector.addDateChangedListener(new IDateChangedListener() {
            @Override
            public void dateChanged(DateModifyEvent e) {
                onValueChange();
            }
        });
        GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
             
        _dateSelector.setLayoutData(gd);
        setInputField(field);
    }

    @SuppressWarnings("unchecked")
    public List getCurrentValues() {
        // Holds no element when the selector has no date, otherwise exactly one Date.
        List rval = new ArrayList(1);
        
        Date date = _dateSelector.getDate();
        
        if (date != null) {
            rval.add(date);
        }
        return rval;
    }

    /** Sets the date of this field editor from the first value in the list. */
    @SuppressWarnings("unchecked")
    public void setCurrentValues(List values) {
        
        // The first element must be an InputFieldValue whose actual value is a Date, or a
        // ClassCastException is thrown. An empty list or a null date leaves the previously shown
        // date in place instead of clearing it.
        Date date = null;
        if(!values.isEmpty()) 
        {
            InputFieldValue firstValue = (InputFieldValue)values.get(0);
            date = (Date)firstValue.getActualValue();
            
            if(date != null) {
                _dateSelector.setDate(date);
            }
        }       
    }
}
