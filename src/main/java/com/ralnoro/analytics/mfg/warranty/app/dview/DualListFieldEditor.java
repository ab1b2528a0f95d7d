/*
 * Wraps a SelectListPanel that shows the possible values as available and the current values as
 * selected. Every change the panel reports calls onValueChange. getCurrentValues returns the
 * panel's selection, cut down to its first element when the field does not allow multiple current
 * values.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.commons.ChangeEvent;
import com.ralnoro.analytics.mfg.warranty.app.commons.IChangeListener;
import com.ralnoro.analytics.mfg.warranty.app.commons.SelectListPanel;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class DualListFieldEditor extends FieldEditor
{
    private SelectListPanel _selectPanel;


    /**
     * Constructor.
     */
    public DualListFieldEditor(Composite parent, int style, InputField field)
    {
        super(parent, style);

        // Set the layout for the Editor
        GridLayout layout = new GridLayout();
        setLayout(layout);

        createRadioButtonPanel(this);

        _selectPanel =
            new SelectListPanel(this, SWT.NONE, false);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        _selectPanel.setLayoutData(gd);
        _selectPanel.addChangeListener(new IChangeListener()
            {
                public void stateChanged(ChangeEvent evt)
                {
                    onValueChange();
                }
            });

        setInputField(field);
    }

    public void setPossibleValues(List values)
    {
        _selectPanel.setAvailableValues(values);
    }

    public void setCurrentValues(List values)
    {
        _selectPanel.selectValues(values);
    }

    public List getCurrentValues()
    {
        List values = null;

        // When multiple values are allowed, the panel's selected list is returned as it is.
        if (getInputField().isAllowedMultiCurrentValues())
        {
            values = _selectPanel.getSelectedValues();
        }
        else
        {
            List selectedValues = _selectPanel.getSelectedValues();

            // Only a single value is allowed, so keep just the first one.
            if (selectedValues.isEmpty() || selectedValues.size() == 1)
                values = selectedValues;
            else
            {
                // Example: with three items selected in a single-value field, only the first item
                // is returned.
                values = new ArrayList(1);
                values.add(_selectPanel.getSelectedValues().get(0));
            }
        }

        return values;
    }
}
