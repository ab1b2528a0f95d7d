/*
 * Shows a field's single value in a read-only text box, with a Select button beside it that runs
 * SelectLookupTableItemsCommand for this editor. Every change to the text, including a setText
 * from setCurrentValues, calls onValueChange. getCurrentValues returns the trimmed text as a
 * one-element list, or an empty list when the text is blank.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.command.SelectLookupTableItemsCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.NumericInputFieldValidator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class DialogFieldEditor extends FieldEditor
{
    private Text _textField;


    /**
     * Constructor.
     */
    public DialogFieldEditor(Composite parent, int style, InputField field)
    {
        super(parent, style);

        // Set the layout for the Editor
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth  = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 3;
        setLayout(layout);

        // Create the text widget.
        _textField =
            new Text(this, SWT.BORDER | SWT.READ_ONLY |
                (isRightAligned(field) ? SWT.RIGHT : SWT.LEFT));
        // SWT sends modify events for programmatic setText as well, so loading values here also
        // triggers onValueChange.
        _textField.addModifyListener(new ModifyListener()
            {
                public void modifyText(ModifyEvent e)
                {
                    onValueChange();
                }
            });
        _textField.setLayoutData(
            new GridData(SWT.FILL, SWT.CENTER, true, false));

        // Add the Select... button.
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
        // The Select button is sized from the shared default button size.
        gd.widthHint  = Const.DEFAULT_BUTTON_SIZE.x;
        gd.heightHint = Const.DEFAULT_BUTTON_SIZE.y;

        Button selectButton = new Button(this, SWT.PUSH);
        selectButton.setLayoutData(gd);
        selectButton.setText(RB.getStringResource("DialogFieldEditor.selectButton.txt"));
        selectButton.setToolTipText(RB.getStringResource("DialogFieldEditor.selectButton.tip"));
        selectButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                onSelect();
            }
        });

        setInputField(field);
    }

    public List getCurrentValues()
    {
        List rval = new ArrayList(1);

        String value = _textField.getText().trim();
        // Text that is empty after trimming, including text that is only whitespace, yields an
        // empty list.
        if (!value.equals(""))
            rval.add(value);

        return rval;
    }

    public void setCurrentValues(List values)
    {
        if (values.size() > 0)
        {
            // Only the first value is shown, as its toString; any further values are ignored.
            _textField.setText(values.get(0).toString());
        }
        else
        {
            _textField.setText("");
        }
    }

    private boolean isRightAligned(InputField field)
    {
        return field.getValidator() instanceof NumericInputFieldValidator;
    }

    private void onSelect()
    {
        SelectLookupTableItemsCommand cmd =
            new SelectLookupTableItemsCommand(this);
        cmd.run();
    }
}
